/*
 * Holds a user's identity, company and contact fields, with a JSON form built by toJSON and read
 * back by fromJSON under the same keys.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public long mId;
    public long mCompanyId;
    public String mUsername;
    public String mFirstName;
    public String mLastName;
    public String mPhoneNumber;

    public static final String JS_ID = "id";
    public static final String JS_COMPANYID = "cid";
    public static final String JS_USERNAME = "username";
    public static final String JS_FIRSTNAME = "first_name";
    public static final String JS_LASTNAME = "last_name";
    public static final String JS_PHONENUMBER = "phone_number";

    public UserInfo() {
    }

    /**
     * Joins the first name with the last name's initial and a period, e.g. "Anna" and "Smith" give
     * "Anna S.". An empty last name gives just "Anna".
     */
    public String getShortDriverName() {
        return mFirstName + (mLastName.length() > 0 ? " " + mLastName.charAt(0) + "." : "");
    }

    public UserInfo(JSONObject obj) throws JSONException {
        fromJSON(obj);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(JS_ID, mId);
        obj.put(JS_COMPANYID, mCompanyId);
        obj.put(JS_USERNAME, mUsername);
        obj.put(JS_FIRSTNAME, mFirstName);
        obj.put(JS_LASTNAME, mLastName);
        obj.put(JS_PHONENUMBER, mPhoneNumber);
        return obj;
    }

    /**
     * Every key is required: getLong and getString throw JSONException on the first missing one.
     * Fields read before that key have already been overwritten.
     */
    public void fromJSON(JSONObject obj) throws JSONException {
        mId = obj.getLong(JS_ID);
        mCompanyId = obj.getLong(JS_COMPANYID);
        mUsername = obj.getString(JS_USERNAME);
        mFirstName = obj.getString(JS_FIRSTNAME);
        mLastName = obj.getString(JS_LASTNAME);
        mPhoneNumber = obj.getString(JS_PHONENUMBER);
    }
}
