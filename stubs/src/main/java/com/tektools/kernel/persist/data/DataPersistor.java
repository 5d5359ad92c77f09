package com.tektools.kernel.persist.data;

import com.tektools.kernel.persist.PersistorEOFException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Stand-in for the agent kernel's data persistor: longs read and written from the start of one
 * file, so a write replaces what the next read gives.
 */
public class DataPersistor
{
	private File m_File;
	private RandomAccessFile m_Data;

	public DataPersistor(File file)
	{
		m_File = file;
		try
		{
			m_Data = new RandomAccessFile(file, "rw");
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void writeLong(long value)
	{
		try
		{
			m_Data.writeLong(value);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public long readLong() throws PersistorEOFException
	{
		try
		{
			return m_Data.readLong();
		}
		catch (EOFException e)
		{
			throw new PersistorEOFException("no long left in " + m_File);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public long getSize()
	{
		return m_File.length();
	}

	public void close()
	{
		try
		{
			m_Data.close();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
