package com.tektools.agent.rule;

/**
 * Stand-in for the agent kernel's exception for a rules engine with no rules.
 */
public class NoRulesFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public NoRulesFoundException(String message)
	{
		super(message);
	}
}
