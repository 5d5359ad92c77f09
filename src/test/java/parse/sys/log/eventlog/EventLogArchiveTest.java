/*
 * Writes event log archives into a temporary folder with the agent-side classes. It then loads
 * them through the archive processors into an in-memory H2 database in MySQL mode and reads the
 * tables back as rows of '|'-joined columns. The tests cover records loaded into
 * win_event_log_main with a collection_status row, source counts merged across two source
 * archives, and archives the processors leave alone. They also cover what the data-model processor
 * returns for an analyzer.
 */
package parse.sys.log.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tektools.kernel.Module;
import com.tektools.utils.Collectible;
import com.tektools.utils.DataManager;
import com.tektools.utils.TimeConversions;

import data.sys.log.eventlog.WinEventLogRecordDO;
import data.sys.log.eventlog.analyzer.EventLogAnalyzer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.utils.EventLogSourceRecord;
import mod.sys.log.eventlog.utils.EventSourceManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Archives as the agent writes them, loaded behind the licence check as the server would.
 */
public class EventLogArchiveTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database open between connections, so rows the
	 * processor wrote are still there when rows() connects.
	 */
	private static final String URL = "jdbc:h2:mem:eventlogtest;MODE=MySQL;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void setUp() throws Exception
	{
		// Both properties are set once, before any archive is written or processed.
		System.setProperty("eventlog.db.url", URL);
		System.setProperty("eventlog.agent.dir", Files.createTempDirectory("server").toString());
	}

	private static List rows(String sql) throws Exception
	{
		List rows = new ArrayList();
		try (Connection con = DriverManager.getConnection(URL, "sa", ""); ResultSet rs = con.createStatement().executeQuery(sql))
		{
			while (rs.next())
			{
				// Each row becomes its columns in SELECT order joined by '|'.
				StringBuffer row = new StringBuffer(rs.getString(1));
				for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++)
					row.append("|").append(rs.getString(c));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private static Collectible recordsArchive(String log, int deviceId, WinEventLogRecordDO[] records)
	{
		// The records go straight into the engine's collect list, so no rule filters them;
		// writeXML names the archive eventlog plus the log name.
		EventLogRulesEngine engine = new EventLogRulesEngine(1);
		// A growable copy of the fixed-size Arrays.asList view.
		engine.setValidToCollectList(new ArrayList(Arrays.asList(records)));
		engine.writeXML("eventlog" + log);
		return new Collectible(new File(Module.getPath(), "eventlog" + log + ".xml"), deviceId);
	}

	private static WinEventLogRecordDO record(long recNum, String type, String source, String msg)
	{
		WinEventLogRecordDO record = new WinEventLogRecordDO();
		record.setLog_name("System");
		record.setRec_num(recNum);
		// Record 1 gets event id 7, time_gen 1000 and time_writ 1001, as the expected rows show.
		record.setEvent_id(recNum + 6);
		record.setEvent_type(type);
		record.setEvent_source(source);
		record.setUser("SYSTEM");
		record.setEvent_msg(msg);
		record.setTime_gen(recNum * 1000);
		record.setTime_writ(recNum * 1000 + 1);
		return record;
	}

	private static EventLogSourceRecord source(String source, long id, String type)
	{
		EventLogSourceRecord record = new EventLogSourceRecord();
		record.setLog_name("Application");
		record.setEvent_source(source);
		record.setEvent_id(id);
		record.setEvent_type(type);
		record.setDescription("about " + source);
		return record;
	}

	@Test
	public void recordsArchiveLoadsOneRowPerRecord() throws Exception
	{
		// The apostrophe and angle brackets in the message must survive both the XML and the SQL
		// insert.
		Collectible archive = recordsArchive("System", 7, new WinEventLogRecordDO[] { record(1, "Error", "Disk", "it's <bad>"), record(2, "Warning", "Tcpip", "ports") });
		new EventLogXmlArchiveProcessor().process(archive);

		// The Time column holds the start of the current day in milliseconds, not the event time.
		long day = TimeConversions.getStartOfDayInMs(System.currentTimeMillis());
		assertEquals(Arrays.asList("7|" + day + "|1|System|7|Error|Disk|SYSTEM|it's <bad>|1000|1001", "7|" + day + "|2|System|8|Warning|Tcpip|SYSTEM|ports|2000|2001"),
				rows("SELECT DeviceId, Time, recNum, logName, eventId, eventType, eventSource, eventUser, eventMsg, timeGenerated, timeWritten"
						+ " FROM win_event_log_main WHERE DeviceId = 7 ORDER BY recNum"));
		// Loading records also notes the table in collection_status for device 7.
		assertEquals(Arrays.asList("win_event_log_main"), rows("SELECT tableName FROM collection_status WHERE DeviceId = 7"));
	}

	@Test
	public void sourcesArchiveLoadedTwiceKeepsOneRowPerSourceWithTheLaterCount() throws Exception
	{
		EventSourceManager sources = new EventSourceManager("Application");
		Collectible archive = new Collectible(new File(Module.getPath(), "eventlogsourcesApplication.xml"), 7);
		try
		{
			sources.addEventSource(source("MyApp", 1000, "Error"));
			sources.addEventSource(source("Other", 5, "Warning"));
			sources.writeSourcesXML();
			new EventLogXmlArchiveProcessor().process(archive);
			// MyApp is added a second time, so its count is 2 at the next write, which the test
			// expects as eventlogsourcesApplication.2.xml.
			sources.addEventSource(source("MyApp", 1000, "Error"));
			sources.writeSourcesXML();
			new EventLogXmlArchiveProcessor().process(new Collectible(new File(Module.getPath(), "eventlogsourcesApplication.2.xml"), 7));
		}
		finally
		{
			// Refreshed even when a step throws.
			sources.refresh();
		}

		// One row per source after both loads: MyApp has the later count of 2 and Other keeps 1.
		assertEquals(Arrays.asList("MyApp|1000|Error|about MyApp|2", "Other|5|Warning|about Other|1"),
				rows("SELECT eventSource, eventId, eventType, sourceDescription, eventCount FROM win_event_log_sources WHERE logName = 'Application' ORDER BY eventSource"));
	}

	@Test
	public void otherArchivesAndUnlicensedServersLeaveTheDatabaseAlone() throws Exception
	{
		// A file named syslog.xml gets no content handler.
		assertNull(new EventLogXmlArchiveProcessor().createContentHandler(new Collectible(new File("syslog.xml"), 8)));

		DataManager.getInstance().releaseConnection(DataManager.getInstance().getConnection());
		// Processed through EventLogArchiveProcessor, the one behind the licence check, device 8
		// gets no row in either table.
		new EventLogArchiveProcessor().process(recordsArchive("Security", 8, new WinEventLogRecordDO[] { record(1, "Error", "Disk", "x") }));
		assertEquals(new ArrayList(), rows("SELECT recNum FROM win_event_log_main WHERE DeviceId = 8"));
		assertEquals(new ArrayList(), rows("SELECT tableName FROM collection_status WHERE DeviceId = 8"));
	}

	@Test
	public void dataModelProcessorHandsTheAnalyzerToItsInsert()
	{
		EventLogAnalyzer analyzer = new EventLogAnalyzer("System");
		try
		{
			// The data-model processor returns 1 for an analyzer and device 7's eventlogSystem
			// file.
			assertEquals(1, new EventLogDataModelArchiveProcessor().handleBean(analyzer, new Collectible(new File("eventlogSystem"), 7)));
		}
		finally
		{
			analyzer.refresh();
		}
	}
}
