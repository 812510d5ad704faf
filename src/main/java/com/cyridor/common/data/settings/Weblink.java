package com.cyridor.common.data.settings;

/**
 * A web page listed in the drawer.
 */
public class Weblink {
    public Link default_link;

    public static class Link {
        public String title;
        public String url;
    }
}
