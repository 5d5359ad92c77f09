/*
 * Counts how often each distinct source record occurs and writes the counts for one log as an XML
 * document through the module's persistor. The constructor starts a background thread that polls
 * once a second until setWriteSourcesXML(true) is called, then writes at once and again every
 * hour. addEventSource, writeSourcesXML and refresh all lock the manager, so counting never
 * interleaves with a write. refresh stops the worker and clears the counts, and only another call
 * to generateSourcesXml starts a new worker.
 */
package mod.sys.log.eventlog.utils;

import com.tektools.kernel.Module;
import com.tektools.kernel.persist.xml.XmlPersistor;
import com.tektools.utils.TimeConversions;

import data.sys.log.eventlog.EventLogModuleConstants;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EventSourceManager implements EventLogModuleConstants
{
	private Logger m_Logger = Logger.getLogger(EventSourceManager.class.getName());
	
	/**
	 * Keys are EventLogSourceRecord objects and values are Long counts; keys match on log name,
	 * source, id and type.
	 */
	private Map m_EventSourceCountMap;
	
	private String m_LogName;
	private Thread m_GenerateSourcesFilesThread;
	private String m_GenerateSourcesFilesThreadName = "EventLog.generateSourcesXml";
	/**
	 * This is the worker's loop condition, and it is volatile so that a change made by refresh or
	 * the setter on another thread reaches the worker.
	 */
	private volatile boolean m_ContinueGeneratingSourcesFiles;
	/**
	 * Gates only the first write: the worker checks it each second until it turns true.
	 */
	private volatile boolean m_WriteSourceFilesXml;
	
	public EventSourceManager(String logName)
	{
		this.m_LogName = logName;
        m_EventSourceCountMap = new HashMap();
        m_GenerateSourcesFilesThread = null;
        m_ContinueGeneratingSourcesFiles = true;		// start by generating source log files
        m_WriteSourceFilesXml = false;
        
        // The worker starts right away, but it writes nothing until writing is enabled.
        generateSourcesXml();
	}
	
	/**
	 * Adds 1 to the count of an equal record, or stores 1 for a new one. HashMap keeps the first
	 * key object on put, so the first record's description is the one written out.
	 */
	public synchronized void addEventSource( EventLogSourceRecord record )
	{
		long count = 0;
		
		if ( m_EventSourceCountMap.containsKey(record))
		{
			count = ((Long) m_EventSourceCountMap.get( record )).longValue();
			count++;
			m_EventSourceCountMap.put( record, new Long(count));
		}
		else
		{
			count = 1;
			m_EventSourceCountMap.put( record, new Long(count));
		}
	}
	
	public synchronized void writeSourcesXML()
	{
		// When no records have been counted, no document is produced, not even an empty one.
		if(m_EventSourceCountMap.isEmpty())
    	{
    		return;
    	}
		
		Map atts = new Hashtable();
		long localTime = System.currentTimeMillis();
		// The root element carries the start of the current day and the zone/DST offset, both in
		// milliseconds.
		atts.put( "time", Long.toString(TimeConversions.getStartOfDayInMs(localTime)) );
		atts.put( "offset", Long.toString(TimeConversions.getZoneDstOffsetInMs()) ); 
		
		String xmlName = XML_EVENTLOG_SOURCES_WIN + m_LogName;
		// Parentheses are removed from the name, so a log named "Media(1)" contributes "Media1" to
		// the persistor name.
		xmlName = xmlName.replaceAll("\\)", "");
		xmlName = xmlName.replaceAll("\\(", "");
		XmlPersistor xmlPersistor = Module.getPersistorProvider().getXmlPersistor( xmlName );
		
		long count = 0;
		// Holding the persistor's monitor keeps other code that also locks it from writing between
		// startDocument and endDocument.
		synchronized(xmlPersistor) 
		{
	    	xmlPersistor.startDocument();
			xmlPersistor.writeStartElement( TAG_EVENTLOG_EVENT_SOURCE_MAIN, atts );
			
			Set s = m_EventSourceCountMap.keySet();
			Iterator iter = s.iterator();
	        while(iter.hasNext())
	        {
	        	EventLogSourceRecord record = (EventLogSourceRecord) iter.next();
	        	if( record == null )
				{
	        		return;
				}
				count = ((Long) m_EventSourceCountMap.get( record )).longValue();
				String source = record.getEvent_source();
				// The same attribute map is reused. Clearing it drops the root attributes and the
				// previous record's values before each element is written.
				atts.clear();
				atts.put( DK_EVENTLOG_WIN_EVENT_SOURCE, source );
				atts.put( DK_EVENTLOG_WIN_LOGNAME, record.getLog_name() );
				atts.put( DK_EVENTLOG_WIN_EVENT_ID, Long.toString(record.getEvent_id()) );
				atts.put( DK_EVENTLOG_WIN_EVENT_TYPE, record.getEvent_type());
				atts.put( DK_EVENTLOG_WIN_EVENT_MESSAGE, record.getDescription());
				// The count is written as text, so a record added three times gets "3".
				atts.put( DK_EVENTLOG_WIN_EVENT_SOURCE_COUNT, Long.toString(count));
				xmlPersistor.writeEmptyElement( TAG_EVENTLOG_EVENT_SOURCE, atts );
	        }
			xmlPersistor.writeEndElement( TAG_EVENTLOG_EVENT_SOURCE_MAIN );
	        xmlPersistor.endDocument();
    	}

	}
	
	public synchronized void refresh()
    {
    	// Only a running worker is stopped, but the counts are cleared in every case.
    	if(m_GenerateSourcesFilesThread != null)
		{
			// Both flags are cleared before the interrupt. The worker then exits whether it is
			// sleeping (the InterruptedException breaks the loop) or between checks (the loop
			// condition is false).
			m_ContinueGeneratingSourcesFiles = false;		// stop generating source files for this thread
			m_WriteSourceFilesXml = false;
			
			m_Logger.debug("EventSourceManager interrupting thread-->" + m_GenerateSourcesFilesThread.getName());
			
			try
			{
				this.m_GenerateSourcesFilesThread.interrupt();
			}
			catch(SecurityException se)
			{
				//no action
			}
			catch(Exception e)
			{
				//no action
			}
			// Dropping the reference makes any later refresh only clear counts.
			m_GenerateSourcesFilesThread = null;
		}
		m_EventSourceCountMap.clear();
    }
	
	public void generateSourcesXml()
    {
    	Runnable generateSourceFiles = new Runnable()
		{
    		// Each worker has its own flag. After the first write, the worker writes hourly
    		// without checking m_WriteSourceFilesXml again.
    		private boolean firstTime = true;

			public void run()
			{
				while( isThreadRunnable() && m_ContinueGeneratingSourcesFiles)
				{
					if(firstTime == true)		// the first time, wait until writing has been enabled
					{
						if(m_WriteSourceFilesXml)		// writing is enabled--go ahead with generating the first set of files
						{
							writeSourcesXML();
							firstTime = false;
						}
						else
						{
							try 
							{
								Thread.sleep(1000);
							} 
							catch (InterruptedException ie) 
							{
								// Restores the interrupt flag that the thrown exception cleared,
								// then leaves the loop.
								Thread.currentThread().interrupt();
								break;
							}
							continue;				// go to the start of the loop
						}
					}
					else
					{
						writeSourcesXML();
					}
	        		try 
	        		{
						// An interrupt that arrives during a write skips the hour-long sleep, and
						// the loop condition then ends the thread.
						if(isThreadRunnable())
						{
							Thread.sleep( 3600000);		// sleep for one hour -- 60 minutes * 60 seconds * 1000 milliseconds
						}
					} 
					catch (InterruptedException ie) 
					{
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		};
		m_GenerateSourcesFilesThread = new Thread(generateSourceFiles,m_GenerateSourcesFilesThreadName);
		m_GenerateSourcesFilesThread.start();
    }
	
	public void setContinueGeneratingSourcesFiles(boolean bGenerate)
	{
		this.m_ContinueGeneratingSourcesFiles = bGenerate;
	}
	
	/**
	 * Setting this to true releases the first write. Setting it to false afterward does not stop
	 * the hourly writes that follow.
	 */
	public void setWriteSourcesXML(boolean bWrite)
	{
		this.m_WriteSourceFilesXml = bWrite;
	}
	
	/**
	 * Returns true unless the calling thread's interrupt flag is set. The run loop checks it so
	 * that an interrupt arriving while the worker is not sleeping still stops the worker.
	 */
	protected boolean isThreadRunnable()
	{
		boolean retVal = false;
		
		if(Thread.currentThread() != null)
		{
			if( !Thread.currentThread().isInterrupted())
			{
				retVal = true;
			}
		}
		return(retVal);
	}
}
