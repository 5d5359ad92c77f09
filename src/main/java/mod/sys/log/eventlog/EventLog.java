/*
 * Turns policy rules into entries in EventLogRulesStore and runs the Windows event log collector
 * in timed cycles. The constructor picks the platform sub module and fails on anything but
 * Windows. handleConditions screens the rule list and hands non-empty lists to
 * populateEventLogStore. That method refreshes the store, adds each Query in one of two forms,
 * then logs every configured rule engine ID. startGenericParserModule repeatedly starts and stops
 * the sub module on the calling thread.
 */
package mod.sys.log.eventlog;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.policy.Query;
import com.tektools.utils.StringUtils;
import com.tektools.utils.UnsupportedPlatformException;
import com.tektools.utils.os.OSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.utils.EventLogRules;
import mod.sys.log.eventlog.win.EventLogRulesStore;
import mod.sys.log.eventlog.win.WinEventLog;

import org.apache.log4j.Logger;

public class EventLog extends GenericParserModule
{
	private Logger m_Logger = Logger.getLogger(EventLog.class.getName());
	
	/***************************************************************************
	 * Platform specific sub module used to start and stop the EventLog process
	 **************************************************************************/
	private GenericParserSubModule m_GenericParserSubModule;
	
	/***************************************************************************
	 * Constructor
	 * 
	 * @throws Exception
	 **************************************************************************/
	public EventLog() throws Exception
	{
		// Only Windows gets a sub module; any other platform logs and throws
		// UnsupportedPlatformException, so construction either sets the sub module or produces no
		// instance.
		if (OSUtils.isOSType("win"))
		{
			m_Logger.info("EventLog gathering EventLog data for Windows");
			m_GenericParserSubModule = new WinEventLog(this, this, m_ParserMgr);
		}
		else
		{
			UnsupportedPlatformException upe = new UnsupportedPlatformException();
			m_Logger.error("EventLog not gathering EventLog data-->" + upe.toString(), upe);
			throw upe;
		}
	}
	
	/***************************************************************************
	 * Starts the Event Log data collection process
	 **************************************************************************/
	public void startGenericParserModule()
	{
		if (m_GenericParserSubModule != null)
		{
			try
			{
				// Runs interval cycles: start the sub module, let it collect for freq
				// milliseconds, stop it, then pause a further 60000 ms. For example, a frequency
				// of 30 seconds gives 30000 ms per collection. An interval of zero or less runs no
				// cycle, and the whole run blocks the caller.
				long interval = getInterval(null);
				long freq = getFreqInSecs(null)*1000L;
				for (long x = 0; x < interval; x++)
				{
					m_GenericParserSubModule.startSubModule();
					Thread.sleep(freq);
					m_GenericParserSubModule.stopSubModule();
					Thread.sleep(1000*60);
				}
			}
			catch (InterruptedException ie)
			{
				// An interrupt during either sleep ends all remaining cycles and is only logged
				// here.
				m_Logger.error("EventLog exception sleeping-->" + ie.getMessage(), ie);
			}
		}
	}
	
	/***************************************************************************
	 * Stops the Event Log data collection process
	 **************************************************************************/
	public void stopGenericParserModule()
	{
		// May be called while startGenericParserModule is still looping on another thread; it
		// stops the current collection but does not end the cycle loop.
		if (m_GenericParserSubModule != null)
			m_GenericParserSubModule.stopSubModule();
	}
	
	/***************************************************************************
	 * Used to handle the rules used to configure the Event Log data
	 * collection module
	 * 
	 * @param eventLogRules
	 *            List of Policy Rules; null and empty lists are only logged.
	 **************************************************************************/
	protected void handleConditions(List eventLogRules)
	{
		// Only a non-null, non-empty list reaches populateEventLogStore, so the store is never
		// refreshed for an empty or missing list.
		if (eventLogRules != null)
		{
			if (!eventLogRules.isEmpty()) {
				populateEventLogStore(eventLogRules);
				
			}
			else {
				m_Logger.info("EventLog empty rules list!.");
			}
		}
		else {
			m_Logger.info("EventLog list of Event log Rules null!");
		}
	}

