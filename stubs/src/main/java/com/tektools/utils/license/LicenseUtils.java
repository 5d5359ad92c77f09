package com.tektools.utils.license;

/**
 * Stand-in for the server's licence service. No licence key exists here: it always refuses.
 */
public class LicenseUtils
{
	private static LicenseUtils m_Instance = new LicenseUtils();

	public static LicenseUtils getInstance()
	{
		return m_Instance;
	}

	public boolean isServerLicensed()
	{
		return false;
	}
}
