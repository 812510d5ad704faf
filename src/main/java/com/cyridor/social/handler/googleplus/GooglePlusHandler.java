package com.cyridor.social.handler.googleplus;

import com.cyridor.social.handler.SocialNetwork;

/**
 * Google+: white headers on the network's colour.
 */
public class GooglePlusHandler extends SocialNetwork {

    public GooglePlusHandler() {
        super(0xFFFFFFFF, 0xFFDD4B39, 0xFFF5F5F5);
    }
}
