/*
 * Formats a distance in meters as text in a globally selected unit system, choosing between that
 * system's small and large unit.
 */
package com.cyridor.geo;

public class DistanceFormatter {
	public static enum LENGTH_UNIT{
		METRIC(new float[]{ 1f, 1e-3f }, new String[]{"m", "km"}),
		IMPERIAL(new float[]{ 1.09361330f, 0.00062150403f  }, new String[]{"y", "mi"});
		
		public final float[] mFactors;
		public final String[] mShortNames;
		
		LENGTH_UNIT(float[] f, String[] n){
			mFactors = f;
			mShortNames = n;
		}
		
		public final float convertMeters(float meters, int subunit){
			return mFactors[subunit]*meters;
		}
		
	}
	
	public static LENGTH_UNIT BASE_UNIT = LENGTH_UNIT.METRIC;
	
	public static void setBaseUnitSystem( String unit_system_name ){
		// Any name other than imperial, matched ignoring case, selects metric.
		if( unit_system_name.equalsIgnoreCase(LENGTH_UNIT.IMPERIAL.name()) )
			BASE_UNIT = LENGTH_UNIT.IMPERIAL;
		else
			BASE_UNIT = LENGTH_UNIT.METRIC;
	}
	
	public static String distanceToString( float meters ){
		int base_unit = 1; // large unit
		float dist =  BASE_UNIT.convertMeters(meters, base_unit);
		// Falls back to the small unit below one large unit; for example metric 500 m is 0.5 km,
		// so it prints "500 m".
		if( dist < 1 ){
			base_unit = 0; // small unit
			dist = BASE_UNIT.convertMeters(meters, base_unit);
		}
    	// Large-unit values under 100 get one decimal: 1500 m prints "1.5 km", while 150000 m
    	// prints "150 km".
    	if( dist < 100.0 && base_unit != 0 ){
    		return String.format("%.1f %s", dist, BASE_UNIT.mShortNames[1]);
    	}else{
    		return String.format("%.0f %s", dist, BASE_UNIT.mShortNames[base_unit]);
    	}
		
	}
	
}
