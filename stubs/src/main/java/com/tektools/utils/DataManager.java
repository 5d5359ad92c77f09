package com.tektools.utils;

import com.tektools.kernel.Module;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the server's database access, over the JDBC URL of the setting eventlog.db.url
 * (default: an H2 database in MySQL mode in the agent's folder). The first connection creates the
 * host's tables (host-schema.sql) and the module's (eventlog-schema.sql).
 */
public class DataManager
{
	private static DataManager m_Instance;

	private String m_Url;
	private boolean m_SchemaCreated;

	private DataManager()
	{
		m_Url = System.getProperty("eventlog.db.url", "jdbc:h2:" + Module.getPath() + "/eventlogdb;MODE=MySQL");
	}

	public static synchronized DataManager getInstance()
	{
		if (m_Instance == null)
			m_Instance = new DataManager();
		return m_Instance;
	}

	public synchronized DataConnection getConnection() throws SQLException
	{
		DataConnection con = new DataConnection(DriverManager.getConnection(m_Url, "sa", ""));
		if (!m_SchemaCreated)
		{
			con.executeUpdate("RUNSCRIPT FROM 'classpath:/host-schema.sql'");
			con.executeUpdate("RUNSCRIPT FROM 'classpath:/eventlog-schema.sql'");
			m_SchemaCreated = true;
		}
		return con;
	}

	public void releaseConnection(DataConnection con)
	{
		try
		{
			if (con != null)
				con.close();
		}
		catch (SQLException e)
		{
			// the connection is gone either way
		}
	}

	/**
	 * s as a quoted SQL literal, quotes doubled; NULL for null.
	 */
	public String normalizeSQLString(String s)
	{
		return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
	}

	public String buildSQLInsertStatement(String table, Map fields)
	{
		return buildStatement("INSERT", table, fields);
	}

	public String buildSQLReplaceStatement(String table, Map fields)
	{
		return buildStatement("REPLACE", table, fields);
	}

	/**
	 * The map's values stand as they are: strings already normalized, numbers as numbers.
	 */
	private String buildStatement(String verb, String table, Map fields)
	{
		StringBuffer keys = new StringBuffer();
		StringBuffer values = new StringBuffer();
		for (Iterator iter = fields.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry field = (Map.Entry) iter.next();
			keys.append(keys.length() > 0 ? ", " : "").append(field.getKey());
			values.append(values.length() > 0 ? ", " : "").append(field.getValue());
		}
		return verb + " INTO " + table + " (" + keys + ") VALUES (" + values + ")";
	}
}
