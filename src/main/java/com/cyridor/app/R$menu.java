/*
 * Holds three menu ids as int constants, consecutive from 2131558400 to 2131558402.
 */
package com.cyridor.app;

public final class R$menu {
    public static final int menu_list_item_favorite = 2131558400;
    public static final int menu_list_item_recent = 2131558401;
    public static final int menu_list_item_search = 2131558402;
}
