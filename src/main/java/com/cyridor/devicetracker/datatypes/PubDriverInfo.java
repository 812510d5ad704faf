/*
 * Holds a driver's public id, company id, names and phone number, plus a category bit mask with
 * one bit per detail that flagsSet tests, and converts them to and from JSON.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class PubDriverInfo {
    public long mId;
    public long mCompanyId;
    public String mFirstName;
    public String mLastName;
    public String mPhoneNumber;

    /**
     * Defaults to all four bits, the same value as CAT_ALL.
     */
    public int mCat = 0x000F;
    public final static int CAT_FIRSTNAME = 0x0001;
    public final static int CAT_LASTNAMEINITIAL = 0x0002;
    public final static int CAT_LASTNAME = 0x0004;
    public final static int CAT_PHONENUMBER = 0x0008;
    public final static int CAT_ALL = 0x000F;

    public final static String JS_ID = "id";
    public final static String JS_COMPANYID = "cid";
    public final static String JS_FIRSTNAME = "first_name";
    public final static String JS_LASTNAME = "last_name";
    public final static String JS_PHONENUMBER = "phone_number";
    public final static String JS_CAT = "cat";

    public PubDriverInfo() {

    }

    public PubDriverInfo(JSONObject object) throws JSONException {
        fromJSON(object);
    }

    /**
     * True only when every bit in flags is set: with mCat 0x0005, flagsSet(0x0001) is true but
     * flagsSet(0x0003) is false.
     */
    public boolean flagsSet(int flags) {
        return ((mCat & flags) == flags);
    }

    /**
     * Adds a space, the first letter of the last name and a period, so first name A with last name
     * Bc gives "A B."; an empty last name gives the first name alone, and a null one throws.
     */
    public String getShortDriverName() {
        return mFirstName + ((mLastName.length() > 0) ? (" " + mLastName.charAt(0) + ".") : "");
    }

    public String getFullDriverName() {
        return mFirstName + ((mLastName.length() > 0) ? (" " + mLastName) : "");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(JS_ID, mId);
        object.put(JS_CAT, mCat);
        object.put(JS_COMPANYID, mCompanyId);
        object.put(JS_FIRSTNAME, mFirstName);
        object.put(JS_LASTNAME, mLastName);
        object.put(JS_PHONENUMBER, mPhoneNumber);
        return object;
    }

    public void fromJSON(JSONObject object) throws JSONException {
        mId = object.getLong(JS_ID);
        // The mask is optional, and optInt gives 0 when it is missing, which clears every bit,
        // unlike the field's CAT_ALL default. The other keys are required, and getLong or
        // getString throws when one is absent.
        mCat = object.optInt(JS_CAT);
        mCompanyId = object.getLong(JS_COMPANYID);
        mFirstName = object.getString(JS_FIRSTNAME);
        mLastName = object.getString(JS_LASTNAME);
        mPhoneNumber = object.getString(JS_PHONENUMBER);
    }
}
