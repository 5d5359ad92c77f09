package com.tektools.kernel.trap;

import com.tektools.kernel.Module;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Stand-in for the agent's SNMP trap sender, which is not rebuilt here: each trap is logged and
 * appended as one line to traps.log in the agent's folder: enterprise, specific type, then each
 * oid(type)=value, tab-separated. The enterprise OID is the setting eventlog.trap.enterprise.
 */
public class TrapProvider
{
	private Logger m_Logger = Logger.getLogger(TrapProvider.class.getName());

	public String getOSTrapsEnterprise()
	{
		return System.getProperty("eventlog.trap.enterprise", "1.3.6.1.4.1.10089.5");
	}

	public synchronized boolean sendTrap(String enterprise, int specificType, String[] oids, byte[] types, String[] values)
	{
		StringBuffer line = new StringBuffer(enterprise + "\t" + specificType);
		for (int i = 0; i < oids.length; i++)
			line.append("\t" + oids[i] + "(" + types[i] + ")=" + values[i]);
		m_Logger.info("TrapProvider trap-->" + line);
		try (FileWriter out = new FileWriter(new File(Module.getPath(), "traps.log"), true))
		{
			out.write(line + "\n");
			return true;
		}
		catch (IOException e)
		{
			m_Logger.error("TrapProvider could not log the trap-->" + e.getMessage(), e);
			return false;
		}
	}
}
