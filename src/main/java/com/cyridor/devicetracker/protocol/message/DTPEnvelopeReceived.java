/*
 * A DTP message carrying one int id, which getPayload writes and fromPayload reads back as four
 * bytes, unchanged in both directions.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Acknowledges the DTPEnvelope whose message has the id mId.
 */
public class DTPEnvelopeReceived extends DTPMessage {
	public int mId;

	public DTPEnvelopeReceived(int id) {
		mId = id;
	}

	public static DTPEnvelopeReceived fromPayload(DataInputStream dis) throws IOException {
		return new DTPEnvelopeReceived(dis.readInt());
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeInt(mId);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_ENVELOPERECEIVED;
	}
}
