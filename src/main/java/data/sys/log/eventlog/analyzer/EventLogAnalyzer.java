package data.sys.log.eventlog.analyzer;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.DataModel;
import com.tektools.datamodel.TekObject;
import com.tektools.kernel.Module;
import com.tektools.kernel.persist.PersistorEOFException;
import com.tektools.kernel.persist.data.DataPersistor;
import com.tektools.utils.Collectible;

import data.sys.log.eventlog.EventLogModuleConstants;
import data.sys.log.eventlog.WinEndDataDO;
import data.sys.log.eventlog.WinEventLogRecordDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.rule.EventTimeGenerated;
import mod.sys.log.eventlog.utils.EventLogRules;
import mod.sys.log.eventlog.utils.EventLogSourceRecord;
import mod.sys.log.eventlog.utils.EventSourceManager;

import org.apache.log4j.Logger;

/**
 * Collects records for one named log, passes them to the configured rules engines and persists on
 * end-of-data.
 */
public class EventLogAnalyzer extends Container{
	private static final long serialVersionUID = 1533573365708457280L;

	private Logger m_Logger = Logger.getLogger(EventLogAnalyzer.class.getName());

	private String m_LogName;//Representative Name of the log we are going to handle.

	/**
	 * Starts empty and is replaced by the configured list when one exists; it is null once refresh
	 * has dropped it, or if the map holds null for this log.
	 */
	private List m_RulesEngineList = new ArrayList();


	private EventSourceManager m_EventSourceManager=null;

	/**
	 * Restored from the persisted file at construction and written back on each end-of-data.
	 */
	private long m_LastRecordNumber;
	/**
	 * Only incremented here and reset by refresh.
	 */
	private long m_WritingCounter;

	public EventLogAnalyzer(String logName){
		m_LogName = logName;
		// Order matters: the engines must be found before the 24-hour rule is added to each of
		// them.
		findRulesEngineList();
		addRead24HourRule();
		m_EventSourceManager = new EventSourceManager(logName);
		// Stays 0 when the persisted file is empty.
		readLastRecNumFromDatFile();
		m_WritingCounter =0;
	}//end method(),,


	/**
	 * Keeps only the records and end-of-data objects that belong to this analyzer's log.
	 */
	protected synchronized List preprocess(TekObject to, String dataType){
		List retVal = new ArrayList();
		if(to instanceof WinEventLogRecordDO){
			WinEventLogRecordDO recDO = (WinEventLogRecordDO)to;
			// The record's log name must be non-null, or equals throws.
			if(recDO.getLog_name().equals(m_LogName))
				retVal.add(to);
		}//end if()
		else if(to instanceof WinEndDataDO){
			WinEndDataDO endDO = (WinEndDataDO)to;
			if(endDO.getLog_name().equals(m_LogName))
					retVal.add(to);
			
		}//end else if()

		return retVal;
	}//end method(),.

	public synchronized void handleNewDataObject(DataModel dmO){
		if(dmO == null)
			return;

		if(dmO instanceof WinEventLogRecordDO){
			WinEventLogRecordDO recDO = (WinEventLogRecordDO)dmO;
			m_WritingCounter++;
			// Holds the latest record seen, not the highest; a record arriving out of order lowers
			// it.
			m_LastRecordNumber = recDO.getRec_num();
			m_Logger.debug("Processing Record Number " + m_LastRecordNumber + " for log-->" + m_LogName);

            EventLogSourceRecord srcRec = buildLogSourceRecord(dmO);
            if(srcRec != null) m_EventSourceManager.addEventSource(srcRec);

            if(m_RulesEngineList == null) {
            	m_Logger.debug("EventLogAnalyzer no rules defined for " + m_LogName + " Log.  So no validation done against the incoming records.");
            	return;
            }//end if()

            for(int ruleIndex=0; ruleIndex < m_RulesEngineList.size(); ruleIndex++){
            	EventLogRulesEngine rulesEngine = (EventLogRulesEngine)m_RulesEngineList.get(ruleIndex);
            	// The return value is not used here.
            	rulesEngine.isValid(recDO);
            }//end for(),,
		}//end if()
		else if(dmO instanceof WinEndDataDO){
			persistContainer();
		}//end else if()
		else
			m_Logger.info("EventLogAnalyzer Empty line found.");
	}//end method(),.

	public boolean insertToDB(Collectible collectible){
		return true;
	}//end method(),.

	public synchronized String getArchiveName(){
		String archiveName = EventLogModuleConstants.XML_EVENTLOG_WIN + m_LogName;
		// Parentheses are stripped, e.g. log name "Foo (Bar)" gives "eventlogFoo Bar".
		archiveName = archiveName.replaceAll("\\)", "");
		archiveName = archiveName.replaceAll("\\(", "");

		return archiveName;
	}//end method(),.

	
	/**
	 * When the end of data is hit, persists the collected records and the last record number,
	 * flags the event sources for writing and clears the Container Map... 
	 */
	public synchronized void persistContainer() {
		// Records are written before the last record number, so a failure while writing records
		// leaves the stored number unchanged; the map is cleared last.
		persistEventLogRecords();
		persistLastRecordNumber();
		m_EventSourceManager.setWriteSourcesXML(true);
		clearDataModelMap();
	}//end method(),,

