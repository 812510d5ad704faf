/*
 * Carries a JSON object as a protocol message: fromPayload reads a 4-byte big-endian byte count
 * followed by that many UTF-8 bytes and parses them, and getPayload writes the same layout back,
 * so each reads what the other writes. The type code it reports is what lets the shared dispatcher
 * choose fromPayload when decoding.
 */
package com.cyridor.devicetracker.protocol.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class DTPJsonMsg extends DTPMessage{
	JSONObject	mJSONObj;
	public DTPJsonMsg(JSONObject jsonobj){
		mJSONObj = jsonobj;
		
	}
	
	public static DTPJsonMsg fromPayload(DataInputStream dis)throws IOException{
		int jsonsize = dis.readInt();
		if (jsonsize < 0) {
			throw new IOException("invalid json size: " + jsonsize);
		}
		// A declared length of zero yields an empty string, which the JSON parser rejects, so the
		// call ends in an IOException.
		byte[] b = readBytes(dis, jsonsize);
		String sjson = new String(b, "UTF-8");
		JSONObject json;
		try {
			json = new JSONObject(sjson);
		} catch (JSONException ex) {
			Logger.getLogger(DTPJsonMsg.class.getName()).log(Level.SEVERE, null, ex);
			throw new IOException(ex.getMessage());
		}
		
		return new DTPJsonMsg(json);
	}
	
	/**
	 * Reads exactly size bytes in chunks of at most 8192, so a large declared length only grows
	 * memory as bytes actually arrive; a stream that ends early raises EOFException instead of
	 * returning a short array.
	 */
	private static byte[] readBytes(DataInputStream dis, int size) throws IOException {
		byte[] buf = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
		int remaining = size;
		while (remaining > 0) {
			int n = dis.read(buf, 0, Math.min(remaining, buf.length));
			if (n < 0) {
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}
	
	public JSONObject getJSONObject(){
		return mJSONObj;
	}
	
	@Override
	@SneakyThrows
	protected void getPayload(DataOutputStream dos) {
		// The prefix counts encoded bytes, not characters, which is what readInt and readBytes
		// expect on the reading side.
		byte[] b = mJSONObj.toString().getBytes("UTF-8");
		dos.writeInt(b.length);
		dos.write(b);
	}

	@Override
	public int getMessageType() {
		return DTPMessage.TYPE_JSONMESSAGE;
	}

}
