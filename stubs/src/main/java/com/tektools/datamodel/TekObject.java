package com.tektools.datamodel;

/**
 * Stand-in for the agent kernel's repository object: anything with a key that a data object can
 * be filled from.
 */
public interface TekObject
{
	public String getKey();

	public DataModel populateFrom(TekObject obj);
}
