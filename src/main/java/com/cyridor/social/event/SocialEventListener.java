package com.cyridor.social.event;

import com.cyridor.social.SocialNetworkIdentifier;
import com.cyridor.social.post.SocialPost;

public interface SocialEventListener {

    void onSocialEvent(SocialNetworkIdentifier network, SocialEvent event);

    /**
     * Posts the given post on its network. BEGAN_POST is sent first, then SUCCESSFUL_POST or
     * FAILED_POST.
     */
    void shareSocialPost(SocialPost post);
}
