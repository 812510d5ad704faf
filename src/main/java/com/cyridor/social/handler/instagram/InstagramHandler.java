package com.cyridor.social.handler.instagram;

import com.cyridor.social.handler.SocialNetwork;

/**
 * Instagram: white headers on the network's colour.
 */
public class InstagramHandler extends SocialNetwork {

    public InstagramHandler() {
        super(0xFFFFFFFF, 0xFF3F729B, 0xFFFAFAFA);
    }
}
