package com.cyridor.devicetracker.protocol;

/**
 * Header of a DTPPacket: packet type, payload length and flags.
 */
public class DTPHeader
{
    public int mType;
    public int mLength;
    public int mFlags;

    public DTPHeader(int type, int length, int flags)
    {
        mType = type;
        mLength = length;
        mFlags = flags;
    }
}
