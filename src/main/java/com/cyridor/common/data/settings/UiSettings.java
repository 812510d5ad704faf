package com.cyridor.common.data.settings;

/**
 * Brand colours ("#RRGGBB"), the signal colours and texts, and the drawer's web links.
 */
public class UiSettings {
    public String background;
    public String background_dark;
    public String text_title;
    public Signal signal;
    public Drawer drawer;

    public static class Signal {
        public String[] colors;
        public String[] texts;
    }

    public static class Drawer {
        public Weblink[] web_links;
    }
}
