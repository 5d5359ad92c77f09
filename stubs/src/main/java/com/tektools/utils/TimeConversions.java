package com.tektools.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the agent kernel's time helpers, in the local time zone.
 */
public class TimeConversions
{
	public static long getStartOfDayInMs(long ms)
	{
		ZoneId zone = ZoneId.systemDefault();
		return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
	}

	/**
	 * The zone's offset from UTC now, daylight saving included.
	 */
	public static long getZoneDstOffsetInMs()
	{
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}

	public static String formatDate(long ms, String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}
}
