/*
 * Client-side wrapper for the user-account endpoints: login, logout, registration, profile, phone
 * and SMS verification, password-reset codes, favorites and Facebook sign-in. Most methods pass a
 * caller-built JSONObject straight to the inherited doPost or doGet under a
 * JSONClientInterface.Method name, and getServiceURL supplies the base URL. getUsername and
 * getFavorites build their own parameters instead. Each adds a hex MD5 "digest" from Digester and
 * passes a null payload.
 */
package com.cyridor.services;

import com.cyridor.devicetracker.Utils;
import com.cyridor.devicetracker.datatypes.DeviceSession;
import com.cyridor.devicetracker.datatypes.Digester;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONTCService;
import com.cyridor.web.NetErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientService extends JSONTCService implements JSONClientInterface {

	public ClientService(NetErrorHandler errorHandler) {
		super(errorHandler);
		
	}
	/**
	 * Formed from ServiceSetup.SERVER_URL at class initialization; getServiceURL returns it for
	 * every request.
	 */
	static final String SERVICE_URL = ServiceSetup.SERVER_URL + "/TaxiServer/user";

	@Override
	public void doPasswordResetCodeRequest(JSONObject params,
			JSONResponseListener responseListener, Object payload) {

		this.doPost(Method.POST_REQUESTPASSWORDRESETCODE.name, params, responseListener, payload);
	}

	@Override
	public void doLogin(JSONObject params, JSONResponseListener responseListener, Object payload) {
		

		this.doPost(Method.POST_LOGIN.name, params, responseListener, payload);
	}

	/**
	 * Logout carries no parameters of its own, so an empty object is posted.
	 */
	@Override
	public void doLogout(JSONResponseListener responseListener, Object payload) {
			JSONObject params = new JSONObject();

			this.doPost(Method.POST_LOGOUT.name, params, responseListener, payload);
		
	}

	@Override
	public void postRegister(JSONObject params,	JSONResponseListener responseListener, Object payload) {


		this.doPost(Method.POST_REGISTER.name, params, responseListener, payload);
	}

	@Override
	public void postUpdateProfile(JSONObject params, JSONResponseListener responseListener, Object payload) {
	
		this.doPost(Method.POST_UPDATEPROFILE.name, params, responseListener, payload);
	}

	
	@Override
	public void postVerifyPhone(JSONObject params, JSONResponseListener responseListener, Object payload) {
		

		this.doPost(Method.POST_VERYPHONE.name, params, responseListener, payload);
		
	}
	
	@Override
	public void postRequestSMSCode(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		

		this.doPost(Method.POST_REQUESTSMSCODE.name, params, responseListener, payload);
	}

	@Override
	public void postSetFavorites(JSONObject params,	JSONResponseListener responseListener, Object payload) {

		this.doPost(Method.POST_SETFAVORITES.name, params, responseListener, payload);
	}

	@Override
	public void getUsername(DeviceSession session, int msgid, JSONResponseListener responseListener) {
		// Any JSONException or IOException raised while digesting or building is printed, and
		// nothing is sent.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			// The digest covers msgid as four big-endian bytes from writeInt, followed by the raw
			// session.mSalt bytes; for msgid 1 the input starts 00 00 00 01. Only "msgid", "sid"
			// and the hex digest are sent, never the salt itself.
			daos.writeInt(msgid);
			daos.write(session.mSalt);
			// Closing the DataOutputStream flushes it, so toByteArray below sees every byte
			// written.
			daos.close();

			byte[] digest = Digester.INSTANCE.getMD5Digest(baos.toByteArray());
			baos.close();

			JSONObject params = new JSONObject();

			params.put("msgid", msgid);
			params.put("sid", session.mId);
			params.put("digest", Utils.byteArrayToHexString(digest));

			this.doGet(Method.GET_USERNAME.name, params, responseListener, null);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFavorites(DeviceSession session, int msgid, JSONResponseListener responseListener) {
		// Only a "digest" parameter is sent, produced by the same Digester and hex conversion as
		// getUsername.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			daos.close();

			byte[] digest = Digester.INSTANCE.getMD5Digest(baos.toByteArray());
			baos.close();

			JSONObject params = new JSONObject();

			params.put("digest", Utils.byteArrayToHexString(digest));

			this.doGet(Method.GET_FAVORITES.name, params, responseListener, null);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getServiceURL() {
		return SERVICE_URL;
	}
	
	/**
	 * The stub is fetched by GET, while Facebook login and linking are POSTs; all three forward
	 * the caller's params unchanged.
	 */
	public void getFacebookClientStub(JSONObject params,JSONResponseListener responseListener, Object payload){
		this.doGet(Method.GET_FACEBOOK_CLIENT_STUB.name, params, responseListener, payload);
	}
	
	public void doLoginFacebook(JSONObject params, JSONResponseListener responseListener, Object payload) {
		this.doPost(Method.POST_LOGIN_FACEBOOK.name, params, responseListener, payload);
	}
	
	public void doLinkFacebook(JSONObject params, JSONResponseListener responseListener, Object payload) {
		this.doPost(Method.POST_LINK_FACEBOOK.name, params, responseListener, payload);
	}

	

}
