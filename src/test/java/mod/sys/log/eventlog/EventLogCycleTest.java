/*
 * Runs one collection cycle of the event log module over tab-separated log files appended under
 * the winlogs folder. It then checks what the cycle leaves behind: record archives, source-count
 * archives, the trap log and the last record read per log. The first cycle runs once in the class
 * setup, and its results are kept in static fields, so the first test checks them whatever order
 * the tests run in. The second test appends events and runs a further cycle on the same EventLog.
 * Helpers parse the XML archives into attribute maps sorted by name.
 */
package mod.sys.log.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tektools.agent.policy.Query;
import com.tektools.kernel.Module;
import com.tektools.utils.UnsupportedPlatformException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import mod.sys.log.eventlog.utils.EventLogSourceRecord;
import mod.sys.log.eventlog.utils.EventSourceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The collection cycle as the host drives it: each cycle waits the module's fixed minute.
 */
public class EventLogCycleTest
{
	/**
	 * Taken once so the expected time_gen and time_writ strings match what event wrote; events at
	 * NOW fall within a day, while NOW minus two days falls outside it.
	 */
	private static final long NOW = System.currentTimeMillis();
	private static EventLog s_EventLog;
	/**
	 * Snapshots of the first cycle, taken before any test can append events or run another cycle.
	 */
	private static List s_SystemRecords, s_ApplicationRecords, s_SystemSources, s_Traps;
	private static long s_SystemLast, s_ApplicationLast;

	@BeforeClass
	public static void firstCycle() throws Exception
	{
		System.setProperty("eventlog.agent.dir", Files.createTempDirectory("agent").toString());
		// Set before the EventLog is built, since refusesToStartOffWindows shows the constructor
		// throwing for Linux.
		System.setProperty("eventlog.os.name", "Windows 10");
		// Record 4 is two days old: it stays out of the System archive, which gets records 1 to 3,
		// yet it still counts in the source counts and as the last record read.
		appendEvents("System", event(1, NOW, "Error", "Disk", 7, "Bad \"block\"") + event(2, NOW, "Warning", "Tcpip", 4227, "ports")
				+ event(3, NOW, "Information", "Disk", 7, "fine") + event(4, NOW - 2 * 86400000L, "Error", "Disk", 7, "old"));
		// Rule 2 names the source myapp, so only record 10 from MyApp matches; record 11 is still
		// read, so the Application last record is 11.
		appendEvents("Application", event(10, NOW, "Error", "MyApp", 1000, "crash") + event(11, NOW, "Error", "Other", 5, "other"));
		s_EventLog = new EventLog();
		// Rule 1 records and notifies System errors and warnings, rule 2 Application errors from
		// myapp, and rule 3 only records System information events, so those reach the archive but
		// send no trap.
		s_EventLog.setPolicy(Arrays.asList(new Query("rule=1:System:all:all:Error|Warning:record|notify", true),
				new Query("ruleId=2&eventLog=Application&eventSource=myapp&eventId=all&record=Error&notify=Error", true),
				new Query("rule=3:System:all:all:Information:record", true)));
		// One cycle; the archives, the trap log and the last records are all read after it
		// returns.
		s_EventLog.startGenericParserModule();
		s_SystemRecords = records(archives("eventlogSystem"));
		s_ApplicationRecords = records(archives("eventlogApplication"));
		s_SystemSources = elements(archives("eventlogsourcesSystem"), "EventSource");
		s_Traps = Files.readAllLines(new File(Module.getPath(), "traps.log").toPath());
		s_SystemLast = lastRecord("System");
		s_ApplicationLast = lastRecord("Application");
	}

	static String event(long recNum, long time, String type, String source, long id, String msg)
	{
		// time_writ is always time plus one, which the expected record string relies on.
		return "rec_num=" + recNum + "\ttime_gen=" + time + "\ttime_writ=" + (time + 1) + "\tevent_type=" + type + "\tevent_source=" + source
				+ "\tevent_id=" + id + "\tuser=SYSTEM\tcomputer_name=HOST1\tevent_msg=" + msg + "\n";
	}

	static void appendEvents(String log, String events) throws Exception
	{
		File folder = new File(Module.getPath(), "winlogs");
		folder.mkdirs();
		// Appending lets the second test add records 5 and 6 after records 1 to 4, so the next
		// cycle sees old and new lines together.
		Files.writeString(new File(folder, log + ".log").toPath(), events, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/** The file names of that name's archives now in the agent folder: name.xml, name.2.xml, ... */
	static Set archives(String name)
	{
		Set archives = new TreeSet();
		String[] files = new File(Module.getPath()).list();
		for (int i = 0; i < files.length; i++)
			if (files[i].matches(name + "(\\.\\d+)?\\.xml"))
				archives.add(files[i]);
		return archives;
	}

	/** The attributes of each element of that tag in those archives, as sorted maps. */
	static List elements(Collection archives, String tag) throws Exception
	{
		List elements = new ArrayList();
		for (Object archive : archives)
		{
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(Module.getPath(), (String) archive))
					.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++)
			{
				// A TreeMap orders the attributes by name, giving the fixed string the first test
				// compares against.
				Map atts = new TreeMap();
				NamedNodeMap map = nodes.item(i).getAttributes();
				for (int a = 0; a < map.getLength(); a++)
					atts.put(map.item(a).getNodeName(), map.item(a).getNodeValue());
				elements.add(atts);
			}
		}
		return elements;
	}

	/** The event log records in those archives, in record number order. */
	static List records(Collection archives) throws Exception
	{
		List records = elements(archives, "EventLogRecord");
		// Sorted as numbers because records can come from several archives, and as strings "10"
		// would sort before "2".
		records.sort(Comparator.comparingLong(record -> Long.parseLong((String) ((Map) record).get("rec_num"))));
		return records;
	}

