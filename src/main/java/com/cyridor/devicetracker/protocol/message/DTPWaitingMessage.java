package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Tells the device that a message waits for it; it has no payload.
 */
public class DTPWaitingMessage extends DTPMessage {

	public static DTPWaitingMessage fromPayload(DataInputStream dis) {
		return new DTPWaitingMessage();
	}

	@Override
	protected void getPayload(DataOutputStream dos) {
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_WAITINGMESSAGE;
	}
}
