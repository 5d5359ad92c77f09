package data.sys.log.eventlog;

/**
 * This file accumulates the key-names used to represent Event Log information
 * when instantiated as a Data Model.
 */
interface EventLogDataKeys
{
	/** The key-name used to represent an event's Log Name */
	static final String DK_EVENTLOG_WIN_LOGNAME 		= "log_name";

	/** The key-name used to represent an event's Source */
	static final String DK_EVENTLOG_WIN_EVENT_SOURCE 	= "event_source";

	/** The key-name used to represent an event's ID */
	static final String DK_EVENTLOG_WIN_EVENT_ID 		= "event_id";

	/** The key-name used to represent an event's message */
	static final String DK_EVENTLOG_WIN_EVENT_MESSAGE 	= "event_msg";

	/** The key-name used to represent an event's type */
	static final String DK_EVENTLOG_WIN_EVENT_TYPE 	= "event_type";

	/** The key-name used to represent an event's source count: number of occurrences of that source,event id across all log files */
	static final String DK_EVENTLOG_WIN_EVENT_SOURCE_COUNT 	= "event_source_count";

	/** The key-name used to represent the record #, within the event-log file; taken together with the log-name, make an event UID */
	static final String DK_EVENTLOG_WIN_REC_NUM 		= "rec_num";

	/** The key-name used to represent an event's originating user ID */
	static final String DK_EVENTLOG_WIN_USER			= "user";

	/**
	 * Key-name for the event's generated time; same spelling as the long field time_gen in
	 * WinEventLogRecordDO.
	 */
	static final String DK_EVENTLOG_WIN_TIME_GENERATED 		= "time_gen";
	
	/**
	 * Key-name for the event's written time; same spelling as the long field time_writ.
	 */
	static final String DK_EVENTLOG_WIN_TIME_WRITTEN 		= "time_writ";
	
	static final String DK_EVENTLOG_WIN_COMPUTER_NAME 		= "computer_name";
	
	/**
	 * Key-name for the generated time kept as a String, separate from the numeric time_gen.
	 */
	static final String DK_EVENTLOG_WIN_SYS_TIME_GENERATED 	= "system_time_gen";
	
	/**
	 * Key-name for the written time kept as a String, separate from the numeric time_writ.
	 */
	static final String DK_EVENTLOG_WIN_SYS_TIME_WRITTEN 	= "system_time_writ";
}
