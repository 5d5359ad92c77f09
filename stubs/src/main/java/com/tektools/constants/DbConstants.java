package com.tektools.constants;

/**
 * Stand-in for the server's database constants interface; the module uses none of its members.
 */
public interface DbConstants
{
}
