package com.cyridor.datatypes;

/**
 * The last query for existing jobs to share. BookerManager keeps one but sets no fields.
 */
public class ExistingJobsQuery {
}
