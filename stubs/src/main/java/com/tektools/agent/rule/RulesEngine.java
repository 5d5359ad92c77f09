package com.tektools.agent.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the agent kernel's rules engine: an object is valid when every added rule holds.
 */
public class RulesEngine
{
	private String m_Name;
	private long m_Id;
	private List m_Rules = new ArrayList();
	private String m_FailedRuleName;

	public RulesEngine(String name, long id)
	{
		m_Name = name;
		m_Id = id;
	}

	public String getName()
	{
		return m_Name;
	}

	public long getId()
	{
		return m_Id;
	}

	public synchronized void addRule(Rule rule)
	{
		m_Rules.add(rule);
	}

	/**
	 * False at the first rule that fails, which getFailedRuleName then names.
	 */
	public synchronized boolean isValid(Object o) throws NoRulesFoundException
	{
		if (m_Rules.isEmpty())
			throw new NoRulesFoundException("no rules in " + m_Name + " " + m_Id);
		m_FailedRuleName = null;
		for (int i = 0; i < m_Rules.size(); i++)
		{
			Rule rule = (Rule) m_Rules.get(i);
			if (!rule.isValid(o))
			{
				m_FailedRuleName = rule.getName();
				return false;
			}
		}
		return true;
	}

	public String getFailedRuleName()
	{
		return m_FailedRuleName;
	}
}
