package mod.sys.log.eventlog.rule;

import com.tektools.agent.rule.StringRule;

import data.sys.log.eventlog.WinEventLogRecordDO;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This implementation of <code>StringRule</code> is used to filter events based by event type
 */
public class EventType extends StringRule
{
	/**
	 * The name given to this rule.
	 */
	public static final String NAME = "EventType";

	private Logger		m_Logger      = Logger.getLogger(EventType.class.getName());

	/**
	 * Valid Event Types filter,
	 * @param eventTypes - map containing names of valid events
	 * */

	public EventType(Map eventTypes, boolean isNegated)
	{
		super(NAME, eventTypes, isNegated);
	}

	public EventType(Map eventTypes)
	{
		this(eventTypes, false);
	}

	/*
	 * <br>Method Name: isValid(Object)
	 * <br>Description: Apply Event Type filter
	 */
	public boolean isValid(Object o)
	{
		boolean retVal = false;
		// Only a ClassCastException is caught and logged. Other exceptions from StringRule
		// propagate to the caller.
		try
		{
			WinEventLogRecordDO elr = (WinEventLogRecordDO) o;
			// The event type string is passed on unchanged.
			retVal = super.isValid(elr.getEvent_type());
		} catch (ClassCastException cce)
		{
			m_Logger.error("EventType.isValid(): Error ClassCastException thrown-->" + cce.getMessage(), cce);
			retVal = false;
		}
		return retVal;

	}
}
