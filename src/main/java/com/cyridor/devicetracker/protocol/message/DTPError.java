/*
 * A DTP message carrying only an int error code, which fromPayload reads and getPayload writes as
 * a four-byte int.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

public class DTPError extends DTPMessage {
	public int mCode;

	public DTPError(int code) {
		mCode = code;
	}

	public static DTPError fromPayload(DataInputStream dis) throws IOException {
		return new DTPError(dis.readInt());
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeInt(mCode);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_ERROR;
	}
}
