package com.tektools.kernel.persist.xml;

import com.tektools.kernel.Module;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stand-in for the agent kernel's XML archive persistor: each document is one archive in the
 * agent's folder, never written over one the server has not taken yet: the first free of
 * name.xml, name.2.xml, name.3.xml, ...
 */
public class XmlPersistor
{
	private interface Step
	{
		void run() throws Exception;
	}

	private String m_Name;
	private OutputStream m_Out;
	private XMLStreamWriter m_Writer;

	public XmlPersistor(String name)
	{
		m_Name = name;
	}

	private void write(Step step)
	{
		try
		{
			step.run();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("XmlPersistor could not write " + m_Name, e);
		}
	}

	private void writeAttributes(Map atts) throws Exception
	{
		for (Iterator iter = atts.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry att = (Map.Entry) iter.next();
			m_Writer.writeAttribute((String) att.getKey(), (String) att.getValue());
		}
	}

	public void startDocument()
	{
		write(() -> {
			String dir = Module.getPath();
			File file = new File(dir, m_Name + ".xml");
			for (int i = 2; file.exists(); i++)
				file = new File(dir, m_Name + "." + i + ".xml");
			m_Out = new FileOutputStream(file);
			m_Writer = XMLOutputFactory.newInstance().createXMLStreamWriter(m_Out, "UTF-8");
			m_Writer.writeStartDocument("UTF-8", "1.0");
		});
	}

	public void writeStartElement(String name, Map atts)
	{
		write(() -> {
			m_Writer.writeStartElement(name);
			writeAttributes(atts);
		});
	}

	public void writeEmptyElement(String name, Map atts)
	{
		write(() -> {
			m_Writer.writeEmptyElement(name);
			writeAttributes(atts);
		});
	}

	public void writeEndElement(String name)
	{
		write(() -> m_Writer.writeEndElement());
	}

	public void endDocument()
	{
		write(() -> {
			m_Writer.writeEndDocument();
			m_Writer.close();
			m_Out.close();
		});
	}
}
