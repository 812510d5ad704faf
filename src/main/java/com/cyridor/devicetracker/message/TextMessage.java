/*
 * A text message with a sender id and name, the text, a timestamp and an optional extension
 * object, carried through JSONMessage as TYPE_TEXTMSG.
 */
package com.cyridor.devicetracker.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends JSONMessage
{    
    public static final String JS_SENDER = "sender";
    public static final String JS_SENDERNAME = "sendername";
    public static final String JS_TEXT = "text";
    public static final String JS_TIMESTAMP = "ts";        
    public static final String JS_EXT = "ext";
    
    public long mSender;
    public String mSenderName;
    public String mText;
    public long mTimestamp;
    public JSONObject mExt;
    
    /**
     * mExt stays null here, so the message is sent without an "ext" key.
     */
    public TextMessage(long sender, String senderName, String text, long timestamp)
    {
        super(TYPE_TEXTMSG);
        mSender = sender;
        mSenderName = senderName;
        mText = text;
        mTimestamp = timestamp;
    }
    
    TextMessage(JSONObject json) throws JSONException
    {
        super(TYPE_TEXTMSG);
        fromJSON(json);
    }
    
    /**
     * "sender", "sendername", "text" and "ts" are required. "ext" is optional and becomes null
     * when it is absent or not a JSON object.
     */
    void fromJSON(JSONObject json) throws JSONException
    {
        mSender = json.getLong(JS_SENDER);
        mSenderName = json.getString(JS_SENDERNAME);
        mText = json.getString(JS_TEXT);
        mTimestamp = json.getLong(JS_TIMESTAMP);
        mExt = json.optJSONObject(JS_EXT);
    }
    
    @Override
    JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put(JS_SENDER, mSender);
        json.put(JS_SENDERNAME, mSenderName);
        json.put(JS_TEXT, mText);
        json.put(JS_TIMESTAMP, mTimestamp);
        // putOpt skips a null mExt, so a message without an extension round-trips without an "ext"
        // key.
        json.putOpt(JS_EXT, mExt);
        
        return json;
    }
    
}
