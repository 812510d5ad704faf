/*
 * Sends a list of device states as a short count followed by each state's own payload back to
 * back, with no per-item type or length. fromPayload therefore has to read exactly n states in
 * order to stay aligned with the stream.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * Several device states: a short count, then each state's payload.
 */
public class DTPDeviceStateArray extends DTPMessage {
	public ArrayList<DTPDeviceState> mStates = new ArrayList<DTPDeviceState>();

	public static DTPDeviceStateArray fromPayload(DataInputStream dis) throws IOException {
		DTPDeviceStateArray array = new DTPDeviceStateArray();
		// The count is a signed short: 0 gives an empty list, and a negative value skips the loop.
		int n = dis.readShort();
		for (int i = 0; i < n; i++)
			array.mStates.add(DTPDeviceState.fromPayload(dis));
		return array;
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeShort(mStates.size());
		for (DTPDeviceState state : mStates)
			state.getPayload(dos);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_DEVICESTATEARRAY;
	}
}
