package com.tektools.kernel.persist;

/**
 * Stand-in for the agent kernel's exception for a persisted file with nothing left to read.
 */
public class PersistorEOFException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PersistorEOFException(String message)
	{
		super(message);
	}
}
