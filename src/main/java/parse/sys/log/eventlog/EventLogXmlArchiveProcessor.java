/*
 * Picks the SAX content handler for an event log archive from the start of its archive name, and
 * reports licensing from the server license alone.
 */
package parse.sys.log.eventlog;

import com.tektools.kernel.persist.xml.SaxArchiveProcessor;
import com.tektools.utils.Collectible;
import com.tektools.utils.license.LicenseUtils;

import data.sys.log.eventlog.EventLogModuleConstants;

import org.apache.log4j.Logger;
import org.xml.sax.ContentHandler;

public class EventLogXmlArchiveProcessor
    extends SaxArchiveProcessor
    implements EventLogModuleConstants
{
    private Logger m_Logger=Logger.getLogger(EventLogXmlArchiveProcessor.class.getName());

    public EventLogXmlArchiveProcessor()
    {
    }

    public ContentHandler createContentHandler(Collectible collectible)
    {
        String lookup = collectible.getArchiveName();
        m_Logger.info("EventLogArchiveProcessor creating content handler for: " + lookup);

        // Stays null when the name matches neither prefix, so such archives get no handler from
        // this processor.
        ContentHandler handler = null;

        // The more specific prefix must be checked first, since it also starts with "eventlog"
        if (lookup.startsWith(XML_EVENTLOG_SOURCES_WIN))
        {
            handler = new EventLogSourcesContentHandler(collectible);
        }
        else if (lookup.startsWith(XML_EVENTLOG_WIN))
        {
            handler = new EventLogRecordsContentHandler(collectible);
        }

        return handler;
    }

    public boolean isLicensed(Collectible collectible, Object obj)
    {
        // Neither the collectible nor the object argument is used; only the server license
        // decides.
        return LicenseUtils.getInstance().isServerLicensed();
    }
}
