/*
 * Combines the XML and data-model event log archive processors into one processor by passing both,
 * XML first, to the delegating base class.
 */
package parse.sys.log.eventlog;

import com.tektools.kernel.persist.ArchiveProcessor;
import com.tektools.kernel.persist.DelegatingArchiveProcessor;

public class EventLogArchiveProcessor
    extends DelegatingArchiveProcessor
{

    public EventLogArchiveProcessor()
    {
        super(new ArchiveProcessor[] {
                                          new EventLogXmlArchiveProcessor(),
                                          new EventLogDataModelArchiveProcessor()
                                      });
    }
}
