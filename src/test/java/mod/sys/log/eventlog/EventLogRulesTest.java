/*
 * Hands policies to an EventLog as query strings, in both the colon-separated rule form and the
 * name=value field form. It then checks the rules engines configured per log and what an
 * EventLogAnalyzer does with records fed to it: which records an engine keeps to collect, and
 * which traps reach traps.log once persistContainer runs. Each test gets a new temporary directory
 * and EventLog. The engines are read back through a new EventLogRules, which sees the rules last
 * handed to the EventLog.
 */
package mod.sys.log.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tektools.agent.policy.Query;
import com.tektools.kernel.Module;

import data.sys.log.eventlog.WinEventLogRecordDO;
import data.sys.log.eventlog.analyzer.EventLogAnalyzer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mod.sys.log.eventlog.rule.EventLogRulesEngine;
import mod.sys.log.eventlog.rule.EventType;
import mod.sys.log.eventlog.utils.EventLogRules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The policy as the host hands it in, and the engines as the analyzer applies them.
 */
public class EventLogRulesTest
{
	/**
	 * One time for all records, so records at NOW pass the one-day age rule.
	 */
	private static final long NOW = System.currentTimeMillis();
	private EventLog m_EventLog;
	private List m_Analyzers = new ArrayList();

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("eventlog.agent.dir", Files.createTempDirectory("agent").toString());
		System.setProperty("eventlog.os.name", "Windows 10");
		m_EventLog = new EventLog();
	}

	@After
	public void stopAnalyzers()
	{
		// Runs after every test, even a failed one, refreshing each analyzer the test made.
		for (int i = 0; i < m_Analyzers.size(); i++)
			((EventLogAnalyzer) m_Analyzers.get(i)).refresh();
	}

	private void policy(String... queries)
	{
		List policy = new ArrayList();
		for (int i = 0; i < queries.length; i++)
			policy.add(new Query(queries[i], true));
		m_EventLog.setPolicy(policy);
	}

	private static List engines(String log)
	{
		// The value for a log with no valid rule is null.
		return (List) new EventLogRules().getConfiguredRules().get(log);
	}

	private static EventLogRulesEngine engine(String log, int index)
	{
		return (EventLogRulesEngine) engines(log).get(index);
	}

	private EventLogAnalyzer analyzer(String log)
	{
		EventLogAnalyzer analyzer = new EventLogAnalyzer(log);
		m_Analyzers.add(analyzer);
		return analyzer;
	}

	private static WinEventLogRecordDO record(long recNum, String type, String source, long id, long timeGen)
	{
		WinEventLogRecordDO record = new WinEventLogRecordDO();
		record.setLog_name("System");
		record.setRec_num(recNum);
		record.setEvent_type(type);
		record.setEvent_source(source);
		record.setEvent_id(id);
		record.setTime_gen(timeGen);
		// The message carries the record number so traps() can tell which record each trap came
		// from.
		record.setEvent_msg("m" + recNum);
		return record;
	}

	/** Each trap sent: its specific type and event message. */
	private static List traps() throws Exception
	{
		List traps = new ArrayList();
		File log = new File(Module.getPath(), "traps.log");
		// No trap log yet means no traps.
		List lines = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList();
		for (int i = 0; i < lines.size(); i++)
		{
			String[] trap = ((String) lines.get(i)).split("\t");
			// Field 1 is the trap type and field 9 the event message; the limit of 2 keeps any '='
			// inside the message.
			traps.add(trap[1] + " " + trap[9].split("=", 2)[1]);
		}
		return traps;
	}

	@Test
	public void ruleStringSelectsBySourceIdAndTypeAndSortsByAction() throws Exception
	{
		// Source DISK matches disk and Disk alike, so rule 1 takes records 1 and 2; record 3 has
		// another source and record 4 another id.
		policy("rule=1:System:DISK:7:Error|Warning:record", "rule=2:System:all:all:Error:notify");
		EventLogAnalyzer analyzer = analyzer("System");
		WinEventLogRecordDO[] records = { record(1, "Error", "disk", 7, NOW), record(2, "Warning", "Disk", 7, NOW),
				record(3, "Error", "Tcpip", 7, NOW), record(4, "Error", "Disk", 8, NOW), record(5, "Information", "Disk", 7, NOW) };
		for (int i = 0; i < records.length; i++)
			analyzer.handleNewDataObject(records[i]);

		assertEquals(Arrays.asList(records[0], records[1]), engine("System", 0).getValidToCollectList());
		// Rule 2 only notifies, so nothing goes to its collect list.
		assertEquals(new ArrayList(), engine("System", 1).getValidToCollectList());
		analyzer.persistContainer();
		// Type 11 for each error, records 1, 3 and 4, all through rule 2; the warning, record 2,
		// has no notify rule.
		assertEquals(Arrays.asList("11 m1", "11 m3", "11 m4"), traps());
	}

	@Test
	public void fieldFormGivesTheSameActionsAsTheRuleString()
	{
		// The same rule in both forms, plus a field-form rule whose notify is TTNULL.
		policy("rule=1:System:all:all:Error|Warning:record|notify",
				"ruleId=2&eventLog=Application&eventSource=all&eventId=all&record=Error|Warning&notify=Error|Warning",
				"ruleId=3&eventLog=Security&eventSource=all&eventId=all&record=Error|Warning&notify=TTNULL");

		Map actions = engine("System", 0).getEventTypesToActionMap();
		// A TreeMap gives a fixed string; the field form must yield an equal map.
		assertEquals("{Error=[record, notify], Warning=[record, notify]}", new TreeMap(actions).toString());
		assertEquals(actions, engine("Application", 0).getEventTypesToActionMap());
		// TTNULL leaves only the record action.
		assertEquals("{Error=[record], Warning=[record]}", new TreeMap(engine("Security", 0).getEventTypesToActionMap()).toString());
	}

	@Test
	public void badRulesAreSkippedAndAnEmptyPolicyKeepsTheRules()
	{
		// Every System rule is bad: a non-numeric rule id, a rule string with no action, and
		// eventId abc in both forms; only rule 6 is valid.
		policy("ruleId=x&eventLog=System&eventSource=all&eventId=all&record=Error&notify=ttnull",
				"rule=3:System:all:all:Error",
				"rule=4:System:all:abc:Error:record",
				"ruleId=5&eventLog=System&eventSource=all&eventId=abc&record=Error&notify=ttnull",
				"rule=6:Application:all:all:Error:record");

		// With every System rule skipped, System has no engine list at all.
		assertNull(engines("System"));
		assertEquals(6, engine("Application", 0).getId());
		m_EventLog.setPolicy(new ArrayList());
		m_EventLog.setPolicy(null);
		// An empty or a null policy leaves the earlier rule 6 in place.
		assertEquals(1, engines("Application").size());
	}

	@Test
	public void policyHandedInAgainReplacesTheRules() throws Exception
	{
		policy("rule=1:System:all:all:Error:notify", "rule=2:Application:all:all:Error:notify");
		policy("rule=3:System:all:all:Error:notify");

		// The second policy replaces the whole rule set, so the Application rule is gone.
		assertNull(engines("Application"));
		assertEquals(1, engines("System").size());
		EventLogAnalyzer analyzer = analyzer("System");
		analyzer.handleNewDataObject(record(1, "Error", "Disk", 7, NOW));
		analyzer.persistContainer();
		// Only rule 3 notifies now, giving one trap of type 11.
		assertEquals(Arrays.asList("11 m1"), traps());
	}

	@Test
	public void engineRejectsEventsOlderThanADayAndFiltersByType() throws Exception
	{
		policy("rule=1:System:all:all:Error|Warning:record");
		analyzer("System");
		EventLogRulesEngine engine = engine("System", 0);

		// 25 hours before NOW is past the one-day limit, and the failed rule is named.
		assertFalse(engine.isValid(record(1, "Error", "Disk", 7, NOW - 25 * 3600000L)));
		assertEquals("EventTimeGenerated", engine.getFailedRuleName());
		Map types = new HashMap();
		types.put("error", "error");
		// An added EventType rule keyed by lower-case error keeps only errors.
		engine.addRule(new EventType(types));
		assertFalse(engine.isValid(record(2, "Warning", "Disk", 7, NOW)));
		assertEquals("EventType", engine.getFailedRuleName());
		// ERROR passes, so the type match ignores case.
		assertTrue(engine.isValid(record(3, "ERROR", "Disk", 7, NOW)));
	}

	@Test
	public void eachEventTypeSendsItsOwnTrap() throws Exception
	{
		policy("rule=1:System:all:all:Error|Warning|Information|Success Audit|Failure Audit|Critical:notify");
		EventLogAnalyzer analyzer = analyzer("System");
		String[] types = { "Error", "Warning", "Information", "Success Audit", "Failure Audit", "Critical" };
		for (int i = 0; i < types.length; i++)
			analyzer.handleNewDataObject(record(i, types[i], "Disk", 7, NOW));
		analyzer.persistContainer();

		// Types 11 to 15 go to Error, Warning, Information, Success Audit and Failure Audit in
		// that order; Critical, record 5, sends no trap.
		assertEquals(Arrays.asList("11 m0", "12 m1", "13 m2", "14 m3", "15 m4"), traps());
	}
}
