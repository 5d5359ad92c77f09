package data.sys.log.eventlog;

import com.tektools.constants.DbConstants;

/**
 * This file accumulates the names used to represent the event-log Database Entities...
 */
interface EventLogDbConstants extends DbConstants 
{
	/** Name of the table that stores the operating system's Event Log information */
	static final String DB_WIN_EVENT_LOG_MAIN			= "win_event_log_main";
	/**
	 * Column names of the win_event_log_main table follow.
	 */
	static final String DB_WIN_EVENT_LOG_MAIN_TIME	 	= "Time";
	static final String DB_WIN_EVENT_LOG_MAIN_RECNUM	= "recNum";
	static final String DB_WIN_EVENT_LOG_MAIN_LOGNAME	= "logName";
	static final String DB_WIN_EVENT_LOG_MAIN_EVENTID	= "eventId";
	static final String DB_WIN_EVENT_LOG_MAIN_EVENTTYPE	= "eventType";
	static final String DB_WIN_EVENT_LOG_MAIN_EVENTSOURCE	= "eventSource";
	static final String DB_WIN_EVENT_LOG_MAIN_EVENTUSER	= "eventUser";
	static final String DB_WIN_EVENT_LOG_MAIN_EVENTMSG	= "eventMsg";
    static final String DB_WIN_EVENT_LOG_MAIN_TIMEGENERATED = "timeGenerated";
    static final String DB_WIN_EVENT_LOG_MAIN_TIMEWRITTEN =   "timeWritten";

	/** Name of the table that stores the operating system's recognized Event Sources */
	static final String DB_WIN_EVENT_LOG_SOURCES			= "win_event_log_sources";
	/**
	 * Column names of win_event_log_sources; the first four share their spelling with the main
	 * table's columns.
	 */
	static final String DB_WIN_EVENT_LOG_SOURCES_LOGNAME	= "logName";
	static final String DB_WIN_EVENT_LOG_SOURCES_EVENTSOURCE	= "eventSource";
	static final String DB_WIN_EVENT_LOG_SOURCES_EVENTID	= "eventId";
	static final String DB_WIN_EVENT_LOG_SOURCES_EVENTTYPE	= "eventType";
	static final String DB_WIN_EVENT_LOG_SOURCES_SOURCE_DESCRIPTION = "sourceDescription";
	/**
	 * The column is named eventCount, while the matching data key is event_source_count.
	 */
	static final String DB_WIN_EVENT_LOG_SOURCES_SOURCE_COUNT = "eventCount";
}
