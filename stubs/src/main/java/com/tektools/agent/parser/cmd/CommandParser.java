package com.tektools.agent.parser.cmd;

import com.tektools.agent.parser.DataPath;
import com.tektools.agent.parser.ParsedRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import windows.EventLogPrograms;

/**
 * Stand-in for the agent kernel's command parser: runs one host command with its arguments and
 * answers value look-ups from its current data.
 */
public class CommandParser
{
	private String m_Command;
	private String[] m_Params = new String[0];
	private List m_CurrentData = new ArrayList();

	public CommandParser(String command)
	{
		m_Command = command;
	}

	public void setParams(String[] params)
	{
		m_Params = params;
	}

	public List run() throws IOException
	{
		return EventLogPrograms.run(m_Command, m_Params);
	}

	public List getCurrentData()
	{
		return m_CurrentData;
	}

	public void setCurrentData(List currentData)
	{
		m_CurrentData = currentData;
	}

	/**
	 * The first non-null value of field among the current records of that name (any name for null).
	 */
	public DataPath getValueOfFirstNonNull(String recordName, String field)
	{
		for (int i = 0; i < m_CurrentData.size(); i++)
		{
			ParsedRecord record = (ParsedRecord) m_CurrentData.get(i);
			if ((recordName == null || recordName.equals(record.getRecordName())) && record.get(field) != null)
				return new DataPath((String) record.get(field), record.getRecordName(), record.getPrimaryKeyName());
		}
		return null;
	}

	public DataPath getValue(String recordName, String primaryKeyName, String field)
	{
		for (int i = 0; i < m_CurrentData.size(); i++)
		{
			ParsedRecord record = (ParsedRecord) m_CurrentData.get(i);
			if (record.getRecordName().equals(recordName) && record.getPrimaryKeyName().equals(primaryKeyName))
				return new DataPath((String) record.get(field), recordName, primaryKeyName);
		}
		return null;
	}
}
