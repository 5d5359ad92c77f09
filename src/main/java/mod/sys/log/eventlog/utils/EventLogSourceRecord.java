/*
 * Holds one event log source entry: the log name, source, event id, type and description. Its
 * equality and hash rules let equal events collapse onto a single map key, which is how
 * EventSourceManager counts them.
 */
package mod.sys.log.eventlog.utils;

public class EventLogSourceRecord
{
	private String log_name;
	private String event_source;
	private long event_id;
	private String description;
	private String event_type;
	
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public long getEvent_id() 
	{
		return event_id;
	}

	public void setEvent_id(long event_id) 
	{
		this.event_id = event_id;
	}

	public String getEvent_source() 
	{
		return event_source;
	}

	public void setEvent_source(String event_source) 
	{
		this.event_source = event_source;
	}

	public String getEvent_type() 
	{
		return event_type;
	}

	public void setEvent_type(String event_type) 
	{
		this.event_type = event_type;
	}

	public String getLog_name() 
	{
		return log_name;
	}

	public void setLog_name(String log_name) 
	{
		this.log_name = log_name;
	}
	
	/**
	 * Two records are equal when log name, event id, source and type all match, and the
	 * description is ignored. A non-record argument fails the cast and a null field on this side
	 * throws, and both cases land in the catch and return false.
	 */
	public boolean equals ( Object o )
	{
		boolean retVal = false;
		
		try
		{
			EventLogSourceRecord another = (EventLogSourceRecord) o;
			if(another == null)		// a null object is never equal
			{
				return false;
			}
			
			if(this.log_name.equals(another.getLog_name()) && this.event_id == another.getEvent_id() &&
				this.event_source.equals(another.getEvent_source()) && this.event_type.equals(another.getEvent_type()))
			{
				retVal = true;
			}
		}
		catch (Exception e)		// either type is wrong or something in the object itself is bogus
		{
			retVal = false;
		}
		
		return retVal;
	}
	
	/**
	 * Sums the hashes of log name, source and type, leaving out the event id. Equal records still
	 * hash alike because equals compares all three fields. A null in any of these fields throws
	 * NullPointerException here.
	 */
	public int hashCode()
	{
		return this.log_name.hashCode() + this.event_source.hashCode() + this.event_type.hashCode(); 
	}
}
