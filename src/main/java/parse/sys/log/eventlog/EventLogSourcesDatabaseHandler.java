/*
 * Writes event source rows into the event log sources table. getInstance creates a fresh handler
 * on every call and keeps the latest one in a static field. updateData builds a replace statement
 * from the column-to-value map, logs it, and executes it on a connection borrowed from the data
 * manager, returning the connection afterwards.
 */
package parse.sys.log.eventlog;

import com.tektools.datamodel.utils.CollectionDatabaseHandler;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

public class EventLogSourcesDatabaseHandler
    extends CollectionDatabaseHandler
    implements EventLogModuleConstants
{
    private static EventLogSourcesDatabaseHandler m_EventLogSourcesDataInsertor;

    private static Logger         m_Logger       =
        Logger.getLogger(EventLogSourcesDatabaseHandler.class.getName());

    private EventLogSourcesDatabaseHandler()
    {
    }

    public static EventLogSourcesDatabaseHandler getInstance()
    {
        m_EventLogSourcesDataInsertor = new EventLogSourcesDatabaseHandler();
        return m_EventLogSourcesDataInsertor;
    }

    public void updateData(Map replaceFields)
        throws SQLException
    {
        String         replace  = null;
        DataManager    dataMgr = DataManager.getInstance();
        DataConnection  con     = null;

        try
        {
            con     = dataMgr.getConnection();
            replace  = dataMgr.buildSQLReplaceStatement(DB_WIN_EVENT_LOG_SOURCES,
                                                        replaceFields);
            String msg     = "EventLogSourcesDatabaseHandler Replace stmt = " + replace;
            m_Logger.info(msg);

            con.executeUpdate(replace);
        }
        catch (SQLException sqle)
        {
            // Errors from getting the connection, building the statement or running it are logged
            // with the statement text, which is null if building failed, and are not passed on to
            // the caller.
            m_Logger.error("EventLogSourcesDatabaseHandler SQLException caught " + "(" + sqle.getMessage() +
                           ") during executUpdate of sql statement-->" + replace);
        }
        finally
        {
            // Release runs in finally, so the connection is returned even after a failed update;
            // con is null if getConnection threw.
            dataMgr.releaseConnection(con);
        }
    }
}
