package com.tektools.datamodel;

import com.tektools.utils.Collectible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the agent kernel's repository container: it builds the data objects its definition
 * names from each parsed record and keeps them by key.
 */
public abstract class Container implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map m_Definition = new HashMap();
	private Map m_DataModelMap = new HashMap();

	public void useDefinition(Map definition)
	{
		m_Definition = definition;
	}

	public void clearDataModelMap()
	{
		m_DataModelMap.clear();
	}

	protected abstract List preprocess(TekObject obj, String dataType);

	public abstract void handleNewDataObject(DataModel dmO);

	public abstract String getArchiveName();

	public abstract boolean insertToDB(Collectible collectible);

	/**
	 * For each data-object class of the definition whose name is the record's, creates the object,
	 * fills it from the record and hands on each object that preprocess keeps.
	 */
	public void refresh(String recordName, TekObject record) throws Exception
	{
		Iterator iter = m_Definition.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			if (!((Class) entry.getKey()).getSimpleName().equals(recordName))
				continue;
			Class[] classes = (Class[]) entry.getValue();
			for (int i = 0; i < classes.length; i++)
			{
				TekObject obj = (TekObject) classes[i].getDeclaredConstructor().newInstance();
				obj.populateFrom(record);
				List kept = preprocess(obj, recordName);
				for (int j = 0; j < kept.size(); j++)
				{
					DataModel dmO = (DataModel) kept.get(j);
					m_DataModelMap.put(((TekObject) dmO).getKey(), dmO);
					handleNewDataObject(dmO);
				}
			}
		}
	}
}
