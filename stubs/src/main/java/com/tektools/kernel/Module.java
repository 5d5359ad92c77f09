package com.tektools.kernel;

import com.tektools.kernel.persist.PersistorProvider;
import com.tektools.kernel.trap.TrapProvider;

import java.io.File;

/**
 * Stand-in for the agent kernel. The agent's folder is the setting eventlog.agent.dir (default:
 * the folder "agent" under the working directory).
 */
public class Module
{
	private static PersistorProvider m_PersistorProvider = new PersistorProvider();
	private static TrapProvider m_TrapProvider = new TrapProvider();

	public static String getPath()
	{
		File dir = new File(System.getProperty("eventlog.agent.dir", "agent")).getAbsoluteFile();
		dir.mkdirs();
		return dir.getPath();
	}

	public static PersistorProvider getPersistorProvider()
	{
		return m_PersistorProvider;
	}

	public static TrapProvider getTrapProvider()
	{
		return m_TrapProvider;
	}
}
