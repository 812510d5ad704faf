package com.cyridor.geo;

import java.io.IOException;
import java.util.List;

class AsyncGeocoder$FromLocation$2 extends Thread
{
    @Override
    public void run()
    {
        boolean gotAddress = false;
        if(fromLocation.this$0.isNetworkAvailable())
        {
            int i = 3;
            do
            {
                // at most four attempts, stops once an address was found
                if(i < 0 || gotAddress)
                    break;
                i--;
                try
                {
                    if(fromLocation.isCoordsValid(fromLocation.mCoords))
                    {
                        List<android.location.Address> addresses = fromLocation.this$0.mGeocoder.getFromLocation(fromLocation.mCoords.lat, fromLocation.mCoords.lon, 1);
                        if(addresses != null && !addresses.isEmpty())
                        {
                            fromLocation.mAddress = addresses.get(0);
                            gotAddress = true;
                        }
                    }
                }
                catch(IOException ex)
                {
                    fromLocation.this$0.handleGeocoderIOException(ex);
                }
            } while(true);
        }
        fromLocation.mHandler.post(fromLocation.mUpdateResults);
    }

    final AsyncGeocoder$FromLocation fromLocation;

    AsyncGeocoder$FromLocation$2(AsyncGeocoder$FromLocation location)
    {
        fromLocation = location;
    }
}
