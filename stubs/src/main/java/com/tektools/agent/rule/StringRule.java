package com.tektools.agent.rule;

import java.util.Map;

/**
 * Stand-in for the agent kernel's string rule: the string, lower-cased, is a key of the map;
 * inverted when negated; null is never valid.
 */
public class StringRule extends Rule
{
	private Map m_Values;
	private boolean m_Negated;

	public StringRule(String name, Map values, boolean isNegated)
	{
		super(name);
		m_Values = values;
		m_Negated = isNegated;
	}

	public boolean isValid(Object o)
	{
		if (o == null)
			return false;
		return m_Values.containsKey(o.toString().toLowerCase()) != m_Negated;
	}
}
