package com.cyridor.devicetracker.protocol;

/**
 * A device-tracker protocol packet: header and payload bytes.
 */
public class DTPPacket
{
    public DTPHeader mHeader;
    public byte[] mPayload;

    public DTPPacket(DTPHeader header, byte[] payload)
    {
        mHeader = header;
        mPayload = payload;
    }
}
