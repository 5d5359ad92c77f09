/*
 * Wraps the configured rule map that EventLogRuleInfo supplies at construction time, and
 * getConfiguredRules hands back that same map object rather than a copy.
 */
package mod.sys.log.eventlog.utils;

import java.util.HashMap;
import java.util.Map;

import mod.sys.log.eventlog.data.EventLogRuleInfo;

import org.apache.log4j.Logger;

public class EventLogRules 
{
	private Logger m_Logger = Logger.getLogger(EventLogRules.class.getName());
	
	private Map m_ConfiguredRulesMap = new HashMap();
	
	public EventLogRules()
	{
		m_ConfiguredRulesMap = EventLogRuleInfo.getM_ConfiguredRulesMap();
	}
	
	public Map getConfiguredRules()
	{
		return m_ConfiguredRulesMap;
	}
}
