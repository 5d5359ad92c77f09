/*
 * Keeps one process-wide list of configured EventLogRuleInfo entries, created eagerly in a static
 * initializer. Rules are added either from a rule string or from separate fields, and refresh
 * empties the list and installs a new empty configured-rules map on EventLogRuleInfo.
 */
package mod.sys.log.eventlog.win;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.sys.log.eventlog.data.EventLogRuleInfo;

import org.apache.log4j.Logger;

public class EventLogRulesStore
{
	private List m_EventLogRules = null;
	private static EventLogRulesStore m_Ref = null;
	private Logger m_Logger = null;
	
	static
	{
		m_Ref = new EventLogRulesStore();
	}
	
	private EventLogRulesStore()
	{
		m_EventLogRules = new ArrayList();
		
		m_Logger = Logger.getLogger(EventLogRulesStore.class.getName());
	}
	
	public static EventLogRulesStore getInstance()
	{
		return m_Ref;
	}
	
	/**
	 * Cloning always throws, so getInstance remains the only way to reach the store.
	 */
	public Object clone()throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
	
	public synchronized void add ( String rule )
	{
		// A null rule string is ignored, while the other add does no null checks.
		if( rule != null )
		{
			m_EventLogRules.add ( new EventLogRuleInfo(rule) );
		}
	}
	
	public synchronized void add(int ruleId, String eventLog, String eventSource, String eventId, Map eventTypesToActionsMap)
	{
		m_EventLogRules.add ( new EventLogRuleInfo( ruleId, eventLog, eventSource, eventId, eventTypesToActionsMap ) );
	}
	
	public synchronized boolean IsEmpty()
	{
		return m_EventLogRules.isEmpty();
	}
	
	public synchronized void  refresh()
	{
		m_EventLogRules.clear();
		EventLogRuleInfo.setM_ConfiguredRulesMap(new HashMap());
	}
	
	/**
	 * Returns the live list, not a copy, and unlike the mutators it takes no lock.
	 */
	public List getEventLogRules()
	{
		return m_EventLogRules;
	}
	
}
