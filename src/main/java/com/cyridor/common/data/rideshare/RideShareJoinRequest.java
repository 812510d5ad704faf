package com.cyridor.common.data.rideshare;

/**
 * A client asks to join a shared ride: who asks, and the ride with and without them.
 */
public class RideShareJoinRequest {
    public ClientInfo requester;
    public RideShareAlternative with;
    public RideShareAlternative without;

    public static class ClientInfo {
        public long id;
        public String name;
        public String phone;
        public String picture_url;
    }
}
