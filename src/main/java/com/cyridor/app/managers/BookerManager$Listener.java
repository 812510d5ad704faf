package com.cyridor.app.managers;

import com.cyridor.common.data.rideback.RidebackJob;

import java.util.List;

public interface BookerManager$Listener {
    public void onListStatusUpdate(int status);

    public void onStoredProviderUpdate();

    /**
     * The lists passed in are the manager's own lists, replaced on each response.
     */
    public void onExistingJobsListUpdated(List<BookerManager$SharedJob> jobs, List<RidebackJob> ridebackJobs);
}
