package com.tektools.utils;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Stand-in for the agent kernel's string helpers.
 */
public class StringUtils
{
	/**
	 * Counts as StringTokenizer does, so empty fields are not counted.
	 */
	public static int getNumberOfTokens(String s, String delim)
	{
		return new StringTokenizer(s, delim).countTokens();
	}

	/**
	 * The first count fields of s split at delim, empty fields kept.
	 */
	public static String[] getFieldSetFromString(String s, int count, String delim)
	{
		String[] fields = s.split(Pattern.quote(delim), -1);
		return Arrays.copyOf(fields, Math.min(count, fields.length));
	}

	public static boolean isInteger(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
