/*
 * SAX handler that turns event log record elements into rows of the main event log table.
 * startDocument creates one field map shared by the whole parse, startElement fills it from the
 * attributes of each record element, and endElement hands the filled map to the records database
 * handler, which inserts it. Values put by one element stay in the map until a later element
 * overwrites them, because the map is cleared only in endDocument, after the collection status is
 * updated.
 */
package parse.sys.log.eventlog;

import com.tektools.utils.Collectible;
import com.tektools.utils.DataManager;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventLogRecordsContentHandler
    extends DefaultHandler
    implements EventLogModuleConstants
{
    private Logger                       m_Logger = Logger.getLogger(EventLogRecordsContentHandler.class.getName());
    private Collectible                  m_Collectible;
    private EventLogRecordsDatabaseHandler m_DbHandler;
    private long                         m_Time;
    private long                         m_RecNumber;
    private long                         m_EventID;
    private long                         m_TimeGenerated;
    private long                         m_TimeWritten;
    private String                       m_LogName;
    private String                       m_EventType;
    private String                       m_EventSource;
    private String                       m_User;
    private String                       m_Message;
    /**
     * Column-name-to-value map reused for every record; startDocument must create it before any
     * element arrives, or startElement fails on a null map.
     */
    private Map                          m_InsertFields;

    public EventLogRecordsContentHandler(Collectible collectible)
    {
        m_Collectible = collectible;
        m_DbHandler   = EventLogRecordsDatabaseHandler.getInstance();
    }

    public void startDocument()
        throws SAXException
    {
        m_InsertFields = new HashMap();
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException
    {
        // Put on every element, not just records, so the device id is in the map before the first
        // insert; repeated puts overwrite the same key.
        m_InsertFields.put("DeviceId", new Integer(m_Collectible.getDeviceId()));

        if (localName.equalsIgnoreCase(TAG_EVENTLOG_EVENT_LOG_MAIN))
        {
            // The main element's time is stored once and carried into every later record insert,
            // since the map is not reset between records; a missing or non-numeric value throws
            // NumberFormatException out of the parser.
            m_Time   = Long.parseLong(atts.getValue("time"));
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_TIME, new Long(m_Time));
        }

        if (localName.equalsIgnoreCase(TAG_EVENTLOG_EVENT_LOG_RECORD))
        {
            m_LogName = atts.getValue(DK_EVENTLOG_WIN_LOGNAME);
            // String attributes go through the data manager's normalizeSQLString before entering
            // the map that later builds the SQL insert.
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_LOGNAME, DataManager.getInstance().normalizeSQLString(m_LogName));
            String recNum = atts.getValue(DK_EVENTLOG_WIN_REC_NUM);
            m_Logger.info("EventLogRecordsContentHandler recNum-->"+recNum);
            // A missing record number is stored as 0 instead of failing; the event id and both
            // times below have no such fallback and must be present and numeric.
            if (recNum != null){
                m_RecNumber = Long.parseLong(atts.getValue(DK_EVENTLOG_WIN_REC_NUM));
            } else {
                m_RecNumber = 0;
            }
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_RECNUM, new Long(m_RecNumber));
            m_EventSource = atts.getValue(DK_EVENTLOG_WIN_EVENT_SOURCE);
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_EVENTSOURCE, DataManager.getInstance().normalizeSQLString(m_EventSource));
            m_EventID = Long.parseLong(atts.getValue(DK_EVENTLOG_WIN_EVENT_ID));
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_EVENTID, new Long(m_EventID));
            m_EventType = atts.getValue(DK_EVENTLOG_WIN_EVENT_TYPE);
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_EVENTTYPE, DataManager.getInstance().normalizeSQLString(m_EventType));
            m_Message = atts.getValue(DK_EVENTLOG_WIN_EVENT_MESSAGE);
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_EVENTMSG, DataManager.getInstance().normalizeSQLString(m_Message));
            m_User = atts.getValue(DK_EVENTLOG_WIN_USER);
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_EVENTUSER, DataManager.getInstance().normalizeSQLString(m_User));
            m_TimeGenerated = Long.parseLong(atts.getValue(DK_EVENTLOG_WIN_TIME_GENERATED));
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_TIMEGENERATED, new Long(m_TimeGenerated));
            m_TimeWritten = Long.parseLong(atts.getValue(DK_EVENTLOG_WIN_TIME_WRITTEN));
            m_InsertFields.put(DB_WIN_EVENT_LOG_MAIN_TIMEWRITTEN, new Long(m_TimeWritten));
                        
        }
    }

    public void characters(char ch[], int start, int length)
        throws SAXException
    {
    }

    public void endElement(String url, String localName, String qname)
        throws SAXException
    {
        try
        {
            // Only the closing record tag triggers an insert, so each record becomes one row built
            // from the values gathered at its start tag plus any earlier values left in the map.
            if (localName.equalsIgnoreCase(TAG_EVENTLOG_EVENT_LOG_RECORD))
            {
                m_DbHandler.updateData(m_InsertFields);
            }
        }
        catch (SQLException sqle)
        {
            // SQL failures are logged and parsing goes on with the next record; any other
            // exception aborts the parse as a SAXException.
            m_Logger.error("EventLogRecordsContentHandler "+sqle.getMessage());
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }

    public void endDocument()
        throws SAXException
    {
        try
        {
            // Runs once at the end, recording the collection status for this device against the
            // main table before the map is emptied; an SQL failure here is only logged.
            m_DbHandler.updateCollectionStatus(m_Collectible.getDeviceId(), DB_WIN_EVENT_LOG_MAIN);
            m_InsertFields.clear();
        }
        catch (SQLException sqle)
        {
            m_Logger.error("EventLogRecordsContentHandler "+sqle.getMessage());
        }
    }
}
