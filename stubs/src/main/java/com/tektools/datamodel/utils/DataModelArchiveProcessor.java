package com.tektools.datamodel.utils;

import com.tektools.datamodel.Container;
import com.tektools.kernel.persist.ArchiveProcessor;
import com.tektools.utils.Collectible;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Stand-in for the server's processor of data-model archives: serialized beans, each handed to
 * handleBean.
 */
public abstract class DataModelArchiveProcessor extends ArchiveProcessor
{
	/**
	 * Hands a Container bean to its insertToDB; 1 when it was stored, else 0.
	 */
	public int handleBean(Object bean, Collectible collectible)
	{
		if (bean instanceof Container && ((Container) bean).insertToDB(collectible))
			return 1;
		return 0;
	}

	public void process(Collectible collectible) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(collectible.getFile())))
		{
			handleBean(in.readObject(), collectible);
		}
	}
}
