/*
 * Shared source of random numbers from a SHA1PRNG SecureRandom and of MD5 digests, reached through
 * the static INSTANCE.
 */
package com.cyridor.devicetracker.datatypes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Digester
{
	public static Digester INSTANCE = new Digester();
	
	SecureRandom mSecureRandom = null;
	MessageDigest mMD5Digest = null;

	public Digester()
	{
		try
		{
			mSecureRandom = SecureRandom.getInstance("SHA1PRNG");
			mMD5Digest = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e)
		{
			// If either algorithm is unavailable the error is only printed and that field stays
			// null.
			System.err.println(e);
		}
	}
	
	public int getSecureInt()
	{
		return mSecureRandom.nextInt();
	}

	public long getSecureLong()
	{
		return mSecureRandom.nextLong();
	}
	
	/**
	 * Synchronized because the single MessageDigest is shared by every caller of the instance.
	 */
	public synchronized byte[] getMD5Digest(byte[] input)
	{
		return mMD5Digest.digest(input);
	}
}
