package com.tektools.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the server's database connection.
 */
public class DataConnection
{
	private Connection m_Connection;

	public DataConnection(Connection connection)
	{
		m_Connection = connection;
	}

	public int executeUpdate(String sql) throws SQLException
	{
		try (Statement st = m_Connection.createStatement())
		{
			return st.executeUpdate(sql);
		}
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return m_Connection.prepareStatement(sql);
	}

	public void close() throws SQLException
	{
		m_Connection.close();
	}
}
