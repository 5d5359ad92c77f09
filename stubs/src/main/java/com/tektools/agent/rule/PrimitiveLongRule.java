package com.tektools.agent.rule;

/**
 * Stand-in for the agent kernel's range rule: a Long within [min, max], inverted when negated.
 */
public class PrimitiveLongRule extends Rule
{
	private long m_Min;
	private long m_Max;
	private boolean m_Negated;

	public PrimitiveLongRule(String name, long min, long max, boolean isNegated)
	{
		super(name);
		m_Min = min;
		m_Max = max;
		m_Negated = isNegated;
	}

	public boolean isValid(Object o)
	{
		long value = ((Long) o).longValue();
		return (value >= m_Min && value <= m_Max) != m_Negated;
	}
}
