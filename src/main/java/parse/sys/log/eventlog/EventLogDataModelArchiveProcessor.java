/*
 * Data-model archive processor for event log data that logs a line for each bean it handles and
 * then leaves the work to the base class.
 */
package parse.sys.log.eventlog;

import com.tektools.datamodel.utils.DataModelArchiveProcessor;
import com.tektools.utils.Collectible;
import com.tektools.utils.license.LicenseUtils;

import data.sys.log.eventlog.EventLogModuleConstants;

import org.apache.log4j.Logger;

public class EventLogDataModelArchiveProcessor
    extends DataModelArchiveProcessor
    implements EventLogModuleConstants
{
    private Logger m_Logger = Logger.getLogger(EventLogDataModelArchiveProcessor.class.getName());

    public int handleBean(Object bean, Collectible collectible)
    {
        m_Logger.info("Handling beans for EventLogs data");

        return super.handleBean(bean, collectible);
    }

    /**
     * Licensing depends only on whether the server is licensed; the collectible and object
     * arguments are ignored.
     */
    public boolean isLicensed(Collectible collectible, Object obj)
    {
        return LicenseUtils.getInstance().isServerLicensed();
    }
}
