package windows;

import com.tektools.agent.parser.ParsedRecord;
import com.tektools.kernel.Module;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Windows event log and its two programs, EventLog_alllogs and EventLog. The
 * event log is a folder (the setting eventlog.windows.logs, default "winlogs" in the agent's
 * folder) with one file <LogName>.log per log, one event a line of tab-separated key=value pairs.
 */
public class EventLogPrograms
{
	public static List run(String command, String[] params) throws IOException
	{
		if (command.equals("EventLog_alllogs"))
			return allLogs();
		if (command.equals("EventLog"))
			return events(params);
		throw new IOException("no such program: " + command);
	}

	private static File folder()
	{
		return new File(System.getProperty("eventlog.windows.logs", Module.getPath() + File.separator + "winlogs"));
	}

	/**
	 * One record per log, field log_name.
	 */
	private static List allLogs()
	{
		List records = new ArrayList();
		String[] names = folder().list();
		if (names == null)
			return records;
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++)
		{
			if (!names[i].endsWith(".log"))
				continue;
			ParsedRecord record = new ParsedRecord("EventLog_alllogs", "log_name");
			record.put("log_name", names[i].substring(0, names[i].length() - 4));
			records.add(record);
		}
		return records;
	}

	/**
	 * -sourcename L -monitorfile F [-recordoffset N]: each event of log L whose rec_num is above N,
	 * then the end-of-data record. The monitor file is the agent's; it is not read here.
	 */
	private static List events(String[] params) throws IOException
	{
		String logName = null;
		long offset = 0;
		for (int i = 0; i + 1 < params.length; i += 2)
		{
			if (params[i].equals("-sourcename"))
				logName = params[i + 1];
			else if (params[i].equals("-recordoffset"))
				offset = Long.parseLong(params[i + 1]);
		}
		List records = new ArrayList();
		List lines = Files.readAllLines(new File(folder(), logName + ".log").toPath());
		for (int i = 0; i < lines.size(); i++)
		{
			String[] pairs = ((String) lines.get(i)).split("\t");
			ParsedRecord record = new ParsedRecord("WinEventLogRecordDO", "rec_num");
			for (int p = 0; p < pairs.length; p++)
			{
				int eq = pairs[p].indexOf('=');
				if (eq > 0)
					record.put(pairs[p].substring(0, eq), pairs[p].substring(eq + 1));
			}
			record.put("log_name", logName);
			if (record.getKey() != null && Long.parseLong(record.getKey()) > offset)
				records.add(record);
		}
		ParsedRecord end = new ParsedRecord("WinEndDataDO", "log_name");
		end.put("log_name", logName);
		end.put("end_data_str", "end of data");
		records.add(end);
		return records;
	}
}
