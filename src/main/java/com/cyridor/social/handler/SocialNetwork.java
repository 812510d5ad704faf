/*
 * Holds a network's three fixed colours and a replaceable list of posts. Subclasses pass the
 * colours as ARGB ints to the constructor, and Social.setSocialPosts swaps the list.
 */
package com.cyridor.social.handler;

import com.cyridor.social.post.SocialPost;

import java.util.ArrayList;
import java.util.List;

/**
 * A social network: its colours, used to style the share dialog, and the posts it offers.
 */
public abstract class SocialNetwork {

    private final int mHeaderColor;
    private final int mHeaderBackgroundColor;
    private final int mBackgroundColor;

    /**
     * Starts as an empty list. setSocialPosts replaces the reference rather than copying, so the
     * caller's list is the one read afterwards.
     */
    private List<SocialPost> mSocialPosts = new ArrayList<>();

    protected SocialNetwork(int headerColor, int headerBackgroundColor, int backgroundColor) {
        mHeaderColor = headerColor;
        mHeaderBackgroundColor = headerBackgroundColor;
        mBackgroundColor = backgroundColor;
    }

    public int getHeaderColor() {
        return mHeaderColor;
    }

    public int getHeaderBackgroundColor() {
        return mHeaderBackgroundColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show through.
     */
    public List<SocialPost> getSocialPosts() {
        return mSocialPosts;
    }

    public void setSocialPosts(List<SocialPost> posts) {
        mSocialPosts = posts;
    }
}
