package com.tektools.agent.parser;

/**
 * Stand-in for the agent kernel's parser callback: told after each record a command yields.
 */
public interface GenericParserCallback
{
	public void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished);
}
