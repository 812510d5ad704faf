/*
 * Writes one device state in a fixed order: timestamp as a long, status as an int, longitude then
 * latitude as ints, then a short length and the extras bytes. fromPayload reads these fields in
 * the same order.
 */
package com.cyridor.devicetracker.protocol.message;

import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.devicestate.extra.ExtraBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * State of one device: time (ms), status, position and extras. The extras follow as a short
 * length and the ExtraBuilder bytes.
 */
public class DTPDeviceState extends DTPMessage {
	public long mTimestamp;
	public int mStatus;
	public FixCoords mLocation = new FixCoords();
	public ExtraBuilder mExtras = new ExtraBuilder();

	public static DTPDeviceState fromPayload(DataInputStream dis) throws IOException {
		DTPDeviceState state = new DTPDeviceState();
		state.mTimestamp = dis.readLong();
		state.mStatus = dis.readInt();
		state.mLocation = new FixCoords(dis.readInt(), dis.readInt());
		// readShort is signed, so a length written above 32767 reads back negative and the array
		// allocation throws. A length of zero gives an empty array.
		byte[] extras = new byte[dis.readShort()];
		dis.readFully(extras);
		state.mExtras.fromBytes(extras);
		return state;
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeLong(mTimestamp);
		dos.writeInt(mStatus);
		dos.writeInt(mLocation.mLon);
		dos.writeInt(mLocation.mLat);
		byte[] extras = mExtras.toBytes();
		// A null from toBytes is sent as length 0 with no bytes, so the reader sees the same thing
		// as an empty extras block.
		dos.writeShort(extras != null ? extras.length : 0);
		if (extras != null)
			dos.write(extras);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_DEVICESTATE;
	}
}
