/*
 * Holds int ids of integer resources in the 0x7F0A00EE layout. For example, 2131361792 is
 * 0x7F0A0000, which is entry 0 for abc_max_action_buttons. The eight fields fill entries 0 through
 * 7.
 */
package com.cyridor.app;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int abc_max_action_buttons = 2131361792;
    public static final int brand_appid = 2131361795;
    public static final int brand_companyid = 2131361796;
    public static final int google_play_services_version = 2131361797;
    public static final int info_max_length = 2131361798;
    public static final int slide_animation_duration = 2131361799;

    public R$integer() {
    }
}
