/*
 * Sorts Windows event log records that pass the inherited rules into a collect list and a notify
 * list, then turns those lists into an XML document and one trap per record. isValid runs the
 * configured rules through super.isValid. For a record that passes, it looks up the record's event
 * type in m_EventTypesToActionsMap and reads the mode strings listed for it. outputData then runs
 * writeXML and sendTraps on the shared lists, and each of them clears its own list when it
 * finishes. setEventTypesToActionsMap has to be called before validation for any record to be
 * sorted.
 */
package mod.sys.log.eventlog.rule;

import com.tektools.agent.rule.NoRulesFoundException;
import com.tektools.agent.rule.RulesEngine;
import com.tektools.kernel.Module;
import com.tektools.kernel.persist.xml.XmlPersistor;
import com.tektools.kernel.trap.TrapProvider;
import com.tektools.utils.TimeConversions;

import data.sys.log.eventlog.EventLogModuleConstants;
import data.sys.log.eventlog.WinEventLogRecordDO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EventLogRulesEngine extends RulesEngine implements EventLogModuleConstants
{

	/**
	 * Specific trap numbers sent with a trap, one per known event type; sendWindowsEventLogTrap
	 * picks one by comparing the record's type to the OS_WIN_EVENTLOG_TYPE_* constants.
	 */
	public static final int 	TT_WINDOWS_EVENT_ERROR_NUM           = 11;
	public static final int 	TT_WINDOWS_EVENT_WARNING_NUM         = 12;
	public static final int 	TT_WINDOWS_EVENT_INFORMATION_NUM     = 13;
	public static final int 	TT_WINDOWS_EVENT_SUCCESS_AUDIT_NUM   = 14;
	public static final int 	TT_WINDOWS_EVENT_FAILURE_AUDIT_NUM   = 15;
	
	
	/**
	 * Identifiers for the variable bindings attached to each event log trap.
	 */
	public static final String	TT_WINDOWS_EVENT_LOG_NAME_OID        = "1.3.6.1.4.1.10089.5.61";        
	public static final String	TT_WINDOWS_EVENT_TYPE_OID            = "1.3.6.1.4.1.10089.5.62";         
	public static final String	TT_WINDOWS_EVENT_DATE_TIME_OID       = "1.3.6.1.4.1.10089.5.63";       
    public static final String	TT_WINDOWS_EVENT_SOURCE_OID          = "1.3.6.1.4.1.10089.5.64";          
	public static final String	TT_WINDOWS_EVENT_CATEGORY_OID        = "1.3.6.1.4.1.10089.5.65";          
	public static final String	TT_WINDOWS_EVENT_EVENTID_OID         = "1.3.6.1.4.1.10089.5.66";          
	public static final String	TT_WINDOWS_EVENT_USER_OID            = "1.3.6.1.4.1.10089.5.67";          
	public static final String	TT_WINDOWS_EVENT_COMPUTER_OID        = "1.3.6.1.4.1.10089.5.68";           
	public static final String	TT_WINDOWS_EVENT_MESSAGE_OID         = "1.3.6.1.4.1.10089.5.69";           
 
	/**
	 * The name given to this filter.
	 */
	public static final String NAME      = "EventLogRulesEngine";
	/**
	 * Mode strings matched case-insensitively against each action entry; "record" and "collect"
	 * both put a record in the collect list.
	 */
	private static String m_COLLECT_MODE = "collect";
	private static String m_RECORD_MODE  = "record";
	private static String m_NOTIFY_MODE  = "notify";
	
	/**
	 * Keys are event type strings, matched ignoring case; each value is a List of mode strings,
	 * and null entries in it are skipped.
	 */
	private Map	 m_EventTypesToActionsMap;
	private Logger m_Logger = Logger.getLogger(EventLogRulesEngine.class.getName());
	
	/**
	 * Records held between outputs; isValid checks contains() first, so a record equal to one
	 * already listed is not added again.
	 */
	private List m_ValidToCollectList;
	private List m_ValidToNotifyList;
	private List m_ModeOfActionList; //this list contains Collection, Notification Types
	
	/**
	 * Pattern handed to TimeConversions.formatDate to turn the generated time into the trap's
	 * date/time text.
	 */
	private String m_DateFormat = "d MMM yyyy HH:mm:ss";
		
	/**
	 * This constructor leaves m_ModeOfActionList null until setModeOfActionList is called.
	 */
	public EventLogRulesEngine(long id)
	{
	   super(NAME, id);
	   m_ValidToCollectList    = new ArrayList();
	   m_ValidToNotifyList     = new ArrayList();
	}
	
	public EventLogRulesEngine(long id, List modeOfActionList)
	{
	   super(NAME, id);
	   m_ValidToCollectList    = new ArrayList();
	   m_ValidToNotifyList     = new ArrayList();
	   m_ModeOfActionList      = modeOfActionList;
	}
	
	/**
	 * @return boolean
	 * @param o
	 * <br>Method Name: isValid()
	 * <br>Description: To apply the rule engine  to user configured filters.
	 * 					Records that pass are sorted into the collect and notify lists
	 *                  according to the modes of action configured for their event type.
	 */
	
	public boolean isValid(Object o)
	{
		// Stays false when the object is not a WinEventLogRecordDO or when no rules are
		// configured.
		boolean retVal = false;

		try
		{
			    m_Logger.info("Inside EventLogRulesEngine.isValid() method  :");
				WinEventLogRecordDO recDO = (WinEventLogRecordDO) o;
								
				try
				{
					// A NoRulesFoundException is treated as a rejection and logged, not rethrown.
					retVal = super.isValid(recDO);
				}	
				catch (NoRulesFoundException nrfe)
				{
					retVal = false;
					m_Logger.info("EventLogRulesEngine.isValid(): No rules to handle object-->" + recDO.getClass().getName());
				}
		  					
				if (retVal)
				{
	            	     // Every key is scanned instead of calling get, so that matching ignores
	            	     // case; if two keys differ only in case, both action lists are applied to
	            	     // the record.
	            	     Set set = m_EventTypesToActionsMap.keySet();
	            	     Iterator eventsIter = set.iterator();
						 while (eventsIter.hasNext())
						 {
						      String eventType = (String)eventsIter.next();
						      
						      m_Logger.debug("Event type inside the loop is : "+eventType);
	      					  if(eventType.equalsIgnoreCase(recDO.getEvent_type()))
	      					  {
		      						  List actions = (List)m_EventTypesToActionsMap.get(eventType);
		      						  // Example: actions ["Collect", "notify"] put the record in
		      						  // both lists, and ["record"] puts it only in the collect
		      						  // list; strings matching no mode are ignored.
		      						  for (int j=0;j< actions.size();j++)
		      						  {
		      						  String modeOfAction = (String)actions.get(j);
		      						  if(modeOfAction != null)
		      						  {
		      						  if( ((modeOfAction.equalsIgnoreCase(m_RECORD_MODE))||(modeOfAction.equalsIgnoreCase(m_COLLECT_MODE))) && !m_ValidToCollectList.contains(recDO) )
		      							  m_ValidToCollectList.add(recDO);
		      							  
		      						  if( modeOfAction.equalsIgnoreCase(m_NOTIFY_MODE) && !m_ValidToNotifyList.contains(recDO) )
		      							  m_ValidToNotifyList.add(recDO);
		      						  }
		      						  }
	      					  	}
						  }
					
				}
				else
				{
					// A rejected record is only logged with the name of the rule that failed; it
					// goes into neither list.
					String failedRuleName = getFailedRuleName();
					m_Logger.info("EventLogRulesEngine.isValid(): Applying rules to Record Num-->" + recDO.getRec_num() + ". Failed Rule-->" + failedRuleName);
				}
		}
		catch (ClassCastException cce)
		{
			m_Logger.error("EventLogRulesEngine.isValid(): Invalid object passed to rules engine-->" + o.getClass().getName(), cce);
		}
		catch (Exception e)
		{
			m_Logger.error("EventLogRulesEngine.isValid(): Unexpected exception caught-->" + e.getMessage(), e);
		}
		

		return retVal;
	}
	
	
	/**
	 * To get the list of actions on the events
	 */
	
	public List getModeOfActionList()
	{
		return m_ModeOfActionList;
	}
	/**
	 * To set the list of actions on the events to be taken
	 * 
	 * @param m_ModeOfActionList
	 *
	 */
	public void setModeOfActionList(List m_ModeOfActionList)
	{
		this.m_ModeOfActionList = m_ModeOfActionList;
	}
	
	
    /**
     * <br>Method Name: outputData()
     * <br>Description: Writes the collected records to xml and sends traps for the notify records
     */
	public synchronized void outputData(String xmlName)
	{
	     // The XML is written before the traps are sent; since each step clears its list, a second
	     // call with no new records does nothing.
	     writeXML(xmlName);
	     sendTraps();
	}
	
	
    /**
     * <br>Method Name: writeXML()
     * <br>Description: Write required fields of the event log in the xml
     */
	public synchronized void writeXML(String xmlName)
	{
		// With nothing collected it returns before a persistor is fetched, so no document is
		// started.
		if (m_ValidToCollectList.size() == 0)
		{
			m_Logger.debug("EventLogRulesEngine no records to write");
			return;
		}
		
		// One map is reused: it first holds the root element's attributes and is then cleared and
		// refilled for each record.
		Map atts = new Hashtable();
		
		// Write the current time to rebase the timestamps in the list
		atts.put("time", Long.toString(TimeConversions.getStartOfDayInMs(System.currentTimeMillis())));
		atts.put("offset", Long.toString(TimeConversions.getZoneDstOffsetInMs()));		
		
		// Locking the persistor keeps this document from interleaving with other writers that lock
		// the same persistor.
		XmlPersistor xmlPersistor = Module.getPersistorProvider().getXmlPersistor(xmlName);
		
		synchronized (xmlPersistor)
		{
			
			xmlPersistor.startDocument();
			xmlPersistor.writeStartElement(TAG_EVENTLOG_EVENT_LOG_MAIN, atts);
			
			for (int x=0; x<m_ValidToCollectList.size(); x++)
			{
				atts.clear();
				WinEventLogRecordDO recDO = (WinEventLogRecordDO) m_ValidToCollectList.get(x);
				
				// Hashtable rejects null values, so a null source, type or message makes put throw
				// and the exception leaves writeXML; prefixing "" turns a null log name, user or
				// time into the text "null" instead.
				atts.put(DK_EVENTLOG_WIN_LOGNAME, "" + recDO.getLog_name());
				atts.put(DK_EVENTLOG_WIN_REC_NUM, Long.toString(recDO.getRec_num()));
				atts.put(DK_EVENTLOG_WIN_EVENT_ID, Long.toString(recDO.getEvent_id()));
				atts.put(DK_EVENTLOG_WIN_EVENT_SOURCE, recDO.getEvent_source());
				atts.put(DK_EVENTLOG_WIN_EVENT_TYPE, recDO.getEvent_type());
				atts.put(DK_EVENTLOG_WIN_USER, "" + recDO.getUser());
				atts.put(DK_EVENTLOG_WIN_EVENT_MESSAGE, recDO.getEvent_msg());
				atts.put(DK_EVENTLOG_WIN_TIME_GENERATED, "" + recDO.getTime_gen());
				atts.put(DK_EVENTLOG_WIN_TIME_WRITTEN, "" + recDO.getTime_writ());
				
				xmlPersistor.writeEmptyElement(TAG_EVENTLOG_EVENT_LOG_RECORD, atts);
			}
			
			xmlPersistor.writeEndElement(TAG_EVENTLOG_EVENT_LOG_MAIN);
			xmlPersistor.endDocument();
		}
		
		// Clearing happens only after the document has ended, so if writing throws the records
		// stay listed for the next call.
		m_ValidToCollectList.clear();
	}
	
	public synchronized void sendTraps()
	{
		if (m_ValidToNotifyList.size() == 0)
		{
			m_Logger.debug("EventLogRulesEngine no records to send traps");
			return;
		}
		
		// The boolean from sendWindowsEventLogTrap is not checked, so a record whose trap fails is
		// still removed by the clear below.
		for (int x=0; x<m_ValidToNotifyList.size(); x++)
		{
			WinEventLogRecordDO recDO = (WinEventLogRecordDO) m_ValidToNotifyList.get(x);
 			sendWindowsEventLogTrap(recDO);
		}
		
		m_ValidToNotifyList.clear();
	}
	
	private boolean sendWindowsEventLogTrap(WinEventLogRecordDO recordDO)
	{
		TrapProvider trapSender       = Module.getTrapProvider();
		String enterpriseOID          = trapSender.getOSTrapsEnterprise();
		// Stays -1 when the event type matches none of the five constants, and that sends the flow
		// to the unknown-type branch.
		int    specificTrapType       = -1; // Set to non-trap value for test below
		String dateTime 		      ;
		
		// The three arrays are parallel: index i of each holds one binding's OID, its ASN.1 type
		// code and its value, and sendTrap receives all eight.
		int  maxNumOfVars        = 8;
		String[] varBindOIDArray = new String[maxNumOfVars];
		byte[] varBindTypeArray  = new byte[maxNumOfVars];
		String[] varBindStrValArray = new String[maxNumOfVars];
		String eventType;
		
		int retStatus = 0;
		
		try {
			eventType      = recordDO.getEvent_type();
			String computer      = recordDO.getComputer_name();
			dateTime       = TimeConversions.formatDate(recordDO.getTime_gen(), m_DateFormat);
			long eventID         = recordDO.getEvent_id();
			String logName       = recordDO.getLog_name();
			String sourceName    = recordDO.getEvent_source();
			String user          = recordDO.getUser();
			String msg           = recordDO.getEvent_msg(); 
	
			// These comparisons are case-sensitive, unlike the equalsIgnoreCase used in isValid. A
			// type accepted there with different casing gets no trap here, and a null type throws
			// and returns false.
			if(eventType.equals(OS_WIN_EVENTLOG_TYPE_ERROR))
				specificTrapType=TT_WINDOWS_EVENT_ERROR_NUM;
			else if(eventType.equals(OS_WIN_EVENTLOG_TYPE_WARNING))
				specificTrapType=TT_WINDOWS_EVENT_WARNING_NUM;
			else if(eventType.equals(OS_WIN_EVENTLOG_TYPE_INFORMATION))
				specificTrapType=TT_WINDOWS_EVENT_INFORMATION_NUM;
			else if(eventType.equals(OS_WIN_EVENTLOG_TYPE_SUCCESS_AUDIT))
				specificTrapType=TT_WINDOWS_EVENT_SUCCESS_AUDIT_NUM;
			else if(eventType.equals(OS_WIN_EVENTLOG_TYPE_FAILURE_AUDIT))
				specificTrapType=TT_WINDOWS_EVENT_FAILURE_AUDIT_NUM;
			
			
			if (specificTrapType > -1)
			{
				// Add Category as Null (ASN.1 NULL)
				varBindOIDArray[0] = TT_WINDOWS_EVENT_CATEGORY_OID;
				// Type 5 is paired with a null value, so the category binding carries no content.
				varBindTypeArray[0]  = 5;
				varBindStrValArray[0]= null;
	
				//add computer name (ASN.1 OCTET STRING)
				varBindOIDArray[1] = TT_WINDOWS_EVENT_COMPUTER_OID;
				varBindTypeArray[1]  = 4;
				varBindStrValArray[1]= computer;
				
				//add date time
				varBindOIDArray[2] = TT_WINDOWS_EVENT_DATE_TIME_OID;
				varBindTypeArray[2]  = 4;
				varBindStrValArray[2]= dateTime;
				
				
				//add event id (ASN.1 INTEGER)
				BigInteger eventIDBi=new BigInteger(Long.toString(eventID));
				// Going through BigInteger gives the same decimal text as the long, for example
				// event id 4624 becomes "4624".
				varBindOIDArray[3] = TT_WINDOWS_EVENT_EVENTID_OID;
				varBindTypeArray[3]  = 2;
				varBindStrValArray[3]= eventIDBi.toString();
				
	
				
				//add log name
				varBindOIDArray[4] = TT_WINDOWS_EVENT_LOG_NAME_OID;
				varBindTypeArray[4]  = 4;
				varBindStrValArray[4]= logName;
				
				
				//add source name
				varBindOIDArray[5] = TT_WINDOWS_EVENT_SOURCE_OID;
				varBindTypeArray[5]  = 4;
				varBindStrValArray[5]= sourceName;
				
				
				//add user
				varBindOIDArray[6] = TT_WINDOWS_EVENT_USER_OID;
				varBindTypeArray[6]  = 4;
				varBindStrValArray[6]= user;
	
				
				//add event message
				varBindOIDArray[7] = TT_WINDOWS_EVENT_MESSAGE_OID;
				varBindTypeArray[7]  = 4;
				varBindStrValArray[7]= msg;
				
				
				
				// The enterprise OID comes from the trap provider, and the specific type comes
				// from the match above.
				trapSender.sendTrap(enterpriseOID, specificTrapType, varBindOIDArray, varBindTypeArray, varBindStrValArray);
				m_Logger.info("EventLogRulesEngine sent Windows Eventlog Trap ["+computer+", "+dateTime+", "+eventIDBi+", "+logName+", "+sourceName+", "+user+", "+msg+"]");
				m_Logger.debug("EventLogRulesEngine EventLog Trap Details: " + Arrays.toString(varBindStrValArray));
			}
			else
			{
				// A nonzero status makes the method return false after logging the unknown type.
				retStatus = 2;
				m_Logger.info("EventLogRulesEngine Windows EventLOG Unknown trap type, log name -->" + eventType+","+logName);
			}
	
			if (retStatus != 0)
				return false;
		}
		catch (Exception e) 
		{
			// Any exception while reading fields, formatting the date or sending is logged by
			// message only, and the record counts as not sent.
			m_Logger.error("EventLogRulesEngine error while sending Windows EventLog trap! Details-->" + e.getMessage());
			return false;
		}
		
		return true;
	}
	
	public List getValidToCollectList()
	{
		// Returns the live list that writeXML later clears, not a copy.
		return m_ValidToCollectList;
	}
	
	public void setValidToCollectList(List validToCollectList)
	{
		// writeXML clears whichever list is set here, including one supplied by the caller.
		m_ValidToCollectList = validToCollectList;
	}
	
	public void setEventTypesToActionsMap(Map EventTypesToActionsMap)
	{
		// The map is stored as given, so changes the caller makes to it later affect later calls
		// to isValid.
		m_EventTypesToActionsMap = EventTypesToActionsMap;
	}
	
	public Map getEventTypesToActionMap()
	{
		return m_EventTypesToActionsMap;
	}

	
}
