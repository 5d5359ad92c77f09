/*
 * Builds an EventLogRulesEngine from one rule and appends it to the static m_ConfiguredRulesMap
 * under its event log name, so every instance shares one registry. One constructor parses a
 * colon-separated rule string, and the other takes already-split fields plus a prepared
 * event-type-to-actions map. In both, a source other than the ALL constant becomes a lowercased
 * SourceName rule. Each numeric event ID becomes an EventIdentifier whose low and high bounds are
 * equal, and the actions map is attached to the engine.
 */
package mod.sys.log.eventlog.data;

import com.tektools.agent.rule.Rule;
import com.tektools.utils.StringUtils;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import mod.sys.log.eventlog.rule.EventIdentifier;
import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.rule.SourceName;
import mod.sys.log.eventlog.utils.EventLogRules;

import org.apache.log4j.Logger;

/**
* Used to process the strings within a query passed to the WinEventLog module
*
*/
public class EventLogRuleInfo
{
 private String m_Rule = null;
 private int m_RuleId;
 private String m_EventLog = null;
 private String m_EventSource = null;
 private String m_EventId = null;
 private Map m_EventTypesToActionsMap = new HashMap(); 
 private Logger m_Logger = Logger.getLogger(EventLogRules.class.getName());
 
 /**
  * Map used to store rule information based on event log name
  */
 public static Map m_ConfiguredRulesMap = new HashMap();

 /**
  * Stores the rule Event Identifier parsed as a number
  */
 private long m_LongEventId;

 /**
  * Expects six colon-separated fields: rule ID, event log, source, event IDs, event types and
  * actions.
  */
 public EventLogRuleInfo(String rule) 
 {
   m_Logger.info("Inside EventLogRuleInfo(rule) old rule constructor");
   m_Rule = rule;
   
  //  <ruleId>:<eventLog>:<eventSource>:<eventId>:<eventTypes>:<modeOfaction>
  List eventLogRulesList = null;
  String ruleString = m_Rule;
  int countTokens = new StringTokenizer(ruleString, ":").countTokens();
  String[] fields = null;
  fields = StringUtils.getFieldSetFromString(ruleString, countTokens, ":");
  // A first field that is not an integer leaves everything but m_Rule unset and registers nothing.
  if (fields != null && StringUtils.isInteger(fields[0]))
  {
	  m_RuleId = Integer.parseInt(fields[0]);
	  EventLogRulesEngine elre = new EventLogRulesEngine(m_RuleId);
	  m_EventLog = fields[1];
	  if(m_ConfiguredRulesMap.containsKey(m_EventLog)) 
	  {
		  eventLogRulesList = (List) m_ConfiguredRulesMap.get(m_EventLog);
	  }
	  else
	  {
		  eventLogRulesList = new ArrayList();
	  }
	  m_EventSource = fields[2];
	  Map sources = new HashMap();
	  Rule sourceRule = null;
	  if(!m_EventSource.equalsIgnoreCase(EventLogModuleConstants.CONSTANTS_EVENTLOG_ALL))
	  {
		  // The source is stored lowercased as both key and value, so source matching does not
		  // depend on the rule's casing.
		  sources.put(m_EventSource.toLowerCase(), m_EventSource.toLowerCase());
		  sourceRule = new SourceName(sources);
		  elre.addRule(sourceRule);
	  }
	  m_EventId = fields[3];
	  int noOfTokens = StringUtils.getNumberOfTokens(m_EventId,"|");
	  String[] eventIdsArray = null;
	  Rule eventIDRule = null;
	  if(noOfTokens > 0)
	  {
		  eventIdsArray = StringUtils.getFieldSetFromString(m_EventId, noOfTokens,"|");
	   	  for(int token =0 ; token < eventIdsArray.length; token++)
	   	  {
		  	if(eventIdsArray[token]!= null && eventIdsArray[token].length() > 0)
	        if(!eventIdsArray[token].equalsIgnoreCase(EventLogModuleConstants.CONSTANTS_EVENTLOG_ALL))
		    {
		    	// "4624|4625" adds two single-ID rules. An empty token or ALL adds none, and a
		    	// non-numeric token throws NumberFormatException before anything is registered.
		    	long eventID  = Long.parseLong(eventIdsArray[token]);
		    	eventIDRule = new EventIdentifier(eventID, eventID);
		    	elre.addRule(eventIDRule);
		    }
	   	  }
	  }
	  String eventTypes = fields[4];
	  noOfTokens = StringUtils.getNumberOfTokens(eventTypes,"|");
	  String[] eventTypesArray = StringUtils.getFieldSetFromString(eventTypes, noOfTokens,"|");
	  String modeOfActions = fields[5];
	  noOfTokens = StringUtils.getNumberOfTokens(modeOfActions,"|");
	  String[] actionTypesArray = StringUtils.getFieldSetFromString(modeOfActions, noOfTokens,"|");
	  List actionList = null;
	  // Pairs every event type with every action. For example, types "Error|Warning" with actions
	  // "record|notify" give both types [record, notify].
	  for(int i = 0 ; i < eventTypesArray.length; i++) 
	  {
  	   for(int j =0; j < actionTypesArray.length; j++) 
  	   {
	        if( m_EventTypesToActionsMap.containsKey(eventTypesArray[i]))
	        {
		        actionList = (List)m_EventTypesToActionsMap.get(eventTypesArray[i]);
	        }    
	        else
	        {
	       	    actionList = new ArrayList();
	        }
	        actionList.add(actionTypesArray[j]);
	        m_EventTypesToActionsMap.put(eventTypesArray[i], actionList);
  	   }
	  }
	  // add eventTypesToActionsMap to elre status object
	  elre.setEventTypesToActionsMap(m_EventTypesToActionsMap);
	  // add elre to eventLogRulesList
	  eventLogRulesList.add(elre);
	  // Putting the list back creates the entry for the first rule of a log; later rules append to
	  // the same list.
	  m_ConfiguredRulesMap.put(m_EventLog, eventLogRulesList);
  }
 }