	static Set newArchives(String name, Set before)
	{
		Set archives = archives(name);
		// What is left are the archives the latest cycle added.
		archives.removeAll(before);
		return archives;
	}

	static long lastRecord(String log) throws Exception
	{
		// The last record number a cycle read for that log, kept by the persistor under the log
		// name followed by eventlog.
		return Module.getPersistorProvider().getDataPersistor(log + "eventlog").readLong();
	}

	static String field(List elements, int index, String name)
	{
		return (String) ((Map) elements.get(index)).get(name);
	}

	static String counts(List sources)
	{
		// Keys such as Disk/7/Error map to their event_source_count; the TreeMap gives a sorted
		// string.
		Map counts = new TreeMap();
		for (int i = 0; i < sources.size(); i++)
			counts.put(field(sources, i, "event_source") + "/" + field(sources, i, "event_id") + "/" + field(sources, i, "event_type"),
					field(sources, i, "event_source_count"));
		return counts.toString();
	}

	@Test
	public void cycleWritesMatchingRecordsTrapsOffsetsAndSources() throws Exception
	{
		assertEquals(3, s_SystemRecords.size());
		// The archived record carries log_name but not computer_name, and the quotes in the
		// message come back unchanged.
		assertEquals("{event_id=7, event_msg=Bad \"block\", event_source=Disk, event_type=Error, log_name=System, rec_num=1, time_gen=" + NOW
				+ ", time_writ=" + (NOW + 1) + ", user=SYSTEM}", s_SystemRecords.get(0).toString());
		assertEquals("2", field(s_SystemRecords, 1, "rec_num"));
		assertEquals("3", field(s_SystemRecords, 2, "rec_num"));
		assertEquals(1, s_ApplicationRecords.size());
		assertEquals("10", field(s_ApplicationRecords, 0, "rec_num"));

		// Only errors and warnings notify: System records 1 and 2 and Application record 10. Field
		// 1 is the trap type, 11 for an error and 12 for a warning, and fields 6 and 7 hold the
		// log and the source.
		assertEquals(3, s_Traps.size());
		String[] expected = { "11 Application MyApp", "11 System Disk", "12 System Tcpip" };
		for (int i = 0; i < 3; i++)
		{
			String[] trap = ((String) s_Traps.get(i)).split("\t");
			assertEquals(expected[i], trap[1] + " " + trap[6].split("=")[1] + " " + trap[7].split("=")[1]);
		}

		// The last record read, not the last one kept: record 4 was read though the age rule
		// dropped it.
		assertEquals(4, s_SystemLast);
		assertEquals(11, s_ApplicationLast);

		// Disk/7/Error counts 2 because record 4 is counted along with record 1.
		assertEquals("{Disk/7/Error=2, Disk/7/Information=1, Tcpip/4227/Warning=1}", counts(s_SystemSources));
	}

	@Test
	public void nextCycleReadsOnlyNewEventsWithTheSameRules() throws Exception
	{
		// Record 5 is an error, which rule 1 records and notifies; record 6 is information, which
		// rule 3 only records.
		appendEvents("System", event(5, NOW, "Error", "Disk", 9, "new") + event(6, NOW, "Information", "Disk", 9, "info"));
		// Names taken before the cycle, so only this cycle's archives are read back.
		Set records = archives("eventlogSystem"), sources = archives("eventlogsourcesSystem");
		s_EventLog.startGenericParserModule();

		List newRecords = records(newArchives("eventlogSystem", records));
		assertEquals(2, newRecords.size());
		assertEquals("5", field(newRecords, 0, "rec_num"));
		assertEquals("6", field(newRecords, 1, "rec_num"));
		List traps = Files.readAllLines(new File(Module.getPath(), "traps.log").toPath());
		// One new trap, type 11, for the error record 5.
		assertEquals(s_Traps.size() + 1, traps.size());
		assertEquals("11", ((String) traps.get(traps.size() - 1)).split("\t")[1]);
		assertEquals(6, lastRecord("System"));
		// The new sources archive holds only this cycle's events, each counted once, and none of
		// the earlier Disk/7 counts.
		assertEquals("{Disk/9/Error=1, Disk/9/Information=1}", counts(elements(newArchives("eventlogsourcesSystem", sources), "EventSource")));
	}

	@Test
	public void refreshWaitsForTheSourceCountsBeingWritten() throws Exception
	{
		EventSourceManager manager = new EventSourceManager("Refreshed");
		EventLogSourceRecord record = new EventLogSourceRecord();
		record.setLog_name("Refreshed");
		record.setEvent_source("Disk");
		record.setEvent_id(7);
		record.setEvent_type("Error");
		record.setDescription("Bad block");
		manager.addEventSource(record);
		Thread refresh = new Thread(manager::refresh);
		synchronized (manager) // held as the worker holds it while it writes the counts
		{
			refresh.start();
			// A bounded wait gives the refresh thread time to start and reach the manager before
			// the counts are written under the lock; the later join waits for it however long it
			// takes.
			refresh.join(1000);
			manager.writeSourcesXML();
		}
		refresh.join();
		// The one added record is written with count 1 in the archive named after the log
		// Refreshed.
		assertEquals("{Disk/7/Error=1}", counts(elements(archives("eventlogsourcesRefreshed"), "EventSource")));
	}

	@Test
	public void refusesToStartOffWindows() throws Exception
	{
		System.setProperty("eventlog.os.name", "Linux");
		try
		{
			new EventLog();
			fail("EventLog started off Windows");
		}
		catch (UnsupportedPlatformException expected)
		{
		}
		finally
		{
			// Restored so that tests running after this one can still build an EventLog.
			System.setProperty("eventlog.os.name", "Windows 10");
		}
	}
}
