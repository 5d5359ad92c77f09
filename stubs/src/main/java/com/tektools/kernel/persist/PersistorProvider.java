package com.tektools.kernel.persist;

import com.tektools.kernel.Module;
import com.tektools.kernel.persist.data.DataPersistor;
import com.tektools.kernel.persist.xml.XmlPersistor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the agent kernel's persistor provider: files in the agent's folder.
 */
public class PersistorProvider
{
	private Map m_XmlPersistors = new HashMap();

	public DataPersistor getDataPersistor(String name)
	{
		return new DataPersistor(new File(Module.getPath(), name));
	}

	/**
	 * The same instance for the same name, so that its callers can synchronize on it.
	 */
	public synchronized XmlPersistor getXmlPersistor(String name)
	{
		XmlPersistor persistor = (XmlPersistor) m_XmlPersistors.get(name);
		if (persistor == null)
		{
			persistor = new XmlPersistor(name);
			m_XmlPersistors.put(name, persistor);
		}
		return persistor;
	}
}
