/*
 * Collects event log names from the output of the all-logs command. Each batch of parsed data
 * contributes at most one name, taken from the first non-null log-name value, and the name is
 * appended to a list that WinEventLog reads when it starts its per-log parsers.
 */
package mod.sys.log.eventlog.win;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.DataHandler;
import com.tektools.agent.parser.DataPath;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataHandler_eventlog_alllogs extends DataHandler implements EventLogModuleConstants
{
	private Logger m_Logger = Logger.getLogger(DataHandler_eventlog_alllogs.class.getName());
	/**
	 * The list keeps growing across calls and keeps duplicates.
	 */
	private List m_EventLogNameList;
	
	
	public DataHandler_eventlog_alllogs(GenericParserModule gpm, ParserMgr parserMgr, Callback cb) throws ParserNotFoundException 
	{
		super(gpm, parserMgr, cb, DataHandler_eventlog_alllogs.class.getSimpleName() );
		m_Logger.info(DataHandler_eventlog_alllogs.class.getSimpleName() + " " + this.getName() + " instantiated");
		m_EventLogNameList = new ArrayList();
	}


	protected void handleParsedData()
	{
		DataPath dp = null;
	    // Both the DataPath and its value can be null, so each is checked before the name is
	    // added.
	    dp = m_Parser.getValueOfFirstNonNull(null,DK_EVENTLOG_WIN_LOGNAME);
    	if(dp != null)
	    {
    		if(dp.getValue() != null)
    		{
    			String eventLogName = dp.getValue();
    			m_EventLogNameList.add(eventLogName);
    		}
	    }
		    
	}
    
	/**
	 * Returns the live list, not a copy. WinEventLog keeps this reference, so its clear in
	 * stopSubModule empties this list as well.
	 */
	public List getEventLogNamesList()
	{
		return m_EventLogNameList;
	}
	
}
