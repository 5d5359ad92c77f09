package com.tektools.constants;

/**
 * Stand-in for the agent kernel's general constants interface; the module uses none of its
 * members.
 */
public interface Constants
{
}
