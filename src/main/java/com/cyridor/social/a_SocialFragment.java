package com.cyridor.social;

import android.support.v4.app.Fragment;

import com.cyridor.social.event.SocialEventListener;
import com.cyridor.social.post.SocialPost;

/**
 * A fragment that can share posts on a social network; the network's events come back to
 * onSocialEvent.
 */
public abstract class a_SocialFragment extends Fragment implements SocialEventListener {

    @Override
    public void shareSocialPost(SocialPost post) {
        post.share(this);
    }
}