	public synchronized void persistEventLogRecords(){
		if(m_RulesEngineList == null){
			m_Logger.debug("EventLogAnalyzer no rules defined for " + m_LogName + " Log.  So no EventLog Records are persisted...");
			return;
		}//end if()

		for(int x=0; x < m_RulesEngineList.size(); x++){
			EventLogRulesEngine elre = (EventLogRulesEngine)m_RulesEngineList.get(x);
			m_Logger.info("EventLogAnalyzer.persistEventLogRecords(): Outputting " + elre.getValidToCollectList().size() + " valid records for Rules Engine-->" + elre.getName());
			elre.outputData(getArchiveName());
		}//end for()
	}//end method(),,

	/**
	 * Returns null for anything but a WinEventLogRecordDO; the event message becomes the source
	 * description.
	 */
	public EventLogSourceRecord buildLogSourceRecord(DataModel dmO) {
		EventLogSourceRecord retVal = null;

        // create a new EventLogSourceRecord with some unique information
        if(dmO instanceof WinEventLogRecordDO == false) return retVal;

		WinEventLogRecordDO recDO = (WinEventLogRecordDO)dmO;
		EventLogSourceRecord srcRec = new EventLogSourceRecord();
		srcRec.setLog_name(recDO.getLog_name());
		srcRec.setEvent_id( recDO.getEvent_id());
		srcRec.setEvent_source(recDO.getEvent_source());
        srcRec.setEvent_type(recDO.getEvent_type());
        srcRec.setDescription(recDO.getEvent_msg());

		retVal = srcRec;

      	return retVal;
	}//end method(),,

	public void refresh(){
		m_EventSourceManager.refresh();
		// Drops only this analyzer's reference: the list is the one configured for this log, which
		// the next cycle's analyzer finds again.
		m_RulesEngineList = null;
		// Reset in memory only; the persisted file keeps its value until the next end-of-data.
		m_LastRecordNumber = 0;
		m_WritingCounter =0;
	}//end method(),,

	public void persistLastRecordNumber(){
		writeLastRecToDatFile();
	}//end method(),,

	private synchronized void writeLastRecToDatFile(){
		m_Logger.info("EventLogAnalyzer about to persist last record number for " + m_LogName + " Log" + " Value-->" + m_LastRecordNumber);
		// Must build the same name as readLastRecNumFromDatFile, or the next start reads a
		// different file.
		String logPersistFileName = m_LogName + EventLogModuleConstants.CONSTANTS_WIN_EVENTLOG_RECORD_OFFSET_FILE;

		DataPersistor ps = Module.getPersistorProvider().getDataPersistor(logPersistFileName);
		ps.writeLong(m_LastRecordNumber);
		ps.close();
	}//end method(),.

	public synchronized void readLastRecNumFromDatFile(){
		DataPersistor ps = null;
		try{
			m_Logger.debug("EventLogAnalyzer about to read last record number for " + m_LogName + " Log");
			String logPersistFileName = m_LogName + EventLogModuleConstants.CONSTANTS_WIN_EVENTLOG_RECORD_OFFSET_FILE;
			ps = Module.getPersistorProvider().getDataPersistor(logPersistFileName);

			/** Read the data from the persistor if there was data to read */
			if(ps.getSize() > 0)
				m_LastRecordNumber = ps.readLong();
		}//end try()
		catch(PersistorEOFException re){
			// m_LastRecordNumber keeps its prior value on this path.
			m_Logger.error("EventLogAnalyzer EOF exception" + re.getMessage());
		}//end catch()
		finally{
			if(ps != null)
				ps.close();
		}//end finally()
	}//end method(),.

	public synchronized void findRulesEngineList(){
		EventLogRules rules = new EventLogRules();
		Map rulesEngineMap = rules.getConfiguredRules();

		// Without an entry the list stays empty, so records are still counted and tracked as
		// sources but no engine sees them.
		if(rulesEngineMap.containsKey(m_LogName)){
			m_RulesEngineList =(List)rulesEngineMap.get(m_LogName);
		}//end if()
		else{
			m_Logger.info("EventLogAnalyzer.findRulesEngineList(): No Rules Engine List found for " + m_LogName + " Log");
		}//end else()
	}//end method(),.

	public long getLastRecordNumber(){
		return m_LastRecordNumber;
	}//end method(),,.

	protected synchronized void addRead24HourRule(){
		long curTime = System.currentTimeMillis();
		// 24*60*60*1000 = 86,400,000 ms, which fits in int before widening to long; the window is
		// fixed at construction, not rolling.
		long past24hTime = curTime - 24*60*60*1000; //(24*60*60*1000 = One Day's worth of millis...)
		// An upper bound of Long.MAX_VALUE leaves the range open-ended; the same rule object is
		// added to every engine.
		EventTimeGenerated timeGenRule = new EventTimeGenerated(past24hTime, Long.MAX_VALUE);

		if(m_RulesEngineList != null){
			for(int cnt=0; cnt < m_RulesEngineList.size(); cnt++){
				EventLogRulesEngine rulesEngine = (EventLogRulesEngine)m_RulesEngineList.get(cnt);
				if(rulesEngine != null)
					rulesEngine.addRule(timeGenRule);
			}//end for()
		}//end if()
	}//end method(),,
}//end class(),,
