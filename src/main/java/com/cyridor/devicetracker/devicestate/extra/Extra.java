package com.cyridor.devicetracker.devicestate.extra;

import com.cyridor.pack.Leb128Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One extra of a device state, written as an unsigned LEB128 type, an unsigned LEB128 length and
 * that many bytes.
 */
public class Extra
{
    public int mType;
    public byte[] mData;

    public Extra(int type, byte[] data)
    {
        mType = type;
        mData = data;
    }

    public static Extra createFromDataStream(DataInputStream dis) throws IOException
    {
        int type = Leb128Utils.readUnsignedLeb128(dis);
        byte[] data = new byte[Leb128Utils.readUnsignedLeb128(dis)];
        dis.readFully(data);
        return new Extra(type, data);
    }

    public void toDataStream(DataOutputStream dos) throws IOException
    {
        Leb128Utils.writeUnsignedLeb128(mType, dos);
        Leb128Utils.writeUnsignedLeb128(mData.length, dos);
        dos.write(mData);
    }
}
