package com.tektools.agent.policy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the agent kernel's policy query: the name=value pairs, joined by '&', that the host
 * reads from the policy.
 */
public class Query
{
	private Map m_Values = new HashMap();
	private boolean m_IsNew;

	public Query(String pairs, boolean isNew)
	{
		String[] parts = pairs.split("&");
		for (int i = 0; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			if (eq > 0)
				m_Values.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
		}
		m_IsNew = isNew;
	}

	public String getValue(String name)
	{
		return (String) m_Values.get(name);
	}

	public boolean getIsNew()
	{
		return m_IsNew;
	}
}
