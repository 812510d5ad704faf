/*
 * Prices waiting time from a JSON tariff: waits up to a free delay cost nothing, and beyond it the
 * charge is the unit price times the whole units elapsed plus one.
 */
package com.cyridor.devicetracker.tariff;

import org.json.JSONException;
import org.json.JSONObject;

public class StandardWaitFormula {
	public static String JS_DELAY		= "d"; // delay to start charging for waiting time
	public static String JS_UNITPRICE	= "up";
	public static String JS_UNITLENGTH	= "ul";
	
	public int		mDelay;
	public float	mUnitPrice;
	public int		mUnitLength;
	
	public StandardWaitFormula(JSONObject js){
		mDelay=0;
		mUnitPrice=0;
		mUnitLength=1;
		
		fromJSON(js);
	}
	
	public float getWaitPrice(int wait_time) {
    	float waitprice = 0.0f;
    	if( wait_time > mDelay && mUnitLength > 0 ){
        	// Integer division, then +1: with delay 5, unit length 10 and price 2, a wait of 27
        	// gives (22/10+1)*2 = 6, and a wait of 15 gives (10/10+1)*2 = 4.
        	waitprice = ( (wait_time-mDelay) /mUnitLength+1)*mUnitPrice;
    	}

    	return waitprice;
    }
	
	public JSONObject toJSON(){
    	JSONObject js = new JSONObject();
		try {
			js.putOpt(JS_DELAY, mDelay);
			js.putOpt(JS_UNITPRICE, mUnitPrice);
			js.putOpt(JS_UNITLENGTH, mUnitLength);
		} catch (JSONException e) {
			System.out.println("JSONException: "+e.toString());
		}
		return js;
    }
    
    /**
     * Keys missing from js overwrite the constructor's defaults: optInt gives 0 and optDouble
     * gives NaN.
     */
    public void fromJSON(JSONObject js){
    	if( js != null ){
    		mDelay			= js.optInt(JS_DELAY);
    		mUnitPrice	= (float) js.optDouble(JS_UNITPRICE);
    		mUnitLength		= js.optInt(JS_UNITLENGTH);
    	}
    }
    
    public static StandardWaitFormula createFromJSON(JSONObject js){
    	StandardWaitFormula wf = null;
    	if( js != null ){
    		wf	= new StandardWaitFormula(js);
    		// Rejects a non-positive price, which includes NaN from a missing key, or a
    		// non-positive unit length, returning null.
    		if( wf.mUnitPrice > 0 && wf.mUnitLength > 0 )
    			return wf;
    		else
    			wf	= null;
    	}
    	return wf;
    }

	
}
