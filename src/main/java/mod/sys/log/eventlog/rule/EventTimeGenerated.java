package mod.sys.log.eventlog.rule;

import com.tektools.agent.rule.PrimitiveLongRule;

import data.sys.log.eventlog.WinEventLogRecordDO;

/**
 * This implementation of <code>PrimitiveLongRule</code> is used to verify that the event Time Generated falls within a range
 */
public class EventTimeGenerated extends PrimitiveLongRule
{
	/**
	 * The name given to this rule.
	 */
	public static final String NAME = "EventTimeGenerated";

	/**
	 * Constructor all range data is specified
	 * @param fromDate minValue
	 * @param toDate maxValue
	 * @param isNegated to perform a not of this rule
	 */
	public EventTimeGenerated(long fromDate, long toDate, boolean isNegated)
	{
		super(NAME, fromDate, toDate, isNegated);
	}


	/**
	 * The same range check, never negated.
	 */
	public EventTimeGenerated(long fromDate, long toDate)
	{
		this(fromDate, toDate, false);
	}

	/**
	   @param o event object
	* @return boolean
	   
	*/
	public boolean isValid(Object o)
	{
		boolean retVal = false;
		
		// Any exception is swallowed and reported as invalid, including a failed cast.
		try
		{
			WinEventLogRecordDO elr = (WinEventLogRecordDO) o;
			// The time generated is compared as a long against the fromDate to toDate range.
			retVal = super.isValid(new Long(elr.getTime_gen()));
		}	
		catch (Exception e)
		{
			retVal = false;
		}
		
		return retVal;
	}
}
