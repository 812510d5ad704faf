package com.cyridor.devicetracker.datatypes;

public class BaseJob$State  {
	public static final String JS_STATUS 						= "status";
	public static final String JS_STATE 							= "state";
	public static final String JS_ASSIGNEDVEHICLE 				= "vehicle";
	public int mAssignedVehicle;
	public int mStatus;
	public int mState;

	/**
	 * A field-by-field copy; all fields are ints, so the copy shares nothing with the original.
	 */
	public BaseJob$State clone() {
		BaseJob$State state = new BaseJob$State();
		state.mStatus = mStatus;
		state.mState = mState;
		state.mAssignedVehicle = mAssignedVehicle;
		return state;
	}

	/**
	 * Compares all three fields, and state must be non-null.
	 */
	public boolean equalTo(BaseJob$State state) {
		return
				mStatus == state.mStatus &&
				mState == state.mState &&
				mAssignedVehicle == state.mAssignedVehicle;
	}


	/**
	 * A new state is open and inactive; BaseJob.fromJSON relies on these as fallbacks.
	 */
	public BaseJob$State() {
		mStatus = BaseJob.STATUS_OPEN;
		mState = BaseJob.STATE_INACTIVE;
		mAssignedVehicle = 0;
	}
};
