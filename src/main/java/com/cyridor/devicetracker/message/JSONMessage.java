/*
 * Base for typed messages that travel inside a Message of TYPE_JSON. toMessage wraps a subclass's
 * toJSON payload as {"t": type, "d": payload} and stores its text as the Message data. fromMessage
 * parses that text back and picks the subclass constructor by the "t" value. Subclasses supply the
 * payload through the package-private toJSON and pass their type constant to this constructor.
 */
package com.cyridor.devicetracker.message;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONMessage
{
    public static final String JS_TYPE = "t";
    public static final String JS_DATA = "d";
    
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_JOBOFFER = 1;
    public static final int TYPE_TEXTMSG = 2;
    public static final int TYPE_ALARM = 3;
    
    public final int mType;

    protected JSONMessage(int type)
    {
        this.mType = type;
    }

    /**
     * Returns null, after logging, when building the payload throws JSONException.
     */
    public Message toMessage()
    {
        Message message = null;
        try {
            JSONObject json = new JSONObject();
            json.put(JS_TYPE, mType);
            json.put(JS_DATA, toJSON());
            message = new Message(Message.TYPE_JSON, json.toString());
        } catch (JSONException ex) {
            Logger.getLogger(JSONMessage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return message;
    }
    
    /**
     * Returns null for a message that is not TYPE_JSON, for type 0 or any unknown type, and when
     * the data or the payload fails to parse. For example, data {"t":2,"d":{...}} yields a
     * TextMessage built from the "d" object.
     */
    public static JSONMessage fromMessage(Message message)
    {
        JSONMessage jmessage = null;
        
        try {
            if(message.mType == Message.TYPE_JSON){
                JSONObject json = new JSONObject(message.mData);
                int type = json.getInt(JS_TYPE);                
                switch(type){
                    case TYPE_INVALID:
                        jmessage = null;
                        break;
                    case TYPE_JOBOFFER:                        
                        jmessage = new JobOfferMessage(json.getJSONObject(JS_DATA));
                        break;
                    case TYPE_TEXTMSG:
                        jmessage = new TextMessage(json.getJSONObject(JS_DATA));
                        break;
                    case TYPE_ALARM:
                        jmessage = new AlarmMessage(json.getJSONObject(JS_DATA));
                        break;
                }
            }
        } catch (JSONException ex) {
            Logger.getLogger(JSONMessage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        return jmessage;
    }
    
    
    abstract JSONObject toJSON() throws JSONException;
}