	/**
	 * Populates "eventLogRules" in the EventLogRulesStore instance
	 * 
	 **/
	private void populateEventLogStore(List eventLogRules) {
		int ruleId = 0;
		String eventLog = "";
		String eventSource = "";
		String eventId = "";
		String record = "";
		String notify = "";
		String ttnull = "ttnull";
		String[] recordFields = null;
		String[] notifyFields = null;
		int countTokens = 0;
		List list = null;
		int i;
		
		if ((eventLogRules != null) && (!eventLogRules.isEmpty())) {
			// Refresh runs once per list, before any of its rules is added.
			EventLogRulesStore.getInstance().refresh();
			Iterator elIter = eventLogRules.iterator();
			while (elIter.hasNext()) {
				try {
	        		// A fresh map for each Query keeps one rule's event types and actions out of
	        		// the next rule's map.
	        		Map eventTypesToActionsMap = new HashMap();
	        		Query qDef = (Query) elIter.next();
	        		boolean newWELRule = false;
	        		// A null "rule" value marks the field-by-field form; a non-null value is the
	        		// whole rule string and goes to the store unparsed.
	        		String newRule = qDef.getValue("rule");
	        		if(newRule == null)
	        		{
	        			newWELRule = true;
	        		}
		     	    if (newWELRule)
		    		{ 
			     	    ruleId = Integer.parseInt(qDef.getValue("ruleId"));
		    		    eventLog = qDef.getValue("eventLog");
		    			eventSource = qDef.getValue("eventSource");
		    			eventId = qDef.getValue("eventId");
		    			record = qDef.getValue("record");
		    			notify = qDef.getValue("notify");
	        		
		    			// "ttnull" means no event types take that action. Otherwise each
		    			// pipe-separated type gets the action appended. For example, record
		    			// "Error|Warning" with notify "Error" yields {Error=[record, notify],
		    			// Warning=[record]}.
		    			if (!record.equalsIgnoreCase(ttnull)) {
		    				countTokens = new StringTokenizer(record, "|").countTokens();
		    				recordFields = StringUtils.getFieldSetFromString(record, countTokens, "|");
	        				for (i=0; i < countTokens; ++i) {
	        					if (eventTypesToActionsMap.containsKey(recordFields[i])) {
	        						list = (List) eventTypesToActionsMap.get(recordFields[i]);
	        					} else {
	        						list = new ArrayList();
	        					}
	        					list.add("record");
	        					eventTypesToActionsMap.put(recordFields[i], list);
	        				}
		    			}
		    			if (!notify.equalsIgnoreCase(ttnull)) {
		    				countTokens = new StringTokenizer(notify, "|").countTokens();
		    				notifyFields = StringUtils.getFieldSetFromString(notify, countTokens, "|");
		    				for (i=0; i < countTokens; ++i) {
		    					if (eventTypesToActionsMap.containsKey(notifyFields[i])) {
		    						list = (List) eventTypesToActionsMap.get(notifyFields[i]);
		    					} else {
		    						list = new ArrayList();
		    					}
		    					list.add("notify");
		    					eventTypesToActionsMap.put(notifyFields[i], list);
		    				}
		    			}
		    		}
	        		m_Logger.info("EventLog.PopulateEventLogStore newRule is  is :"+newRule);
	        		m_Logger.info("EventLog adding rule -> " +  newRule);
		     	    m_Logger.info("EventLog query isNew value -> " + qDef.getIsNew());
		    		// ruleId and the field strings are reused across iterations, but they are read
		    		// only in this branch, where this iteration has just set them.
		    		if(newWELRule == true)
		    		{
		         		EventLogRulesStore.getInstance().add(ruleId, eventLog,eventSource, eventId, eventTypesToActionsMap);
		    		}
		    		else
		    		{
		    			EventLogRulesStore.getInstance().add(newRule);
		    		}
				} catch (Exception e) {
					// Catching per rule means a bad entry, such as a non-numeric ruleId, is logged
					// and skipped while later rules are still added.
					m_Logger.error("EventLog unable to add rule to EventLogRulesStore:", e);
				}
			}

			// log the IDs of all configured rules
			m_Logger.info("EventLog rule IDs AFTER new rules have been added:");
			// The configured rules come back as a map from log name to a list of
			// EventLogRulesEngine objects; each engine's ID is logged.
			Map tmpRulesEnginesMap = new EventLogRules().getConfiguredRules();
			String logName = null;
			List tmpRulesEngines = null;
			int index = 0;
			EventLogRulesEngine elre = null;
			Set logNames = tmpRulesEnginesMap.keySet();
			Iterator iter = logNames.iterator();
			while (iter.hasNext()) {
				logName = (String) iter.next();
				tmpRulesEngines = (List) tmpRulesEnginesMap.get(logName);
				for (index=0; index < tmpRulesEngines.size(); ++index) {
					elre = (EventLogRulesEngine) tmpRulesEngines.get(index);
					m_Logger.info("EventLog rule ID -> " + elre.getId());
				}
			}
		}
	}
}
