package com.tektools.agent.parser;

import com.tektools.agent.parser.cmd.CommandParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stand-in for the agent kernel's parser manager: runs a command to its end and hands on each
 * record it yields.
 */
public class ParserMgr
{
	private Logger m_Logger = Logger.getLogger(ParserMgr.class.getName());

	public Callback createCommandCallback(GenericParserCallback gpc, String commandName)
	{
		return new Callback(gpc, new CommandParser(commandName));
	}

	public CommandParser getCommandParser(Callback cb)
	{
		return cb.m_CommandParser;
	}

	/**
	 * Each record in turn becomes the parser's current data; the data handlers, then the callback,
	 * are told of it.
	 */
	public void startParser(Callback cb)
	{
		List records;
		try
		{
			records = cb.m_CommandParser.run();
		}
		catch (IOException e)
		{
			m_Logger.error("ParserMgr command failed-->" + e.getMessage(), e);
			return;
		}
		for (int i = 0; i < records.size(); i++)
		{
			ParsedRecord record = (ParsedRecord) records.get(i);
			cb.m_CommandParser.setCurrentData(Collections.singletonList(record));
			for (int h = 0; h < cb.m_DataHandlers.size(); h++)
				((DataHandler) cb.m_DataHandlers.get(h)).handleParsedData();
			cb.m_GenericParserCallback.handleParsedData(cb, new String[] { record.getRecordName() }, i == records.size() - 1);
		}
	}

	public void stopParser(Callback cb)
	{
		cb.m_CommandParser.setCurrentData(new ArrayList());
	}
}
