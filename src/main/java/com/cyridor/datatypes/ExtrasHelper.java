/*
 * Maps extra codes such as "AC" to a label and to small and medium icon resources, and defines
 * numeric ids for the first six entries.
 */
package com.cyridor.datatypes;

import com.cyridor.app.sharedresources.R;

public class ExtrasHelper {
	public static int EXTRA_AC = 1;
	public static int EXTRA_247 = 2;
	public static int EXTRA_HC = 3;
	public static int EXTRA_ECO = 4;
	public static int EXTRA_AIR = 5;
	public static int EXTRA_COUR = 6;
	
	/**
	 * Slot 0 is empty so that slots 1 to 6 match the EXTRA_ ids; the PET entry at slot 7 has no id
	 * constant.
	 */
	static private ExtrasInfo[] sExtraInfo = {
		null,
		new ExtrasInfo("AC", "Air Condition", R.drawable.extras_small_ac, R.drawable.extras_medium_ac),
		new ExtrasInfo("247", "24/7 Service", R.drawable.extras_small_247, R.drawable.extras_medium_247),
		new ExtrasInfo("HC", "Disabled Access", R.drawable.extras_small_hc, R.drawable.extras_medium_hc),
		new ExtrasInfo("ECO", "Eco friendly fleet", R.drawable.extras_small_eco, R.drawable.extras_medium_eco),
		new ExtrasInfo("AIR", "Airport Transfer", R.drawable.extras_small_air, R.drawable.extras_medium_air),
		new ExtrasInfo("COUR", "Courier Services", R.drawable.extras_small_cour, R.drawable.extras_medium_cour),
		new ExtrasInfo("PET", "Accepts Pets", R.drawable.extras_small_pet, R.drawable.extras_medium_pet),
	};

	/**
	 * Scans the table in order, comparing codes exactly with equals and skipping the null slot.
	 * "ECO" returns the slot 4 entry; an unknown or null code returns null.
	 */
	static public ExtrasInfo getExtrasInfo(String extrasCode) {
		for(ExtrasInfo ext:sExtraInfo) {
			if((ext != null) && (ext.mCode.equals(extrasCode))) {
				return ext;
			}
		}
		
		return null;
	}
}
