package com.cyridor.devicetracker.datatypes;

/**
 * Rating of a job, mapped with Jackson to {"job_id","rating","comment"}; rating is stars * 20.
 */
public class JobRating
{
	public long job_id;
	public int rating;
	public String comment;
}
