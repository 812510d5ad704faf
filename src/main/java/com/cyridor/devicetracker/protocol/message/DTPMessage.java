/*
 * Defines the framing shared by all protocol messages: a 2-byte type code followed by a
 * type-specific payload. fromMsgPayload reads the code and hands the rest of the stream to the
 * matching subclass's fromPayload, while toMsgPayload writes the code from getMessageType and then
 * lets the subclass append its payload. Each subclass's writer and reader must therefore agree on
 * the payload layout, and the codes here must stay in step with the switch.
 */
package com.cyridor.devicetracker.protocol.message;

import com.cyridor.devicetracker.protocol.DTPPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * A message that is sent in a DTPPacket
 * 
 *
 */
public abstract class DTPMessage {
	
	static public final int TYPE_INVALID			=	0x00;
	static public final int TYPE_ERROR				=	0x01;
	static public final int TYPE_HELLO				=	0x02;
	static public final int TYPE_JSONMESSAGE		=	0x03;
	static public final int TYPE_DEVICESTATE		=	0x04;
	static public final int TYPE_DEVICESTATEARRAY	=	0x05;
	static public final int TYPE_WAITINGMESSAGE		=	0x06;
	static public final int TYPE_CHANGEINFO			=	0x07;
	static public final int TYPE_ENVELOPE			=	0x08;
	static public final int TYPE_ENVELOPERECEIVED	=	0x09;
	
	
	public DTPPacket mPacket;
	
	public static DTPMessage fromMsgPayload(DataInputStream is) throws IOException{
		DTPMessage msg = null;
		// The code is read as a signed short, so codes above 0x7FFF arrive negative and fall to
		// the default branch; TYPE_INVALID (0) has no case and is rejected the same way.
		int type = is.readShort();
		switch(type){
		case TYPE_ERROR:
			msg = DTPError.fromPayload(is);
			break;
		case TYPE_HELLO:
			msg = DTPHello.fromPayload(is);
			break;
		case TYPE_JSONMESSAGE:
			msg = DTPJsonMsg.fromPayload(is);
			break;
		case TYPE_DEVICESTATE:
			msg = DTPDeviceState.fromPayload(is);
			break;
		case TYPE_DEVICESTATEARRAY:
			msg = DTPDeviceStateArray.fromPayload(is);
			break;
		case TYPE_WAITINGMESSAGE:
			msg = DTPWaitingMessage.fromPayload(is);
			break;
		case TYPE_CHANGEINFO:
			msg = DTPChangeInfo.fromPayload(is);
			break;
		case TYPE_ENVELOPE:
			msg = DTPEnvelope.fromPayload(is);
			break;
		case TYPE_ENVELOPERECEIVED:
			msg = DTPEnvelopeReceived.fromPayload(is);
			break;
		default:
			throw new IOException("unhandled message type: "+type);
		}
		
		
		return msg;
	}
	
	protected abstract void getPayload(DataOutputStream dos);
	
	public abstract int getMessageType();
	
	@SneakyThrows
	public void toMsgPayload(DataOutputStream dos){
		try{
			// The code goes first so the reader can dispatch before touching any payload bytes.
			dos.writeShort((short)getMessageType());
			getPayload(dos);
		}catch(IOException e){
			throw e;
		}
	}
	
}
