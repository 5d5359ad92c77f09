package com.tektools.datamodel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Stand-in for the agent kernel's data object base: fills its fields by name from a parsed
 * record.
 */
public abstract class DataModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Copies into each field of this object the value src holds under the field's name; with
	 * convert, the text is turned into the field's type (a long field from "42").
	 */
	public DataModel populate(boolean convert, TekObject src)
	{
		if (!(src instanceof Map))
			return this;
		Map values = (Map) src;
		for (Class c = getClass(); c != DataModel.class; c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Object value = values.get(fields[i].getName());
				if (value == null || Modifier.isStatic(fields[i].getModifiers()))
					continue;
				if (convert && fields[i].getType() == long.class)
					value = Long.valueOf(value.toString().trim());
				try
				{
					fields[i].setAccessible(true);
					fields[i].set(this, value);
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
		return this;
	}
}
