package mod.sys.log.eventlog.rule;

import com.tektools.agent.rule.PrimitiveLongRule;

import data.sys.log.eventlog.WinEventLogRecordDO;

/**
 * This implementation of <code>PrimitiveLongRule</code> is used to verify that the event id is one that should be allowed
 */
public class EventIdentifier extends PrimitiveLongRule
{
	/**
	 * The name given to this rule.
	 */
	public static final String NAME = "EventIdentifier";

	/**
	 * Constructor all range data is specified
	 * @param minID minValue
	 * @param maxID maxValue
	 * @param isNegated to perform a not of this rule
	 */
	public EventIdentifier(long minID, long maxID, boolean isNegated)
	{
		super(NAME, minID, maxID, isNegated);
	}


	/**
	 * The same range check, never negated.
	 */
	public EventIdentifier(long minID, long maxID)
	{
		this(minID, maxID, false);
	}

	/**
	 * Finds the event id and then calls super.isValid; any failure makes the record invalid.
	 */
	public boolean isValid(Object o)
	{
		boolean retVal = false;
		
		// Any exception is swallowed and reported as invalid rather than thrown, including a
		// failed cast of a non-record object or a failure inside the range check.
		try
		{
			WinEventLogRecordDO elr = (WinEventLogRecordDO) o;
			retVal = super.isValid(new Long(elr.getEvent_id()));
		}	
		catch (Exception e)
		{
			retVal = false;
		}
		
		return retVal;
	}
}
