package com.tektools.agent.parser;

/**
 * Stand-in for the agent kernel's parsed value: the value with the record it came from.
 */
public class DataPath
{
	private String m_Value;
	private String m_RecordName;
	private String m_PrimaryKeyName;

	public DataPath(String value, String recordName, String primaryKeyName)
	{
		m_Value = value;
		m_RecordName = recordName;
		m_PrimaryKeyName = primaryKeyName;
	}

	public String getValue()
	{
		return m_Value;
	}

	public String getRecordName()
	{
		return m_RecordName;
	}

	public String getPrimaryKeyName()
	{
		return m_PrimaryKeyName;
	}
}
