package com.cyridor.geo;

import java.io.IOException;
import java.util.ArrayList;

class AsyncGeocoder$FromLocationName$2 extends Thread
{
    @Override
    public void run()
    {
        if(fromLocationName.this$0.isNetworkAvailable())
        {
            int i = 3;
            do
            {
                // always four attempts
                if(i < 0)
                    break;
                i--;
                try
                {
                    if(fromLocationName.isBoundsValid())
                        fromLocationName.mAddresses = fromLocationName.this$0.mGeocoder.getFromLocationName(fromLocationName.mLocationName, 6, fromLocationName.mMin.lat, fromLocationName.mMin.lon, fromLocationName.mMax.lat, fromLocationName.mMax.lon);
                    else
                        fromLocationName.mAddresses = fromLocationName.this$0.mGeocoder.getFromLocationName(fromLocationName.mLocationName, 6);
                }
                catch(IOException ex)
                {
                    fromLocationName.this$0.handleGeocoderIOException(ex);
                }
            } while(true);
        }
        if(fromLocationName.mAddresses == null)
            fromLocationName.mAddresses = new ArrayList<>();
        fromLocationName.mHandler.post(fromLocationName.mUpdateResults);
    }

    final AsyncGeocoder$FromLocationName fromLocationName;

    AsyncGeocoder$FromLocationName$2(AsyncGeocoder$FromLocationName name)
    {
        fromLocationName = name;
    }
}
