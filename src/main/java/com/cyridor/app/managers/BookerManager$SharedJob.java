package com.cyridor.app.managers;

import com.cyridor.common.data.rideshare.RideShareAlternative;
import com.cyridor.devicetracker.datatypes.ClientJob;

/**
 * Pairs a shared job with its ride share alternative. It also keeps a reference to the manager
 * that created it.
 */
public class BookerManager$SharedJob
    {
        final BookerManager manager;
        public BookerManager$SharedJob(BookerManager bm, ClientJob job, RideShareAlternative alt)
        {
            manager=bm;
            this.job=job;
            alternative=alt;
        }
        public ClientJob job;
        public RideShareAlternative alternative;
    }
