package com.tektools.agent.parser;

import com.tektools.agent.parser.cmd.CommandParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the agent kernel's parser callback handle: one command's parser, the data handlers
 * registered on it and whom to tell of its records.
 */
public class Callback
{
	GenericParserCallback m_GenericParserCallback;
	CommandParser m_CommandParser;
	List m_DataHandlers = new ArrayList();

	Callback(GenericParserCallback gpc, CommandParser parser)
	{
		m_GenericParserCallback = gpc;
		m_CommandParser = parser;
	}
}
