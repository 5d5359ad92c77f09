package com.tektools.agent.parser;

import com.tektools.datamodel.DataModel;
import com.tektools.datamodel.TekObject;

import java.util.HashMap;

/**
 * Stand-in for the agent kernel's parsed record: named string fields under a record name, keyed
 * by the field named as its primary key.
 */
public class ParsedRecord extends HashMap implements TekObject
{
	private static final long serialVersionUID = 1L;

	private String m_RecordName;
	private String m_PrimaryKeyName;

	public ParsedRecord(String recordName, String primaryKeyName)
	{
		m_RecordName = recordName;
		m_PrimaryKeyName = primaryKeyName;
	}

	public String getRecordName()
	{
		return m_RecordName;
	}

	public String getPrimaryKeyName()
	{
		return m_PrimaryKeyName;
	}

	public String getKey()
	{
		return (String) get(m_PrimaryKeyName);
	}

	/**
	 * A record is filled by its command, never from another object.
	 */
	public DataModel populateFrom(TekObject obj)
	{
		throw new UnsupportedOperationException("a parsed record is filled by its command");
	}
}
