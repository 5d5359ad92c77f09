/*
 * SAX handler that turns event source elements into rows of the event log sources table.
 * startDocument creates a single field map, startElement fills it from each source element's
 * attributes, and endElement passes it to the sources database handler, which writes it with a
 * replace statement. At the end of the document the collection status for the device is updated
 * against the sources table; unlike the records handler, this map is never cleared and no device
 * id is put into it.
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

public class EventLogSourcesContentHandler
    extends DefaultHandler
    implements EventLogModuleConstants
{
    private Logger                       m_Logger = Logger.getLogger(EventLogSourcesContentHandler.class.getName());
    private Collectible                  m_Collectible;
    private EventLogSourcesDatabaseHandler m_DbHandler;
    private long                         m_Count;
    private String                       m_LogName;
    /**
     * The event id is kept as a string here, so it is stored as normalized text rather than parsed
     * as a number.
     */
    private String                       m_EventID;
    private String                       m_EventType;
    private String                       m_EventSource;
    private String                       m_User;
    private String                       m_Message;
    /**
     * Reused for every source element; each key is rewritten for each source, so no value carries
     * over from one row to the next.
     */
    private Map                          m_ReplaceFields;

    public EventLogSourcesContentHandler(Collectible collectible)
    {
        m_Collectible = collectible;
        m_DbHandler   = EventLogSourcesDatabaseHandler.getInstance();
    }

    public void startDocument()
        throws SAXException
    {
        m_ReplaceFields = new HashMap();
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_EVENTLOG_EVENT_SOURCE))
        {
            m_LogName = atts.getValue(DK_EVENTLOG_WIN_LOGNAME);
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_LOGNAME, DataManager.getInstance().normalizeSQLString(m_LogName));
            m_EventSource = atts.getValue(DK_EVENTLOG_WIN_EVENT_SOURCE);
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_EVENTSOURCE, DataManager.getInstance().normalizeSQLString(m_EventSource));
            m_EventID = atts.getValue(DK_EVENTLOG_WIN_EVENT_ID);
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_EVENTID, DataManager.getInstance().normalizeSQLString(m_EventID));
            m_EventType = atts.getValue(DK_EVENTLOG_WIN_EVENT_TYPE);
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_EVENTTYPE, DataManager.getInstance().normalizeSQLString(m_EventType));
            m_Message = atts.getValue(DK_EVENTLOG_WIN_EVENT_MESSAGE);
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_SOURCE_DESCRIPTION,
                                DataManager.getInstance().normalizeSQLString(m_Message));
            // The count is the only numeric attribute; a missing or non-numeric value throws
            // NumberFormatException and aborts the parse.
            m_Count = Long.parseLong(atts.getValue(DK_EVENTLOG_WIN_EVENT_SOURCE_COUNT));
            m_ReplaceFields.put(DB_WIN_EVENT_LOG_SOURCES_SOURCE_COUNT, new Long(m_Count));            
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
            // Each closing source tag writes one row; SQL errors are logged and skipped, while
            // other exceptions stop parsing as a SAXException.
            if (localName.equalsIgnoreCase(TAG_EVENTLOG_EVENT_SOURCE))
            {
                m_DbHandler.updateData(m_ReplaceFields);
            }
        }
        catch (SQLException sqle)
        {
            m_Logger.error("EventLogSourcesContentHandler "+sqle.getMessage());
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
            // Called once after all sources are written; an SQL failure is logged and not
            // rethrown.
            m_DbHandler.updateCollectionStatus(m_Collectible.getDeviceId(), DB_WIN_EVENT_LOG_SOURCES);
        }
        catch (SQLException sqle)
        {
            m_Logger.error("EventLogSourcesContentHandler "+sqle.getMessage());
        }
    }
}
