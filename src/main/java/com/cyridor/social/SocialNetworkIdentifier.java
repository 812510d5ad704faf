/*
 * Maps each supported social network to one handler instance created when the enum initializes.
 * getSocialHandler returns that same instance on every call, so any state a handler keeps is
 * shared by all callers.
 */
package com.cyridor.social;

import com.cyridor.social.handler.SocialNetwork;
import com.cyridor.social.handler.facebook.FacebookHandler;
import com.cyridor.social.handler.googleplus.GooglePlusHandler;
import com.cyridor.social.handler.instagram.InstagramHandler;
import com.cyridor.social.handler.twitter.TwitterHandler;

public enum SocialNetworkIdentifier
{
    FACEBOOK(new FacebookHandler()),
    TWITTER(new TwitterHandler()),
    INSTAGRAM(new InstagramHandler()),
    GOOGLE_PLUS(new GooglePlusHandler());

    private SocialNetwork socialHandler;

    SocialNetworkIdentifier(SocialNetwork handler)
    {
        socialHandler = handler;
    }

    public final SocialNetwork getSocialHandler()
    {
        return this.socialHandler;
    }
}
