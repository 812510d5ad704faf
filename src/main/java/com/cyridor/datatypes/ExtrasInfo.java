package com.cyridor.datatypes;

/**
 * Code, name and icons of a provider extra.
 */
public class ExtrasInfo {
	public String	mCode;
	public String	mName;
	public int		mSmallImgRes;
	public int		mMediumImgRes;

	public ExtrasInfo(String code, String name, int smallImgRes, int mediumImgRes) {
		mCode = code;
		mName = name;
		mSmallImgRes = smallImgRes;
		mMediumImgRes = mediumImgRes;
	}
}
