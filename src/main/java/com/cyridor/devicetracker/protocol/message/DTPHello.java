/*
 * A DTP message with an empty payload: fromPayload reads nothing and getPayload writes nothing, so
 * only its message type identifies it.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Opens a connection; it has no payload.
 */
public class DTPHello extends DTPMessage {

	public static DTPHello fromPayload(DataInputStream dis) {
		return new DTPHello();
	}

	@Override
	protected void getPayload(DataOutputStream dos) {
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_HELLO;
	}
}
