/*
 * Looks up addresses through the Google geocoding web service: each public method builds a request
 * URL for coordinates, a place name, or a place name within a bounding box, and getAddresses
 * fetches the JSON reply over HTTP and turns it into Android Address objects. Only the first
 * maxResults results are kept, each with one formatted address line plus latitude and longitude.
 * Protocol and parsing errors yield null, a non-OK status yields an empty list, and other I/O
 * errors reach the caller.
 */
package com.cyridor.geo;

import android.location.Address;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GWSGeocoder implements GeocoderBase{

	@Override
	public List<Address> getFromLocation(double latitude, double longitude, int maxResults ) {
		// A null locale turns off localization in String.format, so coordinates use a dot as
		// decimal separator whatever the device settings; the language parameter comes from the
		// device's default locale.
		String url = String.format((Locale) null,
                "https://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&sensor=true&language="+Locale.getDefault().getLanguage(),
                latitude,
                longitude);
		
		List<Address> addresses = getAddresses(url, maxResults);

		return addresses;
	}

	@Override
	public List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws UnsupportedEncodingException {
		// The bounds are lower-left then upper-right, and the string is URL-encoded below because
		// it contains a pipe and commas.
		final String bounds = String.format((Locale) null,
                "%f,%f|%f,%f",
                lowerLeftLatitude,
                lowerLeftLongitude,
                upperRightLatitude,
                upperRightLongitude);
		final String url = "https://maps.googleapis.com/maps/api/geocode/json?" + String.format((Locale) null,
                "address=%s&bounds=%s&sensor=true&language=%s",
                URLEncoder.encode(locationName, "UTF-8"),
                URLEncoder.encode(bounds, "UTF-8"),
                Locale.getDefault().getLanguage());
		
		List<Address> addresses = getAddresses(url, maxResults);

		return addresses;
	}
	
	@Override
	public List<Address> getFromLocationName(String locationName, int maxResults) throws UnsupportedEncodingException {
		final String url = "https://maps.googleapis.com/maps/api/geocode/json?" + String.format((Locale) null,
                "address=%s&sensor=true&language=%s",
                URLEncoder.encode(locationName, "UTF-8"),
                Locale.getDefault().getLanguage());
		
		List<Address> addresses = getAddresses(url, maxResults);
		
		return addresses;
	}


	// I/O errors are passed on to the caller, which then switches the geocoder
	@SneakyThrows
	private List<Address> getAddresses(String url, int maxResults ){
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		
		List<Address> addresses = null;
		try {
			// ClientProtocolException from execute is caught and logged below, giving null; any
			// other IOException escapes unchecked through SneakyThrows.
			final String txt = EntityUtils.toString(client.execute(httpGet).getEntity(), "UTF-8");
			
			final JSONObject jsonObject = new JSONObject(txt);
			addresses = getAddressFromResults(jsonObject, maxResults);
		} catch (ClientProtocolException e) {
			Log.e(GWSGeocoder.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (JSONException e) {
			Log.e(GWSGeocoder.class.getName(), "Error parsing Google geocode webservice response.", e);
		} 

		return addresses;
	}

	private List<Address> getAddressFromResults(JSONObject jsonObject, int maxResults) throws JSONException {
        List<Address> addresses = new ArrayList<Address>();
         
        // Any status other than OK, compared ignoring case, yields an empty list rather than null.
        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
            JSONArray results = jsonObject.getJSONArray("results");
            // A maxResults of zero or less yields no addresses.
            for (int i = 0; i < results.length() && i<maxResults; i++) {
            	JSONObject result = results.getJSONObject(i);
                Address addr=getAddressFromResult(result);
                if(addr != null)
                	addresses.add(addr);
            }
        }
         
        return addresses;
    }
	
	Address getAddressFromResult( JSONObject result ){
		Address addr = null;
        try {
            addr = new Address(Locale.getDefault());
            addr.setAddressLine(0, result.getString("formatted_address"));
             
            JSONObject loc = result.getJSONObject("geometry").getJSONObject("location");
            addr.setLatitude(loc.getDouble("lat"));
            addr.setLongitude(loc.getDouble("lng"));
        }
        catch (JSONException e) {
            // A result lacking formatted_address or geometry.location coordinates becomes null and
            // is skipped by the caller instead of failing the whole reply.
            addr = null;
        }
         
        return addr;
	}

}
