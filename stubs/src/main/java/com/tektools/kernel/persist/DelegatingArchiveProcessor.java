package com.tektools.kernel.persist;

import com.tektools.utils.Collectible;

import org.apache.log4j.Logger;

/**
 * Stand-in for the server's delegating archive processor: it offers an archive to its delegates
 * in order, each only when that delegate is licensed.
 */
public class DelegatingArchiveProcessor extends ArchiveProcessor
{
	private Logger m_Logger = Logger.getLogger(DelegatingArchiveProcessor.class.getName());

	private ArchiveProcessor[] m_Delegates;

	public DelegatingArchiveProcessor(ArchiveProcessor[] delegates)
	{
		m_Delegates = delegates;
	}

	public boolean isLicensed(Collectible collectible, Object obj)
	{
		for (int i = 0; i < m_Delegates.length; i++)
			if (m_Delegates[i].isLicensed(collectible, obj))
				return true;
		return false;
	}

	public void process(Collectible collectible)
	{
		for (int i = 0; i < m_Delegates.length; i++)
		{
			String delegate = m_Delegates[i].getClass().getName();
			if (!m_Delegates[i].isLicensed(collectible, null))
			{
				m_Logger.warn(delegate + " is not licensed; " + collectible.getArchiveName() + " not processed by it");
				continue;
			}
			try
			{
				m_Delegates[i].process(collectible);
			}
			catch (Exception e)
			{
				m_Logger.error(delegate + " failed on " + collectible.getArchiveName() + "-->" + e.getMessage(), e);
			}
		}
	}
}
