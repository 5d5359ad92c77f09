/*
 * Gathers the event-log database, XML, data-key and data-source constants into one public
 * interface, so classes in other packages reach the package-private constant interfaces through
 * it.
 */
package data.sys.log.eventlog;

import com.tektools.constants.Constants;

/**
 *
 * This interfaces first extends all of my other sub-type interfaces
 */
public interface EventLogModuleConstants extends EventLogDbConstants, EventLogXmlConstants, EventLogDataKeys,
												 EventLogDataSourceConstants, Constants{


	public static final String CONSTANTS_EVENTLOG_ALL = "all";

	public static final String OS_WIN_EVENTLOG_TYPE_ERROR = "Error";
	public static final String OS_WIN_EVENTLOG_TYPE_WARNING = "Warning";
	public static final String OS_WIN_EVENTLOG_TYPE_INFORMATION = "Information";
	public static final String OS_WIN_EVENTLOG_TYPE_SUCCESS_AUDIT = "Success Audit";
	public static final String OS_WIN_EVENTLOG_TYPE_FAILURE_AUDIT = "Failure Audit";


	/**
	 * Appended to a log's name to name the store for that log's last processed record number; for
	 * example, log "System" gives "Systemeventlog".
	 */
	public static final String CONSTANTS_WIN_EVENTLOG_RECORD_OFFSET_FILE = "eventlog";
}
