/*
 * Builds and sends a Facebook Open Graph post. setup stores the namespace and object metadata in
 * static fields shared by every post, and share joins sNamespace into the type names, so setup has
 * to run before any share. share reports BEGAN_POST and fails at once unless the active session is
 * open. Otherwise it builds the object and the action and sends them asynchronously, reporting the
 * outcome from the request callback.
 */
package com.cyridor.social.handler.facebook;

import com.cyridor.social.SocialNetworkIdentifier;
import com.cyridor.social.event.SocialEvent;
import com.cyridor.social.event.SocialEventListener;
import com.cyridor.social.post.SocialPost;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;

import org.json.JSONObject;

/**
 * A Facebook post: the Open Graph action "namespace:action" on a new "namespace:object" object,
 * with the user's message. The object takes its title, description, url and image from setup
 * and its custom properties from the post's args. Posting needs the open Facebook session.
 */
public class FacebookPosting extends SocialPost {

    private static String sNamespace;
    private static String sTitle;
    private static String sDescription;
    private static String sUrl;
    private static String sImageUrl;

    private String mAction;
    private String mObject;
    private JSONObject mArgs;

    /**
     * Overwrites the shared values for all posts, including posts already created.
     */
    public static void setup(String namespace, String title, String description, String url, String imageUrl) {
        sNamespace = namespace;
        sTitle = title;
        sDescription = description;
        sUrl = url;
        sImageUrl = imageUrl;
    }

    public static FacebookPosting createPost(String message, String action, String object, JSONObject args) {
        return new FacebookPosting(message, action, object, args);
    }

    private FacebookPosting(String message, String action, String object, JSONObject args) {
        super(message);
        mAction = action;
        mObject = object;
        mArgs = args;
    }

    @Override
    public void share(final SocialEventListener listener) {
        // Sent before the session check, so a listener sees BEGAN_POST even when the post fails at
        // once.
        listener.onSocialEvent(SocialNetworkIdentifier.FACEBOOK, SocialEvent.BEGAN_POST);

        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            listener.onSocialEvent(SocialNetworkIdentifier.FACEBOOK, SocialEvent.FAILED_POST);
            return;
        }

        // The type is the namespace and the object joined by a colon; for example, namespace "app"
        // and object "ride" give "app:ride".
        OpenGraphObject object = OpenGraphObject.Factory.createForPost(OpenGraphObject.class,
                sNamespace + ":" + mObject, sTitle, sImageUrl, sUrl, sDescription);
        // The post's args become the object's data and carry its custom properties.
        object.setData(GraphObject.Factory.create(mArgs));

        OpenGraphAction action = OpenGraphAction.Factory.createForPost(sNamespace + ":" + mAction);
        // The action refers to the object under a property named by the bare object type, without
        // the namespace.
        action.setProperty(mObject, object);
        action.setMessage(getName());

        // executeAsync returns at once. The callback later sends SUCCESSFUL_POST when the response
        // has no error, otherwise FAILED_POST.
        Request.newPostOpenGraphActionRequest(session, action, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                listener.onSocialEvent(SocialNetworkIdentifier.FACEBOOK,
                        response.getError() == null ? SocialEvent.SUCCESSFUL_POST : SocialEvent.FAILED_POST);
            }
        }).executeAsync();
    }
}
