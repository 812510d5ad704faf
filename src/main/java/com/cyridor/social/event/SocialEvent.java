/*
 * Kinds of event a network reports through SocialEventListener.onSocialEvent.
 */
package com.cyridor.social.event;

public enum SocialEvent {
    BEGAN_POST,
    SUCCESSFUL_POST,
    FAILED_POST,
    RECEIVED_USER_DATA,
    SESSION_STATE_CHANGED
}
