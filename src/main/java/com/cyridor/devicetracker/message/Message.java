/*
 * Transport envelope with an integer type, a string payload and an id, converted to and from JSON.
 * On the wire the type is a name ("json", "text", "command" or "none"), and a JSON-typed payload
 * is embedded as a nested object. In memory, mData always holds text; typeToString and typeToInt
 * translate between the two forms.
 */
package com.cyridor.devicetracker.message;

import org.json.JSONException;
import org.json.JSONObject;

public class Message
{        

	
    public static final String JS_TYPE = "type";
    public static final String JS_DATA = "data";
    public static final String JS_ID = "id";
    
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_JSON = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_COMMAND = 3;
    
    public static final String JS_TYPE_INVALID = "none";
    public static final String JS_TYPE_JSON = "json";
    public static final String JS_TYPE_TEXT = "text";
    public static final String JS_TYPE_COMMAND = "command";
    
    public int mType = TYPE_INVALID;
    public String mData = "";
    public int mId = 0; 
    
    /**
     * Not part of the JSON form, so it is lost across toJSON and fromJSON.
     */
    public boolean  mExternalNotify = false;
     
    public Message(int type, String data)
    {
        mType = type;
        mData = data;
    }
    
    public Message(JSONObject json) throws JSONException
    {
        fromJSON(json);
    }
    
    public JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put(JS_TYPE, typeToString(mType));
        json.put(JS_ID, mId);
        // For TYPE_JSON, mData must be valid JSON object text or this throws. For example, type
        // TYPE_JSON, id 5 and data {"a":1} become {"type":"json","id":5,"data":{"a":1}}.
        if(mType == TYPE_JSON){
            json.put(JS_DATA, new JSONObject(this.mData));
        }else{
            json.put(JS_DATA, this.mData);
        }
        return json;
    }
    
    
    public static String typeToString(int type)
    {
        String result;
        switch(type){
            case TYPE_INVALID:
                result = JS_TYPE_INVALID;
                break;
            case TYPE_JSON:
                result = JS_TYPE_JSON;
                break;
            case TYPE_TEXT:
                result = JS_TYPE_TEXT;
                break;
            case TYPE_COMMAND:
                result = JS_TYPE_COMMAND;
                break;
            // Any unrecognized number maps to "none", the same as TYPE_INVALID.
            default:
                result = JS_TYPE_INVALID;
                break;
        }
        return result;
    }

    
    public void fromJSON(JSONObject json) throws JSONException 
    {
        // The type is read first because it decides whether "data" is read as an object or as a
        // string. A missing "id" throws only after mType and mData have already been replaced.
        mType = typeToInt(json.getString(JS_TYPE));
        if(mType == TYPE_JSON){
            mData = json.getJSONObject(JS_DATA).toString();
        }else{
            mData = json.getString(JS_DATA);
        }
        mId = json.getInt(JS_ID);
    }
    
    
    
    public static int typeToInt(String strType)
    {
        
        // Unknown names, including "none", give TYPE_INVALID; a null strType throws
        // NullPointerException.
        if(strType.equals(JS_TYPE_JSON)){
            return TYPE_JSON;
        }else if(strType.equals(JS_TYPE_TEXT)){
            return TYPE_TEXT;
        }else if(strType.equals(JS_TYPE_COMMAND)){
            return TYPE_COMMAND;
        }else{
            return TYPE_INVALID;   
        }
    }
}
