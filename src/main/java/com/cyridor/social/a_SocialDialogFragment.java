package com.cyridor.social;

import android.support.v4.app.DialogFragment;

import com.cyridor.social.event.SocialEventListener;
import com.cyridor.social.post.SocialPost;

/**
 * A dialog that can share posts on a social network; the network's events come back to
 * onSocialEvent.
 */
public abstract class a_SocialDialogFragment extends DialogFragment implements SocialEventListener {

    @Override
    public void shareSocialPost(SocialPost post) {
        post.share(this);
    }
}
