/*
 * Handles one parsed event. It finds the event source value, then reads the id, type, message,
 * record number, user and times from the same record using that value's record and primary key
 * names. Only the record number leaves the method, through m_RecordOffset and getRecordOffset,
 * while the other values stay local. addRead24HourRule gives each rules engine in its list a
 * time-generated rule whose range starts 24 hours before the call.
 */
package mod.sys.log.eventlog.win;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.DataHandler;
import com.tektools.agent.parser.DataPath;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.util.List;

import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.rule.EventTimeGenerated;

import org.apache.log4j.Logger;

public class DataHandler_eventlog_events extends DataHandler implements EventLogModuleConstants
{
	
	public static final String EVENTLOG_RULES_ENGINE_NAME = "EventLogRulesEngine";
	private Logger m_Logger = Logger.getLogger(DataHandler_eventlog_events.class.getName());
	/**
	 * addRead24HourRule skips its loop while this list is null.
	 */
	private List m_RulesEngineList;
	private boolean m_Passed;
	private String m_LogName;
	/**
	 * Holds the record number of the last event that had a source. It is 0 when that event had no
	 * record number, and null before any such event.
	 */
	private Long m_RecordOffset;
	
	public DataHandler_eventlog_events(GenericParserModule gpm, ParserMgr parserMgr, Callback cb, String logName) throws ParserNotFoundException 
	{
		super(gpm, parserMgr, cb, DataHandler_eventlog_events.class.getSimpleName() );
		m_LogName = logName;
	}


	protected void handleParsedData()
	{
		String source = null;
		String type = null;
		String msg = null;
		String user = null;
		String sysTimeGen = null;
		String sysTimeWrit = null;
		long id = 0;
		long recNum = 0;
		long timeGen = 0;
		long timeWrit = 0;
		
		DataPath dp = null;
		// Every other value is looked up in the source's record, so an event with no source value
		// is ignored entirely.
		dp = m_Parser.getValueOfFirstNonNull(null,DK_EVENTLOG_WIN_EVENT_SOURCE);
		if(dp != null)
    	{
    		if(dp.getValue() != null)
    		{
    			source = dp.getValue();
    			
    			// When the id is missing, it stays 0. A non-numeric value makes Long.parseLong
    			// throw NumberFormatException, which is not caught here.
    			DataPath eventId = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_EVENT_ID);
    			if(eventId != null)
    			{
    				if(eventId.getValue() != null)
    				{
    					id = Long.parseLong(eventId.getValue());
    				}
    			}
    			
    			DataPath eventType = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_EVENT_TYPE);
    			if(eventType != null)
    			{
    				if(eventType.getValue() != null)
    				{
    					type = eventType.getValue();
    				}
    			}
    			
    			DataPath eventMsg = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_EVENT_MESSAGE);
    			if(eventMsg != null)
    			{
    				if(eventMsg.getValue() != null)
    				{
    					msg = eventMsg.getValue();
    				}
    			}
    			
    			
    			DataPath RecNum = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_REC_NUM);
    			if(RecNum != null)
    			{
    				if(RecNum.getValue() != null)
    				{
    					recNum = Long.parseLong(RecNum.getValue());
    				}
    			}
    			// This is set for every event that has a source, so after a batch it holds the
    			// last one's number.
    			m_RecordOffset = new Long(recNum);
    			
    			
    			
    			DataPath User = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_USER);
    			if(User != null)
    			{
    				if(User.getValue() != null)
    				{
    					user = User.getValue();
    				}
    			}
    			

    			// When the time value is missing, the time stays 0.
    			DataPath TimeGen = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_TIME_GENERATED);
    			if(TimeGen != null)
    			{
    				if(TimeGen.getValue() != null)
    				{
    					timeGen = Long.parseLong(TimeGen.getValue());
    				}
    			}
    			
    			DataPath TimeWrit = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_TIME_WRITTEN);
    			if(TimeWrit != null)
    			{
    				if(TimeWrit.getValue() != null)
    				{
    					timeWrit = Long.parseLong(TimeWrit.getValue());
    				}
    			}
    			
    			// Reads the same time-generated key again, this time keeping its raw string
    			// alongside the parsed long.
    			DataPath SysTimeGen = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_TIME_GENERATED);
    			if(SysTimeGen != null)
    			{
    				if(SysTimeGen.getValue() != null)
    				{
    					sysTimeGen = SysTimeGen.getValue();
    				}
    			}
    			
    			// Keeps the time-written value as its raw string.
    			DataPath SysTimeWrit = m_Parser.getValue(dp.getRecordName(), dp.getPrimaryKeyName(),DK_EVENTLOG_WIN_TIME_WRITTEN);	
    			if(SysTimeWrit != null)
    			{
    				if(SysTimeWrit.getValue() != null)
    				{
    					sysTimeWrit = SysTimeWrit.getValue();
    				}
    			}
			}
		}
			
	}
	
	/**
	 * The window is computed from the clock at call time, so it starts at a fixed instant and does
	 * not move afterward.
	 */
	protected synchronized void addRead24HourRule()
	{
		long toTime = System.currentTimeMillis();
		// 24*60*60*1000 = 86,400,000, which is below 2^31, so the int arithmetic does not overflow
		// before being widened to long.
		long fromTime = toTime - 24*60*60*1000;		// this is 24 hours before current time. All the time is in milliseconds
		
		// Using Long.MAX_VALUE as the upper bound leaves the range open-ended.
		EventTimeGenerated timeGenRule = new EventTimeGenerated(fromTime, Long.MAX_VALUE);
		if(m_RulesEngineList != null)
		{
			for(int cnt = 0; cnt < m_RulesEngineList.size(); cnt++)		// add this rule to all the rules engines 
			{
				EventLogRulesEngine rulesEngine = (EventLogRulesEngine) m_RulesEngineList.get(cnt);
				if(rulesEngine != null)
				{
					// The same rule instance is shared by every engine in the list.
					rulesEngine.addRule(timeGenRule);		// adding it to the RulesEngine
				}
			}
		}
	
	
	}
	
	
	public boolean isValid()
	{
		return m_Passed;
	}

	/**
	 * Returns null until an event with a source has been handled.
	 */
	public Long getRecordOffset()
	{
		return m_RecordOffset;
	}
	
}
