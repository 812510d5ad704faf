/*
 * A DTP message whose whole payload is one group number, written by getPayload and read back by
 * fromPayload as a four-byte int.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Tells the device that data of one ChangeInfos group has changed.
 */
public class DTPChangeInfo extends DTPMessage {
	public int mGroup;

	public DTPChangeInfo(int group) {
		mGroup = group;
	}

	public static DTPChangeInfo fromPayload(DataInputStream dis) throws IOException {
		return new DTPChangeInfo(dis.readInt());
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeInt(mGroup);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_CHANGEINFO;
	}
}
