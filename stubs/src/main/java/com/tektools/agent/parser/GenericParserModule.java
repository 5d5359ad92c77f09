package com.tektools.agent.parser;

import com.tektools.datamodel.Container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stand-in for the agent kernel's parser module: what the agent loads, hands the policy and
 * starts. It passes parsed batches to its sub-modules and fills its registered containers.
 * Cycles and seconds per cycle are the settings eventlog.cycles and eventlog.cycle.seconds.
 */
public abstract class GenericParserModule implements GenericParserCallback
{
	private Logger m_Logger = Logger.getLogger(GenericParserModule.class.getName());

	protected ParserMgr m_ParserMgr = new ParserMgr();
	List m_SubModules = new ArrayList();
	private Map m_Containers = new LinkedHashMap();

	public abstract void startGenericParserModule();

	public abstract void stopGenericParserModule();

	protected abstract void handleConditions(List conditions);

	/**
	 * The host hands in the policy, a List of Query.
	 */
	public void setPolicy(List queries)
	{
		handleConditions(queries);
	}

	/**
	 * Replaces a container registered earlier under the same archive name.
	 */
	public synchronized void registerContainer(Container container)
	{
		m_Containers.put(container.getArchiveName(), container);
	}

	public void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished)
	{
		for (int i = 0; i < m_SubModules.size(); i++)
			((GenericParserSubModule) m_SubModules.get(i)).handleParsedData(cb, recordNames, isParserFinished);
	}

	/**
	 * Offers each record of the callback's current data to every registered container.
	 */
	public void refreshRepository(Callback cb)
	{
		List data = cb.m_CommandParser.getCurrentData();
		List containers;
		synchronized (this)
		{
			containers = new ArrayList(m_Containers.values());
		}
		for (int i = 0; i < data.size(); i++)
		{
			ParsedRecord record = (ParsedRecord) data.get(i);
			for (Iterator iter = containers.iterator(); iter.hasNext();)
			{
				try
				{
					((Container) iter.next()).refresh(record.getRecordName(), record);
				}
				catch (Exception e)
				{
					m_Logger.error("GenericParserModule could not refresh the repository-->" + e.getMessage(), e);
				}
			}
		}
	}

	public long getInterval(Object obj)
	{
		return Long.getLong("eventlog.cycles", 1);
	}

	public long getFreqInSecs(Object obj)
	{
		return Long.getLong("eventlog.cycle.seconds", 2);
	}
}
