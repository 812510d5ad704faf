/*
 * Maps each layout name to a fixed int id that code in com.cyridor.app can pass wherever a layout
 * id is expected. The class has no state and no methods, and each of its 140 fields is read
 * directly as a constant. The values form one unbroken run from 2130903040 to 2130903179. The
 * fields are in name order, and each id is one above the field before it, so no two fields share a
 * value.
 */
package com.cyridor.app;

/**
 * Layout resource ids for the com.cyridor.app package. Each field is a compile-time constant
 * (public static final int with a literal value), so Java copies the number into every class that
 * reads it. A changed value only reaches callers that are recompiled, so refer to layouts by field
 * name and never by the literal number.
 */
public final class R$layout {
    /**
     * This is the first id of the run. Every later field equals this value plus its position
     * counted from zero, so abc_action_bar_up_container is 2130903040 + 1 = 2130903041.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    /**
     * The abc_ names fill the first 25 places, 2130903040 to 2130903064. The next group starts at
     * 2130903065 with no gap.
     */
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * activity_cardpay sits 25 places after the first field, so its id is 2130903040 + 25 =
     * 2130903065. That offset only holds because no field above it skips a number.
     */
    public static final int activity_cardpay = 2130903065;
    public static final int activity_country_selection = 2130903066;
    public static final int activity_driver_enlarge = 2130903067;
    public static final int activity_payment_security_code = 2130903068;
    public static final int activity_signal = 2130903069;
    public static final int activity_taxicallerbase = 2130903070;
    public static final int activity_test_map = 2130903071;
    public static final int activity_track_card_payment = 2130903072;
    /**
     * These values are compile-time constants, so they can serve as case labels in a switch on a
     * layout id. A repeated value would make such a switch fail to compile, and the strictly
     * rising run rules that out.
     */
    public static final int alert_dialog_progress_material = 2130903073;
    public static final int alert_dialog_progress_text = 2130903074;
    public static final int alert_dialog_ride_share_info = 2130903075;
    public static final int alert_dialog_vehicle_selection = 2130903076;
    /**
     * The eight booking_flow_card_ fields take 2130903077 to 2130903084. A card's id and its
     * dialog_booking_ counterpart differ, for example 2130903080 for the payment card and
     * 2130903103 for the payment dialog.
     */
    public static final int booking_flow_card_company = 2130903077;
    public static final int booking_flow_card_extra = 2130903078;
    public static final int booking_flow_card_info = 2130903079;
    public static final int booking_flow_card_payment = 2130903080;
    public static final int booking_flow_card_rideshare = 2130903081;
    public static final int booking_flow_card_route = 2130903082;
    public static final int booking_flow_card_selected_vehicle = 2130903083;
    public static final int booking_flow_card_time = 2130903084;
    public static final int booking_success_dialog = 2130903085;
    /**
     * The fourteen com_facebook_ fields run from 2130903086 to 2130903099. They sit after
     * booking_success_dialog because "com" sorts after "booking".
     */
    public static final int com_facebook_friendpickerfragment = 2130903086;
    public static final int com_facebook_login_activity_layout = 2130903087;
    public static final int com_facebook_picker_activity_circle_row = 2130903088;
    public static final int com_facebook_picker_checkbox = 2130903089;
    public static final int com_facebook_picker_image = 2130903090;
    public static final int com_facebook_picker_list_row = 2130903091;
    public static final int com_facebook_picker_list_section_header = 2130903092;
    public static final int com_facebook_picker_search_box = 2130903093;
    public static final int com_facebook_picker_title_bar = 2130903094;
    public static final int com_facebook_picker_title_bar_stub = 2130903095;
    public static final int com_facebook_placepickerfragment = 2130903096;
    public static final int com_facebook_placepickerfragment_list_row = 2130903097;
    public static final int com_facebook_search_bar_layout = 2130903098;
    public static final int com_facebook_usersettingsfragment = 2130903099;
    /**
     * The eighteen dialog_ fields take 2130903100 to 2130903117. dialog_driver_enlarge
     * (2130903110) and activity_driver_enlarge (2130903067) are separate ids, so one cannot stand
     * in for the other.
     */
    public static final int dialog_booking_company = 2130903100;
    public static final int dialog_booking_extra = 2130903101;
    public static final int dialog_booking_info = 2130903102;
    public static final int dialog_booking_payment = 2130903103;
    public static final int dialog_booking_rideshare = 2130903104;
    public static final int dialog_booking_shared_ride_info = 2130903105;
    public static final int dialog_booking_when = 2130903106;
    public static final int dialog_country_selection = 2130903107;
    public static final int dialog_custom_confirm = 2130903108;
    public static final int dialog_custom_yesno = 2130903109;
    public static final int dialog_driver_enlarge = 2130903110;
    public static final int dialog_facebook_confirm = 2130903111;
    public static final int dialog_forgot_password = 2130903112;
    public static final int dialog_hail_wait_for_driver_response = 2130903113;
    public static final int dialog_payment_security_code = 2130903114;
    public static final int dialog_rate_driver = 2130903115;
    public static final int dialog_social_share_status = 2130903116;
    public static final int dialog_verify_shared_ride = 2130903117;
    /**
     * The drawer_ names sort after dialog_ names, so the run simply continues at 2130903118.
     */
    public static final int drawer_list_item = 2130903118;
    public static final int drawer_promo_codes = 2130903119;
    public static final int drawer_top_container = 2130903120;
    /**
     * The twenty-seven fragment_ fields span 2130903121 to 2130903147. fragment_booking_flow_date
     * and fragment_booking_flow_new follow fragment_booking_flow by name order, at 2130903123 and
     * 2130903124.
     */
    public static final int fragment_booking = 2130903121;
    public static final int fragment_booking_flow = 2130903122;
    public static final int fragment_booking_flow_date = 2130903123;
    public static final int fragment_booking_flow_new = 2130903124;
    public static final int fragment_bookings_active = 2130903125;
    public static final int fragment_bookings_closed = 2130903126;
    public static final int fragment_card_menu_simple_row = 2130903127;
    public static final int fragment_create_account = 2130903128;
    public static final int fragment_failed = 2130903129;
    public static final int fragment_map_search = 2130903130;
    public static final int fragment_my_bookings = 2130903131;
    public static final int fragment_myaccount = 2130903132;
    public static final int fragment_navigation_drawer = 2130903133;
    public static final int fragment_payment_card_menu = 2130903134;
    public static final int fragment_payment_failed = 2130903135;
    public static final int fragment_payment_login = 2130903136;
    public static final int fragment_payment_methods = 2130903137;
    public static final int fragment_payment_receipt = 2130903138;
    public static final int fragment_payment_request = 2130903139;
    public static final int fragment_payments = 2130903140;
    public static final int fragment_receipts = 2130903141;
    public static final int fragment_ridetracker = 2130903142;
    public static final int fragment_track_ride_pane = 2130903143;
    public static final int fragment_update_profile = 2130903144;
    public static final int fragment_user_login = 2130903145;
    public static final int fragment_verification = 2130903146;
    public static final int fragment_waiting_payments = 2130903147;
    /**
     * The list_item_ names come after the last fragment_ id, 2130903147, so they take 2130903148
     * and 2130903149.
     */
    public static final int list_item_address = 2130903148;
    public static final int list_item_address_favorite = 2130903149;
    public static final int myaccount_cardview = 2130903150;
    public static final int myaccount_settings_fragment = 2130903151;
    public static final int profile_image_and_name = 2130903152;
    public static final int select_dialog_item_material = 2130903153;
    public static final int select_dialog_multichoice_material = 2130903154;
    public static final int select_dialog_singlechoice_material = 2130903155;
    public static final int support_simple_spinner_dropdown_item = 2130903156;
    /**
     * A name with no prefix still follows name order. "toolbar" sorts between "support_..." and
     * "view_...", so it takes 2130903157.
     */
    public static final int toolbar = 2130903157;
    /**
     * The twenty-two view_ fields close the run, from 2130903158 to 2130903179.
     */
    public static final int view_account_list_item = 2130903158;
    public static final int view_active_job_list_item = 2130903159;
    public static final int view_address_search = 2130903160;
    public static final int view_circular_checker = 2130903161;
    public static final int view_circular_checker_background = 2130903162;
    public static final int view_closed_job_list_item = 2130903163;
    public static final int view_country_list_item = 2130903164;
    public static final int view_facebook_share = 2130903165;
    public static final int view_failed_list_item = 2130903166;
    public static final int view_payment_failed_list_item = 2130903167;
    public static final int view_payment_list_item = 2130903168;
    public static final int view_payment_method_list_item = 2130903169;
    public static final int view_provider_header_list_item = 2130903170;
    public static final int view_provider_list_item = 2130903171;
    public static final int view_receipt_list_item = 2130903172;
    public static final int view_receipts_list_item = 2130903173;
    public static final int view_rideback_header_list_item = 2130903174;
    public static final int view_rideback_job_list_item = 2130903175;
    public static final int view_shared_job_list_item = 2130903176;
    public static final int view_tab = 2130903177;
    public static final int view_vehicle_selection = 2130903178;
    /**
     * The highest id, 2130903179, is 139 above the first, which gives 140 fields. It stays below
     * Integer.MAX_VALUE (2147483647), so every id here is a positive int.
     */
    public static final int view_vehicle_type_list_item = 2130903179;
}
