package com.tektools.agent.rule;

/**
 * Stand-in for the agent kernel's rule: a named test of one object.
 */
public abstract class Rule
{
	private String m_Name;

	public Rule(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public abstract boolean isValid(Object o);
}
