package com.cyridor.devicetracker.datatypes;

/**
 * A client riding along in a shared job, as listed in the job's extra tags or route nodes.
 */
public class SharePerson
{
	public long mId;
	public String mName;
	public String phone;
	public String avatar;
}
