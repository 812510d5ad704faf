/*
 * Sends a Message as its JSON text through writeUTF, which uses a two-byte length prefix and
 * modified UTF-8. Reading parses that text back into a Message.
 */
package com.cyridor.devicetracker.protocol.message;

import com.cyridor.devicetracker.message.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a Message as its JSON text; the receiver answers with a DTPEnvelopeReceived.
 */
public class DTPEnvelope extends DTPMessage {
	public Message mMessage;

	public DTPEnvelope(Message message) {
		mMessage = message;
	}

	public static DTPEnvelope fromPayload(DataInputStream dis) throws IOException {
		try {
			return new DTPEnvelope(new Message(new JSONObject(dis.readUTF())));
		} catch (JSONException ex) {
			// A JSON parse failure is rethrown as an IOException, so callers treat a malformed
			// envelope like any other stream error. Only the message text is kept, not the cause.
			throw new IOException(ex.getMessage());
		}
	}

	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		dos.writeUTF(mMessage.toJSON().toString());
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_ENVELOPE;
	}
}
