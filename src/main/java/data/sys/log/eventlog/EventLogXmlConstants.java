package data.sys.log.eventlog;

/**
 * This file accumulates the names used to represent the event-log Xml 
 * data.
 */
interface EventLogXmlConstants
{
	/** The <code>String</code> representing all events for a Windows environment */
	static final String XML_EVENTLOG_WIN					= "eventlog";
	
	/** The <code>String</code> representing one or more Event Sources that run within the Windows environment */
	static final String XML_EVENTLOG_SOURCES_WIN ="eventlogsources";	
		/**
		 * Tag names used for event-source XML data.
		 */
		static final String TAG_EVENTLOG_EVENT_SOURCE_MAIN = "EventSourceMain";
		static final String TAG_EVENTLOG_EVENT_SOURCE      = "EventSource";		

		/**
		 * Tag names used for event-log record XML data.
		 */
		static final String TAG_EVENTLOG_EVENT_LOG_MAIN    = "EventLogMain";
		static final String TAG_EVENTLOG_EVENT_LOG_RECORD  = "EventLogRecord";
		
				
}
