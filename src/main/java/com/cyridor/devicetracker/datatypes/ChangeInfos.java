/*
 * Groups integer codes for kinds of change, numbered 1 to 6; the class holds only these constants.
 */
package com.cyridor.devicetracker.datatypes;

public class ChangeInfos
{
	public static final int GROUP_JOBCHANGE = 1;
	public static final int GROUP_QUEUECHANGE = 2;
	public static final int GROUP_ZONEQUEUECHANGE = 3;
	public static final int GROUP_COJOBOFFERCHANGE = 4;
	public static final int GROUP_COINFOCHANGE = 5;
	public static final int GROUP_BUSRUNCHANGE = 6;
}
