package com.tektools.kernel.persist;

import com.tektools.utils.Collectible;

/**
 * Stand-in for the server's archive processor: loads an archive that reached the server.
 */
public abstract class ArchiveProcessor
{
	public abstract boolean isLicensed(Collectible collectible, Object obj);

	public abstract void process(Collectible collectible) throws Exception;
}
