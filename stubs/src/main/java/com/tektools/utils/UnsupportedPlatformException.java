package com.tektools.utils;

/**
 * Stand-in for the agent kernel's exception for a module started on a platform it does not run on.
 */
public class UnsupportedPlatformException extends Exception
{
	private static final long serialVersionUID = 1L;

	public UnsupportedPlatformException()
	{
		super("platform not supported");
	}
}
