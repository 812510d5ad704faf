package standin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in dispatch server (see DispatchServer): /TaxiServer/user, the client's
 * account. login, register, updateprofile, facebooklogin and facebook_link answer the session
 * data {"client":BaseClient,"accounts":[BaseAccount],"token":device token,"ts":server ms}.
 */
class UserCalls implements DispatchServer.Service {

    static final int F = DispatchServer.FAILURE;
    static final int WRONG_API = 0x10000 | F, USER_EXISTS = 0x20000 | F, WRONG_PASSWORD = 0x30000 | F;
    static final int INVALID_EMAIL = 0x210000 | F, INVALID_PASSWORD = 0x220000 | F,
            INVALID_FIRSTNAME = 0x230000 | F, INVALID_LASTNAME = 0x240000 | F;
    static final int FB_INVALID_ID = 0xC10000 | F, FB_EMAIL_EXISTS = 0xC40000 | F, FB_EMAIL_NOT_FOUND = 0xC60000 | F;

    final DispatchServer s;

    UserCalls(DispatchServer s) {
        this.s = s;
    }

    @Override
    public JSONObject call(DispatchServer.Call c) throws JSONException {
        JSONObject d = c.data;
        if (d.has("api") && d.optInt("api") != 3) throw new DispatchServer.Fail(WRONG_API);
        switch (c.method) {
            case "login": {
                Model.User u = s.user(d.optString("email"));
                if (u == null || !u.pwd.equals(d.optString("pwd"))) throw new DispatchServer.Fail(WRONG_PASSWORD);
                return s.signIn(c, u);
            }
            case "logout":
                s.sessions.remove(c.session);
                return new JSONObject();
            case "register": {
                JSONObject client = d.getJSONObject("client");
                Model.User u = s.user(client.optString("email"));
                if (u != null) throw new DispatchServer.Fail(USER_EXISTS);
                if (!client.optString("email").contains("@")) throw new DispatchServer.Fail(INVALID_EMAIL);
                if (d.optString("pwd").length() < 5) throw new DispatchServer.Fail(INVALID_PASSWORD);
                if (client.optString("first_name").length() < 2) throw new DispatchServer.Fail(INVALID_FIRSTNAME);
                if (client.optString("last_name").length() < 2) throw new DispatchServer.Fail(INVALID_LASTNAME);
                u = s.addUser(client.getString("email"), d.getString("pwd"), client.getString("first_name"),
                        client.getString("last_name"), client.optString("phone"), client.optString("country"));
                if (s.facebookUsers.containsKey(d.optString("fb_token"))) u.fbToken = d.getString("fb_token");
                return s.signIn(c, u);
            }
            case "updateprofile": {
                Model.User u = c.needUser();
                JSONObject client = d.getJSONObject("client");
                Model.User other = s.user(client.optString("email"));
                if (other != null && other != u) throw new DispatchServer.Fail(USER_EXISTS);
                if (!client.optString("phone").equals(u.phone)) u.phoneStatus = 0;
                u.email = client.optString("email", u.email);
                u.firstName = client.optString("first_name", u.firstName);
                u.lastName = client.optString("last_name", u.lastName);
                u.phone = client.optString("phone", u.phone);
                u.country = client.optString("country", u.country);
                return s.sessionData(u);
            }
            case "profile":
                return s.sessionData(c.needUser());
            case "requestsmscode": {
                Model.User u = c.needUser();
                if (d.has("phonenumber") && !d.getString("phonenumber").equals(u.phone)) {
                    u.phone = d.getString("phonenumber");
                    u.phoneStatus = 0;
                }
                u.smsCode = s.code(4);
                return new JSONObject();
            }
            case "verifyphone": {
                Model.User u = c.needUser();
                if (u.smsCode == null || !u.smsCode.equals(d.optString("code"))) throw new DispatchServer.Fail(F);
                u.phoneStatus = 1;
                u.smsCode = null;
                return new JSONObject();
            }
            case "requestpwdresetcode": {
                Model.User u = s.user(d.optString("email"));
                if (u == null) throw new DispatchServer.Fail(F);
                u.resetCode = s.code(6);
                return new JSONObject();
            }
            case "setfavorites": {
                Model.User u = c.needUser();
                JSONObject favorites = d.optJSONObject("favorites");
                u.favorites = favorites != null ? favorites : new JSONObject();
                return new JSONObject();
            }
            case "favorites":
                return new JSONObject().put("favorites", c.needUser().favorites);
            case "facebook_client_stub": {
                Model.FacebookUser f = facebookUser(d);
                return new JSONObject().put("id", 0).put("email", f.email).put("first_name", f.firstName)
                        .put("last_name", f.lastName).put("phone", "").put("country", "")
                        .put("phone_status", 0).put("email_status", 0);
            }
            case "facebooklogin": {
                Model.FacebookUser f = facebookUser(d);
                for (Model.User u : s.users) {
                    if (f.token.equals(u.fbToken)) return s.signIn(c, u);
                }
                throw new DispatchServer.Fail(s.user(f.email) != null ? FB_EMAIL_EXISTS : FB_EMAIL_NOT_FOUND);
            }
            case "facebook_link": {
                Model.User u = c.needUser();
                u.fbToken = facebookUser(d).token;
                return s.sessionData(u);
            }
            default:
                throw new DispatchServer.Fail(F);
        }
    }

    private Model.FacebookUser facebookUser(JSONObject d) {
        Model.FacebookUser f = s.facebookUsers.get(d.optString("token"));
        if (f == null) throw new DispatchServer.Fail(FB_INVALID_ID);
        return f;
    }
}
