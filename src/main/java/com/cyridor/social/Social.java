package com.cyridor.social;

import com.cyridor.social.handler.SocialNetwork;
import com.cyridor.social.post.SocialPost;

import java.util.ArrayList;

/**
 * Entry point to the social networks. The app initialises them at start when social sharing is
 * enabled; until then the sharing buttons stay hidden.
 */
public class Social {

    private static boolean sInitialized = false;

    public static void initSocialNetworks() {
        sInitialized = true;
    }

    public static boolean hasInitializedSocialNetworks() {
        return sInitialized;
    }

    public static SocialNetwork getSocialNetwork(SocialNetworkIdentifier identifier) {
        return identifier.getSocialHandler();
    }

    /**
     * Replaces the posts offered for the given network.
     */
    public static void setSocialPosts(SocialNetworkIdentifier identifier, ArrayList<SocialPost> posts) {
        identifier.getSocialHandler().setSocialPosts(posts);
    }
}
