/*
 * Declares the client account requests, such as login, registration, profile and favorites, and an
 * enum that gives each request a wire name and GET or POST. As in the other request interfaces,
 * initNameMap has to fill the static table before getFromName resolves a name. Most methods take
 * JSON params, a listener and a payload, but getUsername and getFavorites take a DeviceSession and
 * a message id instead, and doLogout takes no params.
 */
package com.cyridor.devicetracker.protocol.json;

import com.cyridor.devicetracker.datatypes.DeviceSession;
import com.cyridor.web.JSONResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface JSONClientInterface {

    /**
     * The GET constants come before the POST constants, and each wire name occurs only once.
     */
    public enum Method {

            GET_USERNAME("username", JSONMethodType.GET),
            GET_FAVORITES ("favorites", JSONMethodType.GET),
            GET_PROFILE("profile", JSONMethodType.GET),
            GET_FACEBOOK_CLIENT_STUB("facebook_client_stub", JSONMethodType.GET),

            POST_LOGIN("login", JSONMethodType.POST),
            POST_LOGOUT("logout", JSONMethodType.POST),
            POST_REGISTER("register", JSONMethodType.POST),
            POST_UPDATEPROFILE("updateprofile", JSONMethodType.POST),
            POST_REQUESTSMSCODE("requestsmscode", JSONMethodType.POST),
            /**
             * Its wire name is "verifyphone", the name getFromName expects.
             */
            POST_VERYPHONE("verifyphone", JSONMethodType.POST),
            POST_SETFAVORITES("setfavorites",JSONMethodType.POST),
            POST_REQUESTPASSWORDRESETCODE("requestpwdresetcode", JSONMethodType.POST),
            POST_LINKACCOUNT("linkaccount", JSONMethodType.POST),
            POST_LOGIN_FACEBOOK("facebooklogin", JSONMethodType.POST),
            POST_LINK_FACEBOOK("facebook_link", JSONMethodType.POST),
            ;

            /**
             * Empty until initNameMap runs; lookups before that return null.
             */
            public static HashMap<String,Method> sNameMap = new HashMap<>();

            public final String name;
            public final JSONMethodType type;

            Method(String name, JSONMethodType type) {
                this.name = name;
                this.type = type;
            }

            /**
             * Fills one entry per constant, for example "facebooklogin" maps to
             * POST_LOGIN_FACEBOOK.
             */
            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                // Returns null for an unknown name.
                return sNameMap.get(name);
            }

        }

    void doPasswordResetCodeRequest(JSONObject params, JSONResponseListener responseListener, Object payload);
    void doLogin(JSONObject params, JSONResponseListener responseListener, Object payload);
    /**
     * Takes no params object, only the listener and payload.
     */
    void doLogout(JSONResponseListener responseListener, Object payload);
    void postRegister(JSONObject params, JSONResponseListener responseListener, Object payload);
    void postUpdateProfile(JSONObject params, JSONResponseListener responseListener, Object payload);
    void postVerifyPhone(JSONObject params, JSONResponseListener responseListener, Object payload);
    void postRequestSMSCode(JSONObject params, JSONResponseListener responseListener, Object payload);
    void postSetFavorites(JSONObject params, JSONResponseListener responseListener, Object payload);
    /**
     * The request is tied to a DeviceSession and a message id, and no payload object is passed.
     */
    void getUsername(DeviceSession session, int msgid, JSONResponseListener responseListener);
    void getFavorites(DeviceSession session, int msgid, JSONResponseListener responseListener);
}
