package com.tektools.utils.os;

/**
 * Stand-in for the agent kernel's platform check. The host OS name is the setting eventlog.os.name
 * (default: the JVM's os.name).
 */
public class OSUtils
{
	public static boolean isOSType(String prefix)
	{
		String osName = System.getProperty("eventlog.os.name", System.getProperty("os.name"));
		return osName.toLowerCase().startsWith(prefix.toLowerCase());
	}
}
