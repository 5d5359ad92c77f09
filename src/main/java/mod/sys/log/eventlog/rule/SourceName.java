package mod.sys.log.eventlog.rule;

import com.tektools.agent.rule.StringRule;

import data.sys.log.eventlog.WinEventLogRecordDO;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This implementation of StringRule is used to make sure that the log source of this event is one that is currently being allowed.
 */
public class SourceName extends StringRule
{
	/**
	 * The name given to this rule.
	 */
	public static final String NAME = "SourceName";

	private Logger m_Logger      = Logger.getLogger(SourceName.class.getName());

	/**
	 * Constructor
	 * @param validSourceNames map containing list of valid log source names
	 * @param isNegated to perform a not of this rule
	 */
	public SourceName(Map validSourceNames, boolean isNegated)
	{
		super(NAME, validSourceNames, isNegated);
	}


	/**
	 * The same check, never negated.
	 */
	public SourceName(Map validSourceNames)
	{
		this(validSourceNames, false);
	}


     
	/**
 * <br>Method: isValid(Object)
 * <br>Description: Get from the passed in object the name of the log source and then use super.isValid()
 */
	public boolean isValid(Object o)
	{
		boolean retVal = false;
		
		// Only a failed cast is caught and logged as invalid. Any other exception raised by
		// StringRule propagates to the rules engine.
		try
		{
			WinEventLogRecordDO recDO = (WinEventLogRecordDO) o;
			// The event source is passed on as the record holds it, including null.
			retVal = super.isValid(recDO.getEvent_source());
		}
		catch (ClassCastException cce)
		{
			m_Logger.error("SourceName.isValid(): Error ClassCastException thrown-->" + cce.getMessage(), cce);
			retVal = false;
		}
		
		return retVal;
	}
}
