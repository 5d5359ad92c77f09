package com.tektools.agent.parser;

import com.tektools.agent.parser.cmd.CommandParser;

/**
 * Stand-in for the agent kernel's data handler: registered on a callback's parser, it is told of
 * each record while that record is the parser's current data.
 */
public abstract class DataHandler
{
	protected CommandParser m_Parser;
	private String m_Name;

	public DataHandler(GenericParserModule gpm, ParserMgr parserMgr, Callback cb, String name) throws ParserNotFoundException
	{
		if (cb == null || cb.m_CommandParser == null)
			throw new ParserNotFoundException("no parser for data handler " + name);
		m_Parser = cb.m_CommandParser;
		m_Name = name;
		cb.m_DataHandlers.add(this);
	}

	public String getName()
	{
		return m_Name;
	}

	protected abstract void handleParsedData();
}
