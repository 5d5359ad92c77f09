/*
 * Runs Windows event log collection. It first starts a command that lists all logs, whose handler
 * fills a name list. For each name it then registers an analyzer with the parser module and starts
 * a separate event command parser, passing the source name, a monitor file and, when one is known,
 * a record offset. Maps keyed by log name tie each log's analyzer, callback and monitor stream
 * together. stopSubModule walks the same names to close streams, persist and refresh analyzers and
 * stop parsers, then stops the all-logs parser and clears every map.
 */
package mod.sys.log.eventlog.win;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.GenericParserCallback;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.cmd.CommandParser;
import com.tektools.kernel.Module;

import data.sys.log.eventlog.EventLogModuleConstants;
import data.sys.log.eventlog.WinEndDataDO;
import data.sys.log.eventlog.WinEventLogRecordDO;
import data.sys.log.eventlog.analyzer.EventLogAnalyzer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WinEventLog extends GenericParserSubModule  implements EventLogModuleConstants
{
	public static final String SOURCE_NAME_PARAM = "-sourcename";
	public static final String RECORD_OFFSET_PARAM = "-recordoffset";
	public static final String MONITOR_FILE_PARAM = "-monitorfile";

	public static final String MONITOR_FILE = "monitor.dat";

	private Logger m_Logger = Logger.getLogger(WinEventLog.class.getName());
	
	/**
	 * The all-logs command callback; its data handler collects the log names.
	 */
	private Callback m_EventLog_Alllogs_Cmd;
	private GenericParserCallback m_GPC;
	private GenericParserModule m_GPM;
	private DataHandler_eventlog_alllogs m_DataHandler_eventlog_alllogs;
	
	private Map m_EventLog_cmd_Map;
	private Map m_EventLog_Analyzer_Map;
	private Map m_EventNameFileOSMap;
	/**
	 * After startSubModule this is the same list object that the all-logs handler holds.
	 */
	private List m_EventLogNames;
	
	public WinEventLog( GenericParserCallback gpc, GenericParserModule gpm, ParserMgr mgr) throws Exception
	{
		super(gpm, mgr);
		
		m_GPC = gpc;
		m_GPM = gpm;
		
		m_EventLog_Analyzer_Map = new HashMap();
		m_EventNameFileOSMap = new HashMap();
		
		// The callback and handler are created here so the handler is already bound when
		// startSubModule starts the parser.
		m_EventLog_Alllogs_Cmd = m_ParserMgr.createCommandCallback ( gpc, CMD_WIN_EVENTLOG_ALLLOGS);
		
		m_DataHandler_eventlog_alllogs = new DataHandler_eventlog_alllogs(gpm, m_ParserMgr, m_EventLog_Alllogs_Cmd );
		
		m_EventLog_cmd_Map = new HashMap();
		
		m_EventLogNames = new ArrayList();
	}
	
	
	
	public void startSubModule()
	{
		// Names are read from the handler right after this call, so only names collected by then
		// get parsers.
		m_ParserMgr.startParser(m_EventLog_Alllogs_Cmd);
		Map tmpRecordOffsetsMap = new HashMap();
		
		m_EventLogNames = m_DataHandler_eventlog_alllogs.getEventLogNamesList();
		for ( int i = 0; i < m_EventLogNames.size(); i++)
		{
			Callback eventLog_cmd = null;
			EventLogAnalyzer eventLogAnalyzer = null;
			ArrayList params = new ArrayList ();
			
			String EventLogName = (String)m_EventLogNames.get(i);

			Map definition = new HashMap();		// Customized definition map..just add WinEventLogRecord (.class) to the map
			definition.put ( WinEventLogRecordDO.class, new Class [] { WinEventLogRecordDO.class });
			definition.put ( WinEndDataDO.class, new Class [] { WinEndDataDO.class });


			eventLogAnalyzer = new EventLogAnalyzer(EventLogName);		// We need a different pair of EventLogAnalyzer and Parser for each log source -- the data handlers and everything required is wrapped in the EventLogAnalyzer
			eventLogAnalyzer.useDefinition ( definition );
			m_GPM.registerContainer ( eventLogAnalyzer );
			
			m_EventLog_Analyzer_Map.put(EventLogName, eventLogAnalyzer);		// maintain a list of all the EventLogAnalyzers against the log name

			eventLog_cmd = m_ParserMgr.createCommandCallback ( m_GPC, CMD_WIN_EVENTLOG);

			params.add ( SOURCE_NAME_PARAM );
			params.add ( EventLogName );
			
			// For a log named "System" this gives <module path>/Systemlogmonitor.dat.
			String monitorFile = Module.getPath() + File.separator + EventLogName + "log" + MONITOR_FILE;
			params.add ( MONITOR_FILE_PARAM );
			params.add ( monitorFile );
			FileOutputStream monitorFileFOS = null;
			try 
			{
				// The stream stays open until stopSubModule closes it. If opening fails, the log
				// still gets its parser but no stream entry.
				monitorFileFOS = new FileOutputStream(monitorFile);
				m_EventNameFileOSMap.put(EventLogName, monitorFileFOS);
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}


			// An offset is passed only when it is positive: 1520 appends "-recordoffset", "1520",
			// while 0 omits both strings.
			long recordOffset = eventLogAnalyzer.getLastRecordNumber();
			if ( recordOffset > 0 )
			{
				Long tmpRecOffset = new Long ( recordOffset);

				tmpRecordOffsetsMap.put ( EventLogName, tmpRecOffset );

				params.add ( RECORD_OFFSET_PARAM );
				params.add ( tmpRecOffset.toString() );

			}

			m_EventLog_cmd_Map.put(EventLogName, eventLog_cmd);

			CommandParser p = m_ParserMgr.getCommandParser(eventLog_cmd);
			// The final argument order is -sourcename, name, -monitorfile, path, then the optional
			// -recordoffset and its value.
			p.setParams((String[])params.toArray(new String[params.size()]));

			m_ParserMgr.startParser(eventLog_cmd);
		}

		m_Logger.info ( "Number of parsers created-->" + m_EventLog_cmd_Map.size() );
	}
	
	public void stopSubModule()
	{
		// For each name, any step whose map has no entry for that log is skipped.
		for ( int i = 0; i < m_EventLogNames.size(); i++)
		{
			
			FileOutputStream monitorFileFOS = null;
			EventLogAnalyzer eventLogAnalyzer = null;
			
			String EventLogName = (String)m_EventLogNames.get(i);
			m_Logger.info("Got the eventlog name from the map");
			
			if(m_EventNameFileOSMap.containsKey(EventLogName))
			{
				monitorFileFOS = (FileOutputStream)m_EventNameFileOSMap.get(EventLogName);
				m_Logger.info("Got the monitor file name from the map");
				
				if(monitorFileFOS != null)
				{
					try 
					{
						monitorFileFOS.close();
						m_Logger.info("Closed the monitor file");
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
			}
			
			if(m_EventLog_Analyzer_Map.containsKey(EventLogName))
			{
				eventLogAnalyzer = (EventLogAnalyzer)m_EventLog_Analyzer_Map.get(EventLogName);
				m_Logger.info("Got the EventLogAnalyzer" + EventLogName);
				
				if(eventLogAnalyzer != null)
				{
					eventLogAnalyzer.persistLastRecordNumber();
					m_Logger.info("Persisted the record number");
					eventLogAnalyzer.refresh();
					m_Logger.info("Refreshed the analyzer");
				}
			}
			
			if (m_EventLog_cmd_Map.containsKey(EventLogName))
			{
				Callback callback = (Callback)m_EventLog_cmd_Map.get(EventLogName);
				m_Logger.info("Got the Callback for " + EventLogName);
				
				if(callback != null)
				{
					m_Logger.info("Stopping parser for " + EventLogName);
					m_ParserMgr.stopParser(callback);
					m_Logger.info("Stopped parser for " + EventLogName);
				}
			}
		}
		// The all-logs parser is stopped only after every per-log parser.
		m_ParserMgr.stopParser(m_EventLog_Alllogs_Cmd);
		
		// Clearing m_EventLogNames also empties the handler's list, because both refer to the same
		// object.
		m_EventNameFileOSMap.clear();
		m_EventLog_cmd_Map.clear();
		m_EventLogNames.clear(); 
		m_EventLog_Analyzer_Map.clear();
		m_Logger.info("cleared the data structures");
		
	}
	
	/**
	 * Ignores recordNames and isParserFinished, and asks the module to refresh its repository for
	 * whichever callback produced the data.
	 */
	public void handleParsedData ( Callback cb, String[] recordNames, boolean isParserFinished )
	{
		m_GenericParserModule.refreshRepository ( cb );
	}
}
