package com.cyridor.social.post;

import com.cyridor.social.event.SocialEventListener;

/**
 * A ready-made post; its name is the text the user sees and shares.
 */
public abstract class SocialPost {

    private String mName;

    protected SocialPost(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Sends the post to its network, reporting BEGAN_POST and then SUCCESSFUL_POST or FAILED_POST
     * to the listener.
     */
    public abstract void share(SocialEventListener listener);
}
