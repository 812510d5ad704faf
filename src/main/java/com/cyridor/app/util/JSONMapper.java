/*
 * Converts between JSON text, org.json JSONObject instances and Java objects through one static
 * Jackson ObjectMapper shared by all callers. readValue, writeString and fromJSON log any failure
 * at SEVERE and return null, so callers must check for null. toJSON instead wraps the IOException
 * in a JSONException that keeps the original cause.
 */
package com.cyridor.app.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONMapper {
	
	static ObjectMapper mapper = new ObjectMapper();
	
	public static ObjectMapper getMapper(){
		
		return mapper;
		
	}
	
	/**
	 * JsonParseException and JsonMappingException are IOException subclasses, so all three catches
	 * end the same way: the error is logged and null is returned.
	 */
	public static <T> T readValue(String json, Class<T> valueType){
		
		Object result = null;
		
		try {
			result = mapper.readValue(json, valueType);
		} catch (JsonParseException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (JsonMappingException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return (T) result;
	}
	
	public static String writeString(Object value){
		
		String result = null;
		
		try {
			result = mapper.writeValueAsString(value);
		} catch (JsonGenerationException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (JsonMappingException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return result;
	}
	
	/**
	 * Goes through json.toString(), so the object is serialized and parsed again; a null json
	 * throws NullPointerException outside the catches.
	 */
	public static <T> T fromJSON(JSONObject json, Class<T> valueType){
		
		Object result = null;
		
		try {
			result = mapper.readValue(json.toString(), valueType);
		} catch (JsonParseException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (JsonMappingException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(JSONMapper.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return (T) result;
	}
	
	/**
	 * Jackson's output is parsed again by the JSONObject constructor, which can throw its own
	 * JSONException.
	 */
	public static JSONObject toJSON(Object obj) throws JSONException{
		
		String json;
		try {
			json = mapper.writeValueAsString(obj);
		} catch (IOException ex) {
			JSONException jsonEx = new JSONException(ex.getMessage());
			jsonEx.initCause(ex);
			throw jsonEx;
		}
		return new JSONObject(json);
	}
}
