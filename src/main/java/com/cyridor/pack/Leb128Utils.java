/*
 * Converts 32-bit ints to and from LEB128, a variable-length form. It stores seven value bits per
 * byte, lowest group first, and sets the top bit on every byte except the last. The writers emit
 * to a DataOutputStream and return the byte count. The size methods run the same loop without
 * writing, and signedLeb128Size uses exactly the stop test of writeSignedLeb128. The readers are
 * unrolled to at most five bytes, because 5 × 7 = 35 bits cover an int.
 */
package com.cyridor.pack;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Leb128Utils {

    /**
     * Do not construct instances of this class.
     */
    private Leb128Utils() {
    }

    /**
     * Counts one byte per 7-bit group: for 300 the first shift leaves 2, one loop turn leaves 0,
     * so the result is 2.
     */
    public static int unsignedLeb128Size(int value) {
        value >>= 7;
        int count = 0;
        while (value != 0) {
            value >>= 7;
            count += 1;
        }
        return count+1;
    }

    /**
     * Stops once the remaining bits equal the sign mask and bit 6 of the group just counted
     * matches the sign, because a decoder takes the sign from that bit. So 64 needs 2 bytes (bit 6
     * set but the value is positive), while -64 fits in 1.
     */
    public static int signedLeb128Size(int value) {
        int mask = (value & Integer.MIN_VALUE) == 0 ? 0 : -1;
        int count = 0;
        int rem = value >> 7;
        boolean more = true;
        while (more) {
            more = !((rem == mask) && ((rem & 1) == ((value >> 6) & 1)));
            count += 1;
            value = rem;
            rem >>= 7;
        }
        return count;
    }

    public static int writeUnsignedLeb128(int value, DataOutputStream p) throws IOException {
        int rem = value >>> 7;
    	int count = 0;
    	while (rem != 0) {
    		// 300 is written as 0xAC then 0x02: first the low group 44 with the continuation bit,
    		// then 2 with it clear.
    		p.writeByte((value & 0x7f) | 0x80);
    		count += 1;
    		value = rem;
    		rem >>>= 7;
    	}
    	p.writeByte((value & 0x7f));
		count += 1;
    	return count;
    }

    public static int writeSignedLeb128(int value, DataOutputStream p) throws IOException {
        int mask = (value & Integer.MIN_VALUE) == 0 ? 0 : -1;
        int rem = value>>7;
        boolean more = true;
        int count = 0;
        while (more) {
        	more = !((rem == mask) && ((rem & 1) == ((value >> 6) & 1)));
        	p.writeByte((more ? 0x80 : 0x00) | (value & 0x7f));
    		count += 1;
        	value = rem;
        	rem >>= 7;
        }
        return count;
    }
    
    public static int readUnsignedLeb128(DataInputStream p) throws IOException {
        int computed = p.readByte() & 0xff;
        if (computed <= 0x7f)
            return computed;
        int consumed = p.readByte() & 0xff;
        computed = (computed & 0x7f) | ((consumed & 0x7f) << 7);
        if (consumed <= 0x7f)
            return computed;
        consumed = p.readByte() & 0xff;
        computed |= (consumed & 0x7f) << 14;
        if (consumed <= 0x7f)
            return computed;
        consumed = p.readByte() & 0xff;
        computed |= (consumed & 0x7f) << 21;
        if (consumed <= 0x7f)
            return computed;
        consumed = p.readByte() & 0xff;
        // Only 4 bits remain above bit 27, so a fifth byte above 0x0f would carry bits past an int
        // or a continuation flag, and it is rejected.
        if (consumed > 0x0f)
        	throw new IOException("invalid leb");
        computed |= consumed << 28;
        return computed;
    }
    
    public static int readSignedLeb128(DataInputStream p) throws IOException {
        int computed = p.readByte() & 0xff;
        // Shifting left by 32 − 7 and back arithmetically copies bit 6 into the upper bits, so the
        // single byte 0x40 decodes to -64. The later returns do the same for 14, 21 and 28 value
        // bits.
        if (computed <= 0x7f)
            return computed << 25 >> 25;
        int consumed = p.readByte() & 0xff;
        computed = (computed & 0x7f) | ((consumed & 0x7f) << 7);
        if (consumed <= 0x7f)
            return computed << 18 >> 18;
        consumed = p.readByte() & 0xff;
        computed |= (consumed & 0x7f) << 14;
        if (consumed <= 0x7f)
            return computed << 11 >> 11;
        consumed = p.readByte() & 0xff;
        computed |= (consumed & 0x7f) << 21;
        if (consumed <= 0x7f)
            return computed << 4 >> 4;
        consumed = p.readByte() & 0xff;
        // The fifth byte also carries the sign bits above bit 31, which the shift drops.
        computed |= consumed << 28;
        return computed;
    }
}
