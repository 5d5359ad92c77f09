package com.tektools.kernel.persist.xml;

import com.tektools.kernel.persist.ArchiveProcessor;
import com.tektools.utils.Collectible;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Stand-in for the server's XML archive processor: parses the archive, namespace-aware, with the
 * handler its subclass picks; an archive with no handler is left alone.
 */
public abstract class SaxArchiveProcessor extends ArchiveProcessor
{
	public abstract ContentHandler createContentHandler(Collectible collectible);

	public void process(Collectible collectible) throws Exception
	{
		ContentHandler handler = createContentHandler(collectible);
		if (handler == null)
			return;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(collectible.getFile().toURI().toString()));
	}
}
