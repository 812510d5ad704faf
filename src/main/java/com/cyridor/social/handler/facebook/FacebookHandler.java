package com.cyridor.social.handler.facebook;

import com.cyridor.social.handler.SocialNetwork;

/**
 * Facebook: white headers on the network's colour.
 */
public class FacebookHandler extends SocialNetwork {

    public FacebookHandler() {
        super(0xFFFFFFFF, 0xFF3B5998, 0xFFE9EBEE);
    }
}
