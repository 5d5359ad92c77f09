package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stand-in for the server's collection bookkeeping: when each table was last collected for each
 * device, in the host table collection_status (host-schema.sql).
 */
public class CollectionDatabaseHandler
{
	public void updateCollectionStatus(int deviceId, String table) throws SQLException
	{
		DataManager dataMgr = DataManager.getInstance();
		DataConnection con = dataMgr.getConnection();
		try (PreparedStatement ps = con.prepareStatement(
				"REPLACE INTO collection_status (DeviceId, tableName, lastCollected) VALUES (?, ?, ?)"))
		{
			ps.setInt(1, deviceId);
			ps.setString(2, table);
			ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
		}
		finally
		{
			dataMgr.releaseConnection(con);
		}
	}
}
