/*
 * On each updater tick, requests vehicle locations for the manager's current bounds and company
 * id, passing the ticket and routing the response to the updater's listener.
 */
package com.cyridor.app.managers;

import com.cyridor.util.IntervalUpdater;

class VehicleLocationTicketRunner implements IntervalUpdater.TicketRunner
{
	final LiveManager manager;
	LiveManager.VehicleLocationUpdater updater;

	VehicleLocationTicketRunner(LiveManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void run(Integer ticket)
	{
		manager.mLiveService.doGetVehicleLocations(manager.mBounds, manager.mCompanyId, updater.mResponseListener, ticket);
	}
}
