package com.tektools.agent.parser;

/**
 * Stand-in for the agent kernel's exception for a callback that has no parser.
 */
public class ParserNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ParserNotFoundException(String message)
	{
		super(message);
	}
}
