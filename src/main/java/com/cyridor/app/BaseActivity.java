/*
 * Activity base class that sets up the map component with no default tile source, then runs the
 * inherited creation logic.
 */
package com.cyridor.app;

import android.os.Bundle;

import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.map.MapSetup;
import com.cyridor.map.generic.MapTileSource;

public class BaseActivity extends CyriDorBase
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		new MapSetup().setup(this, getApplicationContext(), MapTileSource.NONE);	// no default map tile source
		
		super.onCreate(savedInstanceState);

	}

 
}
