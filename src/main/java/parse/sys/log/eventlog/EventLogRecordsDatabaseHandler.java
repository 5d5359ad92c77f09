/*
 * Writes one event log record per call into the main event log table. getInstance builds a new
 * handler on every call and stores the latest in the static field. updateData builds an insert
 * statement from the column-to-value map, logs it, and runs it on a connection taken from the data
 * manager.
 */
package parse.sys.log.eventlog;

import com.tektools.datamodel.utils.CollectionDatabaseHandler;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

public class EventLogRecordsDatabaseHandler
    extends CollectionDatabaseHandler
    implements EventLogModuleConstants
{
    private static EventLogRecordsDatabaseHandler m_EventLogRecordsDataInsertor;

    private static Logger         m_Logger       =
        Logger.getLogger(EventLogRecordsDatabaseHandler.class.getName());

    private EventLogRecordsDatabaseHandler()
    {
    }

    public static EventLogRecordsDatabaseHandler getInstance()
    {
        m_EventLogRecordsDataInsertor = new EventLogRecordsDatabaseHandler();
        return m_EventLogRecordsDataInsertor;
    }

    public void updateData(Map insertFields)
        throws SQLException
    {
        String         insert  = null;
        DataManager    dataMgr = DataManager.getInstance();
        DataConnection  con     = null;

        try
        {
            con     = dataMgr.getConnection();
            insert  = dataMgr.buildSQLInsertStatement(DB_WIN_EVENT_LOG_MAIN, insertFields);
            String msg     = "EventLogRecordsDatabaseHandler Insert stmt = " + insert;
            m_Logger.info(msg);

            con.executeUpdate(insert);
        }
        catch (SQLException sqle)
        {
            // SQL errors are logged with the statement text, which is still null if building it
            // failed, and are not rethrown, so SQL failures inside the try do not reach the
            // caller.
            m_Logger.error("EventLogRecordsDatabaseHandler SQLException caught " + "(" + sqle.getMessage() +
                           ") during executUpdate of sql statement-->" + insert);
        }
        finally
        {
            // Release runs in finally, so the connection goes back even after a failed insert; con
            // is still null here if getConnection threw.
            dataMgr.releaseConnection(con);
        }
    }
}
