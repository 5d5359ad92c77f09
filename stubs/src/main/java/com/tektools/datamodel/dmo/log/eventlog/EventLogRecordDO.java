package com.tektools.datamodel.dmo.log.eventlog;

import com.tektools.datamodel.DataModel;

/**
 * Stand-in for the agent kernel's base data object of one event-log record.
 */
public abstract class EventLogRecordDO extends DataModel
{
	private static final long serialVersionUID = 1L;
}