 /**
  * Takes the event ID as a single value, either ALL or one number, and attaches the caller's map
  * itself as the engine's actions map.
  */
 public EventLogRuleInfo(int ruleId,String eventLog,String eventSource,String eventId,Map eventTypesToActionsMap) 
 {
		m_Logger.info("Inside EventLogRuleInfo(int ruleId,String eventLog,String eventSource,String eventId,Map eventTypesToActionsMap) new rule constructor");
		m_RuleId = ruleId;
		m_EventLog = eventLog;
		m_EventSource =  eventSource;
		m_EventId = eventId;
		m_EventTypesToActionsMap = eventTypesToActionsMap;
		
		List eventLogRulesList = null;
	 	 
		// Create an EventLogRulesEngine object for the given ruleInfo and do the following
		EventLogRulesEngine elre = new EventLogRulesEngine(m_RuleId);
	    if(m_ConfiguredRulesMap.containsKey(m_EventLog)) 
	    {
	        eventLogRulesList = (List) m_ConfiguredRulesMap.get(m_EventLog);
	    }
	    else
	    {
		     eventLogRulesList = new ArrayList();
	    }
	    // a. Create a srcRule object for ruleInfo source and add the srcRule object to elre status object
	    Map sources = new HashMap();
	    Rule sourceRule = null;
	   
	    if(!m_EventSource.equalsIgnoreCase(EventLogModuleConstants.CONSTANTS_EVENTLOG_ALL))
	    {
		      sources.put(m_EventSource.toLowerCase(), m_EventSource.toLowerCase());
		      sourceRule = new SourceName(sources);
		      elre.addRule(sourceRule);
	    }
	    // b. Create an eventIDRule object for ruleInfo event and add the eventIDRule object to elre status object 
	    Rule eventIDRule = null;
	    if(!m_EventId.equalsIgnoreCase(EventLogModuleConstants.CONSTANTS_EVENTLOG_ALL))
	   {
		    	// A non-numeric ID throws here, before the engine is registered.
		    	m_LongEventId  = Long.parseLong(m_EventId);
		    	eventIDRule = new EventIdentifier(m_LongEventId, m_LongEventId);
		    	elre.addRule(eventIDRule);
	   }
	  // add eventTypesToActionsMap to elre status object
	  elre.setEventTypesToActionsMap(eventTypesToActionsMap);
	  // add elre to eventLogRulesList
	  eventLogRulesList.add(elre);
	  m_ConfiguredRulesMap.put(m_EventLog, eventLogRulesList);
	 }

	public String getRule() {
		return m_Rule;
	}

	public void setRule(String m_Rule) {
		this. m_Rule = m_Rule;
	}
	public String getEventId() {
		return m_EventId;
	}

	public void setEventId(String m_EventId) {
		this.m_EventId  = m_EventId;
	}
	public String getEventLog() {
		return m_EventLog;
	}

	public void setEventLog(String m_EventLog) {
		this.m_EventLog = m_EventLog;
	}

	public String getEventSource() {
		return m_EventSource;
	}
    public void setEventSource(String m_EventSource) {
		this.m_EventSource = m_EventSource;
	}

	public int getRuleId() {
		return m_RuleId;
	}

	public void setRuleId(int m_RuleId) 
	{
		this.m_RuleId = m_RuleId;
	}

	public Map getM_EventTypesToActionsMap() {
		return m_EventTypesToActionsMap;
	}

	public void setM_EventTypesToActionsMap(Map eventTypesToActionsMap) {
		m_EventTypesToActionsMap = eventTypesToActionsMap;
	}
 
	public static Map getM_ConfiguredRulesMap() {
		return m_ConfiguredRulesMap;
	}

	/**
	 * Replacing the map affects every later construction, since both constructors read and write
	 * this static field.
	 */
	public static void setM_ConfiguredRulesMap(Map configuredRulesMap) {
		m_ConfiguredRulesMap = configuredRulesMap;
	}

}
