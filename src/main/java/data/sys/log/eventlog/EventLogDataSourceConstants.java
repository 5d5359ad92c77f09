package data.sys.log.eventlog;

/**
 * This file accumulates the names used to represent Event Log data sources (the commands).
 */
interface EventLogDataSourceConstants
{
	/** The name of the command that retrieves Event-Log records from a Windows environment: */
	public static final String CMD_WIN_EVENTLOG = "EventLog";

	/** The name of the command that retrieves Event-Log records of all logs from a Windows environment: */
	public static final String CMD_WIN_EVENTLOG_ALLLOGS = CMD_WIN_EVENTLOG + "_alllogs";
}
