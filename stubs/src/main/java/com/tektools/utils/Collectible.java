package com.tektools.utils;

import java.io.File;

/**
 * Stand-in for the server's handle on an archive that reached it from an agent's device.
 */
public class Collectible
{
	private File m_File;
	private int m_DeviceId;

	public Collectible(File file, int deviceId)
	{
		m_File = file;
		m_DeviceId = deviceId;
	}

	public File getFile()
	{
		return m_File;
	}

	public int getDeviceId()
	{
		return m_DeviceId;
	}

	/**
	 * The file's name without ".xml".
	 */
	public String getArchiveName()
	{
		return m_File.getName().replaceFirst("\\.xml$", "");
	}
}
