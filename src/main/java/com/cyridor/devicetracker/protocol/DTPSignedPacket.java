/*
 * Packs a DTPMessage, an int token and a digest into a DTPPacket payload, and reads such payloads
 * back. The payload holds a scheme byte, the token, the message's own serialization, then a short
 * length and the digest bytes. The digest covers only the salt followed by the message
 * serialization, so the scheme and token are not part of it. A sender constructs with a token and
 * salt, calls loadMessage, then toPacket. A receiver calls fromPacket, then verify with the
 * expected salt.
 */
package com.cyridor.devicetracker.protocol;

import com.cyridor.devicetracker.datatypes.Digester;
import com.cyridor.devicetracker.protocol.message.DTPMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DTPSignedPacket {

    public static byte SCHEME_STANDARD = 1;

    public byte mScheme = SCHEME_STANDARD;
    public int mToken;
    /**
     * Null after fromPacket when the stored length was zero, negative or 4096 or more.
     */
    public byte[] mDigest;
    public DTPMessage mMessage; // reference to the message
    /**
     * Used only by loadMessage; fromPacket leaves it null, so a received packet is checked by
     * passing the salt to verify.
     */
    public byte[] mSalt = null;

    /**
     * Used only by fromPacket, which fills every field from the stream.
     */
    private DTPSignedPacket() {

    }

    public DTPSignedPacket(int token, byte[] salt) {
        mScheme = SCHEME_STANDARD;
        mToken = token;
        mSalt = salt;
    }

    /**
     * Must run before toPacket. The digest is taken now, so later changes to the message leave it
     * stale until this is called again.
     */
    public void loadMessage(DTPMessage msg) throws IOException {
        mMessage = msg;
        mDigest = generateMD5Digest(mSalt);
    }

    public static DTPSignedPacket fromPacket(DTPPacket packet) throws IOException {

        ByteArrayInputStream bais = new ByteArrayInputStream(packet.mPayload);
        DataInputStream dis = new DataInputStream(bais);

        DTPSignedPacket signed = new DTPSignedPacket();

        try {
            signed.mScheme = dis.readByte();
            signed.mToken = dis.readInt();

            signed.mMessage = DTPMessage.fromMsgPayload(dis);

            // readShort is signed, so lengths of 32768 and up come back negative and count as
            // absent. A 16-byte digest gives n = 16 and is read in full.
            int n = dis.readShort();
            if ((n > 0) && (n<1024*4)) { // digest must be shorter than 4KB
                signed.mDigest = new byte[n];
                dis.readFully(signed.mDigest);
            } else {
                signed.mDigest = null; // no digest present
            }
        } catch (IOException ex) {
            // Adds the token for context. It stays 0 if reading failed before the token was read,
            // and a null exception message becomes an empty string.
            String msg = ex.getMessage();
            if (msg==null) { msg = ""; }
            msg = msg + " token: " + signed.mToken;
            throw new IOException(msg);
        } finally {
            dis.close();
            bais.close();
        }

        if (signed.mMessage != null)
            signed.mMessage.mPacket = packet; // record packet for easy reference

        return signed;
    }

    /**
     * Needs mMessage and mDigest set, as after loadMessage. A parsed packet that had no digest
     * throws here instead of being re-encoded.
     */
    public DTPPacket toPacket() {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos=new DataOutputStream(baos);

            try {

                dos.writeByte(mScheme);
                dos.writeInt(mToken);
                mMessage.toMsgPayload(dos);
                dos.writeShort(mDigest.length);
                dos.write(mDigest);	// don't do any conversion here!!

            } catch (IOException ex) {
                throw ex;
            } finally {
                dos.close();
                baos.close();
            }

            // Closing a ByteArrayOutputStream has no effect, so its bytes are still available
            // here.
            byte[] payload=baos.toByteArray();
            DTPHeader header=new DTPHeader(2, payload.length, 0);

            return new DTPPacket(header, payload);
        } catch (Throwable t) {
            // rethrow checked exceptions without declaring them
            throw sneakyThrow(t);
        }
    }

    /**
     * Recomputes the digest over the given salt and the current message. Returns false when no
     * digest was received, when the lengths differ, or when generation fails, which is logged.
     */
    public boolean verify(byte[] salt) {

        boolean matched = false;
        byte[] digest;

        try {

            digest = generateMD5Digest(salt);

            if ((mDigest != null) && (digest.length == mDigest.length)) {
                matched = MessageDigest.isEqual(digest, mDigest);
            }

        } catch (IOException ex) {
            Logger.getLogger(DTPSignedPacket.class.getName()).log(Level.SEVERE, null, ex);
        }

        return matched;
    }

    @SuppressWarnings("Since15")
    private byte[] generateMD5Digest(byte[] salt) throws IOException {

        // Only an initial capacity; the buffer grows to fit the message.
        int l=12 + ((salt!=null) ? salt.length:0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(l);

        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // With a null salt the digest covers the message alone.
            if (salt != null)
                dos.write(salt);
            mMessage.toMsgPayload(dos);
            dos.close();

            byte[] buf = baos.toByteArray();

            byte[] digest = Digester.INSTANCE.getMD5Digest(buf);

            baos.close();

            return digest;
        }
        finally {
            dos.close();
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the compiler skips the
     * checked-exception rule. The erased cast does nothing at run time, and the original throwable
     * propagates. It never returns; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
