/*
 * Holds a client's contact details and turns them to and from JSON. fromJSON needs email, name,
 * phone and country and stops at the first one missing. The constructor and toJSONObject log a
 * JSONException instead of throwing it. The name helpers build display forms from the first and
 * last name.
 */
package com.cyridor.devicetracker.datatypes;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseClient
{
	// JSon constants
	public static final String JS_ID = "id";
	public static final String JS_FIRSTNAME = "first_name";
	public static final String JS_LASTNAME = "last_name";
	public static final String JS_PHONENUMBER = "phone";
	public static final String JS_EMAIL = "email";
	public static final String JS_COUNTRY = "country";
	public static final String JS_PASSWORD = "pwd";
	public static final String JS_PHONE_STATUS = "phone_status";
	public static final String JS_EMAIL_STATUS = "email_status";
	
	// Fields
	public long mId = 0;
	public String mFirstName = "";
	public String mLastName = "";
	public String mEmail = "";
	public String mPhoneNumber = "";
	public String mCountry = "";
	public int mPhoneStatus = 0;
	public int mEmailStatus = 0;
	public int mSalt = 0;

	public BaseClient()
	{
	}

	/**
	 * A field missing from obj is logged and leaves the rest unread, as in fromJSON.
	 */
	public BaseClient(JSONObject obj)
	{
		try {
			fromJSON(obj);
		} catch (JSONException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "JSONException: " + e.toString());
		}
	}

	
	public String getShortName()
	{
		// Example: Anna and Berg give "Anna B."; an empty last name gives just "Anna".
		return mFirstName + (mLastName.length() > 0 ? (" " + mLastName.charAt(0) + ".") : "");
	}
	public String getFullName()
	{
		// Example: Anna and Berg give "Berg, Anna"; with no last name only the first name is
		// returned.
		return (mLastName.length() > 0 ? (mLastName + ", ") : "") + mFirstName;
	}

	public void fromJSON(JSONObject obj) throws JSONException
	{
		// A null object leaves every field unchanged.
		if (obj != null) {
			// The id is optional and falls back to 0; the getString calls below throw on a missing
			// key, and fields read before it keep their new values.
			mId = obj.optLong(JS_ID, 0);
			mEmail = obj.getString(JS_EMAIL);
			mFirstName = obj.getString(JS_FIRSTNAME);
			mLastName = obj.getString(JS_LASTNAME);
			mPhoneNumber = obj.getString(JS_PHONENUMBER);
			mCountry = obj.getString(JS_COUNTRY);
			// The status fields are optional and default to 0.
			mPhoneStatus = obj.optInt(JS_PHONE_STATUS);
			mEmailStatus = obj.optInt(JS_EMAIL_STATUS);
		}
	}

	public JSONObject toJSONObject() 
	{
	    JSONObject obj = new JSONObject();
	    // If a put fails, the error is logged and the object comes back holding only the keys
	    // written before it.
	    try {
            obj.put(JS_ID, mId);
            obj.put(JS_FIRSTNAME, mFirstName);
            obj.put(JS_LASTNAME, mLastName);
            obj.put(JS_PHONENUMBER, mPhoneNumber);
            obj.put(JS_EMAIL, mEmail);
            obj.put(JS_COUNTRY, mCountry);
            obj.put(JS_PHONE_STATUS, mPhoneStatus);
            obj.put(JS_EMAIL_STATUS, mEmailStatus);
        } catch (JSONException e) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "JSONException: " + e.toString());
        }

        return obj;
    }
}
