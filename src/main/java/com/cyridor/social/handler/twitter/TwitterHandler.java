package com.cyridor.social.handler.twitter;

import com.cyridor.social.handler.SocialNetwork;

/**
 * Twitter: white headers on the network's colour.
 */
public class TwitterHandler extends SocialNetwork {

    public TwitterHandler() {
        super(0xFFFFFFFF, 0xFF55ACEE, 0xFFF5F8FA);
    }
}
