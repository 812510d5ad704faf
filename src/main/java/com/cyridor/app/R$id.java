/*
 * Maps symbolic names to fixed int identifiers, with one public static final int field per name
 * and nothing else. Every field is set from an int literal, so each is a compile-time constant:
 * the Java compiler copies the number into any class that reads it, and a changed value reaches a
 * caller only when that caller is recompiled. The class has no state that changes, no methods and
 * no needed call order. Fields are listed in name order, and that order says nothing about their
 * values.
 */
package com.cyridor.app;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the compiler supplies
 * a default one, but an instance adds nothing because every member is static. Callers read the
 * fields through the class name. Because the fields are plain ints rather than an enum, the
 * compiler accepts any int where one of these is expected and cannot check that a value came from
 * this table.
 */
public final class R$id {
  /**
   * Fields are sorted by comparing character codes, which puts uppercase letters (0x41–0x5A)
   * before '_' (0x5F) and '_' before lowercase letters (0x61–0x7A). For example, cardBookingButton
   * and cardRegisterSection come before card_list_delete_button, which comes before
   * cardholderEditText. A new field placed by the same rule stays easy to find. Values do not
   * follow this order: acceptButton is 2131493346, but the next name, account_background, is
   * 2131493455.
   */
  public static final int a_view_provider_list_item_toggle = 2131493527;
  public static final int acceptButton = 2131493346;
  public static final int account_background = 2131493455;
  public static final int account_client_name = 2131493456;
  /**
   * The six act_signal layout fields alternate in value with the signal_TextView fields:
   * act_signal_0_layout is 2131492959, signal_TextView01 is 2131492960, and act_signal_1_layout is
   * 2131492961. A digit in the name therefore cannot be turned into a value by adding it to a
   * base. act_signal_3_layout is act_signal_0_layout + 6, not + 3, so code that needs one of these
   * by index has to list the fields explicitly.
   */
  public static final int act_signal_0_layout = 2131492959;
  public static final int act_signal_1_layout = 2131492961;
  public static final int act_signal_2_layout = 2131492963;
  public static final int act_signal_3_layout = 2131492965;
  public static final int act_signal_4_layout = 2131492967;
  public static final int act_signal_5_layout = 2131492969;
  public static final int act_trackride_calloutinfo_layout = 2131493355;
  public static final int act_trackride_distance_text = 2131493359;
  public static final int act_trackride_profile_grid = 2131493409;
  public static final int act_trackride_signal_btn = 2131493360;
  public static final int act_trackride_time_text = 2131493357;
  /**
   * Because these are static final fields with literal initialisers, they can be used as case
   * labels in a switch over an int. Such a switch compiles only if its case values are distinct,
   * so two fields that shared a value could not both be cases in the same switch.
   */
  public static final int action_bar = 2131492935;
  public static final int action_bar_activity_content = 2131492864;
  public static final int action_bar_container = 2131492934;
  public static final int action_bar_root = 2131492930;
  public static final int action_bar_spinner = 2131492865;
  public static final int action_bar_subtitle = 2131492907;
  public static final int action_bar_title = 2131492906;
  public static final int action_context_bar = 2131492936;
  public static final int action_menu_divider = 2131492866;
  public static final int action_menu_presenter = 2131492867;
  public static final int action_mode_bar = 2131492932;
  public static final int action_mode_bar_stub = 2131492931;
  public static final int action_mode_close_button = 2131492908;
  public static final int activeBookingsListView = 2131493252;
  public static final int activeride_aride_pane = 2131493354;
  public static final int activity_chooser_view_content = 2131492909;
  /**
   * Inside this prefix the values run opposite to name order. The cost_code exit text is
   * 2131493094 and its linear layout 2131493093, the project pair is 2131493092 and 2131493091,
   * and the reference pair is 2131493090 and 2131493089. The six names fill the consecutive span
   * 2131493089–2131493094.
   */
  public static final int activity_payment_method_cost_code_exit_text = 2131493094;
  public static final int activity_payment_method_cost_code_linear_layout = 2131493093;
  public static final int activity_payment_method_project_exit_text = 2131493092;
  public static final int activity_payment_method_project_linear_layout = 2131493091;
  public static final int activity_payment_method_reference_edit_text = 2131493090;
  public static final int activity_payment_method_reference_linear_layout = 2131493089;
  public static final int activity_payment_security_code_confirm = 2131492958;
  public static final int activity_payment_security_code_edit_text = 2131492957;
  public static final int activity_payment_security_code_info = 2131492955;
  public static final int activity_payment_security_code_title = 2131492956;
  public static final int activity_verification_code_edit_text = 2131493431;
  public static final int activity_verification_full_linear_layout = 2131493427;
  public static final int activity_verification_phone_number_text_view = 2131493430;
  public static final int activity_verification_phone_number_title_text_view = 2131493429;
  public static final int activity_verification_title_text_view = 2131493428;
  public static final int adjust_height = 2131492886;
  public static final int adjust_width = 2131492887;
  public static final int alertTitle = 2131492919;
  public static final int alert_dialog_progress_text_material_info = 2131492980;
  public static final int alert_dialog_progress_text_view_info = 2131492981;
  /**
   * The fifteen ride_share_info fields take the consecutive values 2131492982 (profile_grid)
   * through 2131492996 (button_ok), with no other field inside that span. That consecutive run is
   * a property of the literals shown and is not enforced anywhere in this class.
   */
  public static final int alert_dialog_ride_share_info_button_ok = 2131492996;
  public static final int alert_dialog_ride_share_info_linear_layout_co_two = 2131492990;
  public static final int alert_dialog_ride_share_info_linear_layout_others = 2131492983;
  public static final int alert_dialog_ride_share_info_profile_grid = 2131492982;
  public static final int alert_dialog_ride_share_info_progress_bar_savings = 2131492989;
  public static final int alert_dialog_ride_share_info_text_view_co_two_savings = 2131492991;
  public static final int alert_dialog_ride_share_info_text_view_currency = 2131492986;
  public static final int alert_dialog_ride_share_info_text_view_dropoff_date = 2131492995;
  public static final int alert_dialog_ride_share_info_text_view_dropoff_time = 2131492994;
  public static final int alert_dialog_ride_share_info_text_view_others_amount = 2131492984;
  public static final int alert_dialog_ride_share_info_text_view_pickup_date = 2131492993;
  public static final int alert_dialog_ride_share_info_text_view_pickup_time = 2131492992;
  public static final int alert_dialog_ride_share_info_text_view_price_higher = 2131492988;
  public static final int alert_dialog_ride_share_info_text_view_price_lower = 2131492985;
  public static final int alert_dialog_ride_share_info_text_view_total_savings = 2131492987;
  /**
   * A shared prefix does not mean a contiguous block of values. The vehicle_selection fields run
   * from 2131492997 (text_view_company) to 2131493007 (button_deselect), but 2131492998 in the
   * middle belongs to fragment_map_search_card_view_vehicle_round.
   */
  public static final int alert_dialog_vehicle_selection_button_back = 2131493005;
  public static final int alert_dialog_vehicle_selection_button_deselect = 2131493007;
  public static final int alert_dialog_vehicle_selection_button_select = 2131493006;
  public static final int alert_dialog_vehicle_selection_image_view_driver = 2131492999;
  public static final int alert_dialog_vehicle_selection_image_view_vehicle = 2131493001;
  public static final int alert_dialog_vehicle_selection_text_view_callsign = 2131493003;
  public static final int alert_dialog_vehicle_selection_text_view_capacity = 2131493004;
  public static final int alert_dialog_vehicle_selection_text_view_company = 2131492997;
  public static final int alert_dialog_vehicle_selection_text_view_driver_name = 2131493000;
  public static final int alert_dialog_vehicle_selection_text_view_vehicleid = 2131493002;
  public static final int always = 2131492891;
  /**
   * In this family, each field whose name contains Info is exactly one below its partner without
   * Info. For example, amountInfoTextView is 2131493332 and amountTextView is 2131493333. The same
   * +1 pairing holds for company, source, sourceTime, destination, reference, tip, totalAmount and
   * paymentToken, which together span 2131493322–2131493339.
   */
  public static final int amountInfoTextView = 2131493332;
  public static final int amountTextView = 2131493333;
  public static final int approveCargedCardTextView = 2131493345;
  public static final int bagAmountSeekBar = 2131493075;
  public static final int bagAmountTextView = 2131493074;
  public static final int bagCountTextView = 2131493023;
  public static final int beginning = 2131492883;
  public static final int billBookingButton = 2131493318;
  public static final int billBookingButtonCardView = 2131493317;
  public static final int billBookingButtonIcon = 2131493319;
  public static final int bookedTextView = 2131493459;
  public static final int booking_flow_card_company = 2131493015;
  public static final int booking_flow_card_company_content = 2131493014;
  public static final int booking_flow_card_company_frame_layout_content = 2131493011;
  public static final int booking_flow_card_company_frame_layout_loading = 2131493009;
  public static final int booking_flow_card_company_name_layout = 2131493012;
  public static final int booking_flow_card_company_price = 2131493016;
  public static final int booking_flow_card_company_progress_bar_loading = 2131493010;
  public static final int booking_flow_card_company_title = 2131493013;
  public static final int booking_flow_card_date_textview = 2131493039;
  public static final int booking_flow_card_extra_frame_layout_loading = 2131493018;
  public static final int booking_flow_card_extra_linear_layout_content = 2131493020;
  public static final int booking_flow_card_extra_progress_bar_loading = 2131493019;
  public static final int booking_flow_card_info_text = 2131493024;
  public static final int booking_flow_card_rideshare_is_enabled = 2131493026;
  public static final int booking_flow_card_right_arrow = 2131493017;
  public static final int booking_flow_card_route_destination = 2131493029;
  public static final int booking_flow_card_route_pickup = 2131493027;
  public static final int booking_flow_card_selected_vehicle_frame_layout_driver = 2131493036;
  public static final int booking_flow_card_selected_vehicle_image_view_driver = 2131493037;
  public static final int booking_flow_card_selected_vehicle_image_view_vehicle = 2131493034;
  public static final int booking_flow_card_selected_vehicle_linear_layout = 2131493031;
  public static final int booking_flow_card_selected_vehicle_text_view_callsign = 2131493033;
  public static final int booking_flow_card_selected_vehicle_text_view_capacity = 2131493035;
  public static final int booking_flow_card_selected_vehicle_text_view_vehicle_id = 2131493032;
  public static final int booking_flow_card_time_textview = 2131493038;
  /**
   * These two fields share a prefix but lie far apart in value: the close field is 2131493068 and
   * the ok field is 2131493145. Code must name each field explicitly and cannot derive one from
   * the other.
   */
  public static final int booking_flow_when_dialog_close = 2131493068;
  public static final int booking_flow_when_dialog_ok = 2131493145;
  public static final int buttonPanel = 2131492925;
  public static final int callButtonFrame = 2131493387;
  public static final int callButtonImageView = 2131493389;
  public static final int cancelButton = 2131493111;
  /**
   * The bill, card and cash button triples fill nine consecutive values, ordered card-view,
   * button, icon within each triple. In value order cash comes first (2131493311–2131493313), then
   * card (2131493314–2131493316), then bill (2131493317–2131493319), which is the reverse of their
   * name order.
   */
  public static final int cardBookingButton = 2131493315;
  public static final int cardBookingButtonCardView = 2131493314;
  public static final int cardBookingButtonIcon = 2131493316;
  public static final int cardContainer = 2131493449;
  public static final int cardInfoTextView = 2131493099;
  public static final int cardList = 2131493302;
  public static final int cardRegisterSection = 2131493098;
  public static final int card_list_delete_button = 2131493261;
  public static final int card_list_item_company_name = 2131493258;
  public static final int card_list_item_group_name = 2131493257;
  public static final int card_list_item_number = 2131493260;
  public static final int card_list_item_type = 2131493259;
  public static final int card_payment_icon = 2131492978;
  public static final int card_payment_status = 2131492979;
  public static final int card_view = 2131493469;
  /**
   * The card-entry fields pair a TextView with the EditText one above it, in value order
   * cardnumber, cardholder, expdate, cvv. For example, cardnumberTextView is 2131493100 and
   * cardnumberEditText is 2131493101, and cvvTextView is 2131493106 and cvvEditText is 2131493107.
   * Name sorting scatters these pairs across the class.
   */
  public static final int cardholderEditText = 2131493103;
  public static final int cardholderTextView = 2131493102;
  public static final int cardnumberEditText = 2131493101;
  public static final int cardnumberTextView = 2131493100;
  public static final int cardview = 2131493008;
  public static final int cashBookingButton = 2131493312;
  public static final int cashBookingButtonCardView = 2131493311;
  public static final int cashBookingButtonIcon = 2131493313;
  public static final int checkbox = 2131492927;
  public static final int closedBookingsListView = 2131493256;
  public static final int closedTextView = 2131493493;
  public static final int collapseActionView = 2131492892;
  /**
   * The fields sharing this long prefix use values between 2131493042 (picker_list_view) and
   * 2131493062 (usersettingsfragment_login_button) in no name-based order. Inside that span,
   * 2131493057 belongs to picker_subtitle, which lacks the prefix and so is sorted far below this
   * block.
   */
  public static final int com_facebook_login_activity_progress_bar = 2131493044;
  public static final int com_facebook_picker_activity_circle = 2131493043;
  public static final int com_facebook_picker_checkbox = 2131493046;
  public static final int com_facebook_picker_checkbox_stub = 2131493050;
  public static final int com_facebook_picker_divider = 2131493054;
  public static final int com_facebook_picker_done_button = 2131493053;
  public static final int com_facebook_picker_image = 2131493047;
  public static final int com_facebook_picker_list_section_header = 2131493051;
  public static final int com_facebook_picker_list_view = 2131493042;
  public static final int com_facebook_picker_profile_pic_stub = 2131493048;
  public static final int com_facebook_picker_row_activity_circle = 2131493045;
  public static final int com_facebook_picker_search_text = 2131493059;
  public static final int com_facebook_picker_title = 2131493049;
  public static final int com_facebook_picker_title_bar = 2131493056;
  public static final int com_facebook_picker_title_bar_stub = 2131493055;
  public static final int com_facebook_picker_top_bar = 2131493052;
  public static final int com_facebook_search_bar_view = 2131493058;
  public static final int com_facebook_usersettingsfragment_login_button = 2131493062;
  public static final int com_facebook_usersettingsfragment_logo_image = 2131493060;
  public static final int com_facebook_usersettingsfragment_profile_name = 2131493061;
  public static final int companionLayout = 2131493408;
  public static final int companyInfoTextView = 2131493322;
  public static final int companyTextView = 2131493323;
  public static final int confirmButton = 2131493245;
  public static final int confirmPaymentMethodButton = 2131493097;
  public static final int container = 2131492950;
  public static final int contentPanel = 2131492920;
  public static final int continueButton = 2131493244;
  public static final int corporateBookingButton = 2131493084;
  public static final int countryEditText = 2131493267;
  public static final int countryImageView = 2131493268;
  public static final int countryListView = 2131492951;
  public static final int createAccountButton = 2131493421;
  public static final int custom = 2131492924;
  public static final int customPanel = 2131492923;
  public static final int cvvEditText = 2131493107;
  public static final int cvvTextView = 2131493106;
  public static final int dateEditButton = 2131493140;
  public static final int dateLinearLayout = 2131493139;
  public static final int datePicker = 2131493247;
  public static final int dateTextView = 2131493141;
  public static final int decor_content_parent = 2131492933;
  public static final int default_activity_button = 2131492912;
  public static final int denyButton = 2131493347;
  public static final int destinationFavouriteButton = 2131493401;
  public static final int destinationFavouriteButtonFrame = 2131493400;
  public static final int destinationInfoTextView = 2131493328;
  public static final int destinationLocationTextView = 2131493030;
  public static final int destinationTextView = 2131493329;
  public static final int dialog = 2131492896;
  public static final int dialog_booking_company_info_layout = 2131493066;
  public static final int dialog_booking_company_progressbar = 2131493065;
  public static final int dialog_booking_company_recyclerview = 2131493064;
  public static final int dialog_booking_extra_dialog = 2131493067;
  public static final int dialog_booking_extra_info_layout = 2131493070;
  public static final int dialog_booking_info_close_button = 2131493079;
  public static final int dialog_booking_info_edit_text = 2131493077;
  public static final int dialog_booking_info_ok_button = 2131493078;
  public static final int dialog_booking_info_title_text = 2131493076;
  public static final int dialog_booking_payment_close = 2131493114;
  public static final int dialog_booking_payment_ok_button = 2131493113;
  public static final int dialog_booking_payment_recycler = 2131493096;
  /**
   * The dialog_booking_rideshare fields and the sharePref fields share the span
   * 2131493116–2131493133. The rideshare radiogroup, enabled/disabled, settings layout,
   * women_checker and require_verification fields take 2131493116–2131493121. The sharePref fields
   * take 2131493122–2131493131. The rideshare ok and close buttons then take 2131493132 and
   * 2131493133.
   */
  public static final int dialog_booking_rideshare_close_button = 2131493133;
  public static final int dialog_booking_rideshare_disabled = 2131493117;
  public static final int dialog_booking_rideshare_enabled = 2131493118;
  public static final int dialog_booking_rideshare_ok_button = 2131493132;
  public static final int dialog_booking_rideshare_radiogroup = 2131493116;
  public static final int dialog_booking_rideshare_require_verification = 2131493121;
  public static final int dialog_booking_rideshare_settings_layout = 2131493119;
  public static final int dialog_booking_rideshare_women_checker = 2131493120;
  public static final int dialog_booking_shared_ride_info_button_close = 2131493135;
  public static final int dialog_booking_shared_ride_info_button_confirm = 2131493134;
  public static final int dialog_booking_success_check = 2131493041;
  public static final int dialog_booking_success_ok = 2131493040;
  public static final int dialog_country_selection_close_button = 2131493147;
  public static final int dialog_country_selection_recycler = 2131493146;
  public static final int dialog_custom_confirm_close_button = 2131493152;
  public static final int dialog_custom_confirm_icon = 2131493148;
  public static final int dialog_custom_confirm_message = 2131493150;
  public static final int dialog_custom_confirm_ok_button = 2131493151;
  public static final int dialog_custom_confirm_title = 2131493149;
  public static final int dialog_custom_no_button = 2131493153;
  public static final int dialog_custom_yes_button = 2131493154;
  public static final int dialog_driver_enlarge_background = 2131493155;
  public static final int dialog_driver_enlarge_image = 2131493156;
  public static final int dialog_facebook_confirm_button = 2131493159;
  public static final int dialog_facebook_confirm_password = 2131493157;
  public static final int dialog_forgot_password_close_button = 2131493161;
  public static final int dialog_forgot_password_email = 2131493160;
  public static final int dialog_forgot_password_ok_button = 2131493158;
  public static final int dialog_payment_security_code_close_button = 2131493172;
  public static final int dialog_payment_security_code_confirm = 2131493171;
  public static final int disableHome = 2131492876;
  public static final int dismissButton = 2131493304;
  public static final int distanceLinearLayout = 2131493381;
  public static final int distanceTextView = 2131493382;
  public static final int drawerItemText = 2131493236;
  public static final int drawer_layout = 2131492971;
  public static final int drawer_promo_codes_text_view_user_code = 2131493238;
  public static final int drawer_recycler = 2131493300;
  public static final int drawerlistitem = 2131493234;
  public static final int driver_introduction = 2131493173;
  public static final int dropOffTextView = 2131493468;
  public static final int dropOffView = 2131493467;
  public static final int dropdown = 2131492897;
  public static final int dropoffTimeToggle = 2131493193;
  public static final int dropoffTitle = 2131493188;
  public static final int dropoffToggle = 2131493189;
  public static final int dropofftimeTitle = 2131493192;
  public static final int durationLinearLayout = 2131493379;
  public static final int durationTextView = 2131493380;
  public static final int editButtonFrame = 2131493411;
  /**
   * edit_query is 2131492937, one below search_bar at 2131492938. The search_ fields run from
   * 2131492938 to 2131492948, except for 2131492946, which belongs to submit_area.
   */
  public static final int edit_query = 2131492937;
  public static final int emailEditText = 2131493262;
  public static final int emailTextView = 2131493306;
  public static final int end = 2131492884;
  public static final int estimatedPriceLinearLayout = 2131493366;
  public static final int estimatedPriceTextView = 2131493367;
  public static final int expand_activities_button = 2131492910;
  public static final int expanded_menu = 2131492926;
  public static final int expdateEditText = 2131493105;
  public static final int expdateTextView = 2131493104;
  public static final int failedListView = 2131493275;
  public static final int failedTextView = 2131493505;
  public static final int fareTextView = 2131493511;
  public static final int firstChoicePayment = 2131493081;
  public static final int firstChoicePaymentTitle = 2131493082;
  public static final int firstNameEditText = 2131493265;
  public static final int flow_recycler_view = 2131493242;
  public static final int forgotPasswordButton = 2131493420;
  public static final int fragment_booking_flow_button_confirm = 2131493250;
  public static final int fragment_booking_flow_button_continue = 2131493249;
  public static final int fragment_booking_flow_recycler_view_cards = 2131493248;
  public static final int fragment_bookings_active_info_layout = 2131493251;
  public static final int fragment_bookings_active_progressbar = 2131493253;
  public static final int fragment_bookings_closed_info_layout = 2131493254;
  public static final int fragment_bookings_closed_progressbar = 2131493255;
  public static final int fragment_create_account_confirm = 2131493273;
  /**
   * Of the fragment_map_search fields, all but one fill the run 2131493276 (frame_layout_full_map)
   * to 2131493297 (view_address_search). The exception is card_view_vehicle_round, at 2131492998
   * inside the alert_dialog_vehicle_selection values, so a range check over this prefix would not
   * find it.
   */
  public static final int fragment_map_search_button_drop_me_off_here = 2131493295;
  public static final int fragment_map_search_button_favorite_round = 2131493292;
  public static final int fragment_map_search_button_my_location_round = 2131493290;
  public static final int fragment_map_search_button_pick_me_up_here = 2131493294;
  public static final int fragment_map_search_button_pick_me_up_here_round = 2131493283;
  public static final int fragment_map_search_card_view_driver_round = 2131493285;
  public static final int fragment_map_search_card_view_favorite_round = 2131493291;
  public static final int fragment_map_search_card_view_my_location_round = 2131493289;
  public static final int fragment_map_search_card_view_pick_me_up_here_round = 2131493282;
  public static final int fragment_map_search_card_view_set_location_buttons = 2131493293;
  public static final int fragment_map_search_card_view_vehicle_round = 2131492998;
  public static final int fragment_map_search_fragment_map = 2131493277;
  public static final int fragment_map_search_frame_layout_full_map = 2131493276;
  public static final int fragment_map_search_frame_layout_marker = 2131493279;
  public static final int fragment_map_search_frame_layout_vehicle = 2131493284;
  public static final int fragment_map_search_image_view_driver_round = 2131493286;
  public static final int fragment_map_search_image_view_dropoff_marker = 2131493281;
  public static final int fragment_map_search_image_view_marker_shadow = 2131493278;
  public static final int fragment_map_search_image_view_pickup_marker = 2131493280;
  public static final int fragment_map_search_image_view_vehicle_large_round = 2131493287;
  public static final int fragment_map_search_image_view_vehicle_round = 2131493288;
  public static final int fragment_map_search_view_address_search = 2131493297;
  public static final int fragment_map_search_view_fade = 2131493296;
  public static final int fragment_ridetracker_arrival_layout = 2131493356;
  public static final int fragment_ridetracker_distance_layout = 2131493358;
  public static final int fragment_ridetracker_info_layout = 2131493353;
  public static final int fragment_ridetracker_map_frame = 2131493350;
  public static final int fragment_ridetracker_scrollview = 2131493349;
  public static final int fragment_ridetracker_transparent_image = 2131493352;
  public static final int fragment_track_ride_pane_bags = 2131493407;
  public static final int fragment_track_ride_pane_date = 2131493403;
  public static final int fragment_track_ride_pane_destination_icon = 2131493392;
  public static final int fragment_track_ride_pane_driver_separator = 2131493383;
  public static final int fragment_track_ride_pane_duration_separator = 2131493378;
  public static final int fragment_track_ride_pane_fb_share = 2131493370;
  public static final int fragment_track_ride_pane_passengers = 2131493406;
  public static final int fragment_track_ride_pane_pickup_icon = 2131493390;
  public static final int fragment_track_ride_pane_price = 2131493365;
  public static final int fragment_track_ride_pane_ride_icon = 2131493391;
  public static final int fragment_track_ride_pane_route_separator = 2131493397;
  public static final int fragment_track_ride_pane_time = 2131493402;
  public static final int fragment_track_ride_pane_vehicle = 2131493405;
  public static final int fragment_track_ride_pane_vehicle_separator = 2131493372;
  public static final int fragment_user_login_check_icon = 2131493423;
  public static final int fragment_user_login_create_account = 2131493424;
  public static final int fragment_user_login_create_user = 2131493425;
  public static final int fragment_user_login_facebook_button = 2131493426;
  public static final int fragment_user_login_remember_me = 2131493422;
  public static final int fragment_verification_change_number = 2131493434;
  public static final int fragment_verification_ok_button = 2131493432;
  public static final int fragment_verification_request_new_code = 2131493433;
  public static final int fragment_verification_signout = 2131493435;
  /**
   * The hail_wait fields take the nine consecutive values 2131493162–2131493170. The order starts
   * with pending_layout, continues through the pending loading, text and cancel fields, then the
   * result layout, title and text, and ends with ok_button.
   */
  public static final int hail_wait_ok_button = 2131493170;
  public static final int hail_wait_pending_cancel_button = 2131493166;
  public static final int hail_wait_pending_layout = 2131493162;
  public static final int hail_wait_pending_loading_layout = 2131493164;
  public static final int hail_wait_pending_loading_progressbar = 2131493165;
  public static final int hail_wait_pending_text = 2131493163;
  public static final int hail_wait_result_layout = 2131493167;
  public static final int hail_wait_result_text = 2131493169;
  public static final int hail_wait_title_result = 2131493168;
  public static final int header = 2131493448;
  public static final int headerView = 2131493458;
  public static final int home = 2131492868;
  public static final int homeAsUp = 2131492877;
  public static final int hybrid = 2131492888;
  public static final int icon = 2131492914;
  public static final int ifRoom = 2131492893;
  public static final int image = 2131492911;
  public static final int individualBookingButton = 2131493083;
  public static final int infoTextView = 2131493274;
  public static final int input_linear_layout = 2131493175;
  public static final int isSharedIcon = 2131493460;
  public static final int large = 2131492904;
  public static final int lastNameEditText = 2131493266;
  public static final int laterRadioButton = 2131493138;
  public static final int licenseCheckBox = 2131493271;
  public static final int licenseLinearLayout = 2131493270;
  public static final int licenseTextView = 2131493272;
  public static final int linearLayout1 = 2131493362;
  public static final int linearLayout3 = 2131493375;
  public static final int listIcon = 2131493235;
  public static final int listMode = 2131492873;
  public static final int list_item = 2131492913;
  public static final int list_item_address_button_material_more = 2131493441;
  public static final int list_item_address_favorite_button_material_more = 2131493447;
  public static final int list_item_address_favorite_font_material_icon = 2131493443;
  public static final int list_item_address_favorite_text_view_description = 2131493444;
  public static final int list_item_address_favorite_text_view_description_full = 2131493445;
  public static final int list_item_address_favorite_view_line = 2131493446;
  public static final int list_item_address_font_material_icon = 2131493438;
  public static final int list_item_address_linear_layout_full = 2131493437;
  public static final int list_item_address_text_view_description = 2131493439;
  public static final int list_item_address_text_view_description_full = 2131493440;
  public static final int list_item_address_view_line = 2131493442;
  public static final int logotype = 2131493454;
  public static final int map = 2131492977;
  public static final int map_layout = 2131493351;
  /**
   * The four menu_list_item fields are sorted by name, but their values 2131493557–2131493560 come
   * just after the view_vehicle_type_list_item fields, which are sorted far below.
   */
  public static final int menu_list_item_favorite_remove_favorite = 2131493557;
  public static final int menu_list_item_recent_add_favorite = 2131493558;
  public static final int menu_list_item_recent_remove = 2131493559;
  public static final int menu_list_item_search_add_favorite = 2131493560;
  public static final int middle = 2131492885;
  public static final int multiply = 2131492899;
  public static final int myaccount_recycler = 2131493299;
  public static final int navigation_drawer = 2131492976;
  public static final int never = 2131492894;
  public static final int noCardsMessage = 2131493301;
  public static final int none = 2131492878;
  public static final int normal = 2131492874;
  public static final int nowRadioButton = 2131493137;
  public static final int openingTextView = 2131493508;
  public static final int openingView = 2131493507;
  public static final int pager = 2131493298;
  /**
   * The pane_activeride and pane_aride prefixes are mixed within one value range.
   * pane_aride_status_layout is 2131493363, pane_activeride_driver_text is 2131493385,
   * pane_activeride_from_layout is 2131493393 and pane_aride_from_txt is 2131493394. So a from
   * layout and its text sit next to each other even though their prefixes differ.
   */
  public static final int pane_activeride_call_driver_button = 2131493388;
  public static final int pane_activeride_driver_phone_number = 2131493386;
  public static final int pane_activeride_driver_text = 2131493385;
  public static final int pane_activeride_from_layout = 2131493393;
  public static final int pane_activeride_to_layout = 2131493398;
  public static final int pane_aride_from_txt = 2131493394;
  public static final int pane_aride_job_driver_layout = 2131493384;
  public static final int pane_aride_job_vehicle_layout = 2131493373;
  public static final int pane_aride_state_txt = 2131493364;
  public static final int pane_aride_status_layout = 2131493363;
  public static final int pane_aride_to_txt = 2131493399;
  public static final int parentPanel = 2131492916;
  public static final int passengerAmountSeekBar = 2131493073;
  public static final int passengerAmountTextView = 2131493072;
  public static final int passengerCountTextView = 2131493022;
  public static final int passengersBagsLinearLayout = 2131493071;
  public static final int passwordEditText = 2131493263;
  public static final int passwordTextView = 2131493307;
  public static final int paymentFailedInfoTextView = 2131493303;
  public static final int paymentLicense1 = 2131493109;
  public static final int paymentLicenseTextView = 2131493110;
  public static final int paymentMethodSection = 2131493080;
  public static final int paymentMethodTextView = 2131493025;
  public static final int paymentRequestInfoTextView = 2131493305;
  public static final int paymentTermsCheckBox = 2131493108;
  public static final int paymentTokenInfoTextView = 2131493338;
  public static final int paymentTokenTextView = 2131493339;
  public static final int paymentsListView = 2131493436;
  public static final int phoneNumberEditText = 2131493269;
  public static final int pickUpTextView = 2131493466;
  public static final int picker_subtitle = 2131493057;
  public static final int pickupFavouriteButton = 2131493396;
  public static final int pickupFavouriteButtonFrame = 2131493395;
  public static final int pickupLocationTextView = 2131493028;
  /**
   * Field names are case-sensitive and several differ only in case. pickupTimeToggle (2131493191)
   * and pickuptimeTitle (2131493190) are separate fields. The uppercase T in pickupTimeToggle and
   * pickupTitle sorts them before pickupToggle's neighbour pickuptimeTitle. In value order the set
   * runs pickupTitle, pickupToggle, dropoffTitle, dropoffToggle, pickuptimeTitle,
   * pickupTimeToggle, dropofftimeTitle, dropoffTimeToggle, over 2131493186–2131493193.
   */
  public static final int pickupTimeToggle = 2131493191;
  public static final int pickupTitle = 2131493186;
  public static final int pickupToggle = 2131493187;
  public static final int pickuptimeTitle = 2131493190;
  public static final int pliTaxiImage = 2131493520;
  public static final int priceLinearLayout = 2131493368;
  public static final int priceTextView = 2131493369;
  public static final int profile_image_and_name_image_view_picture = 2131493452;
  public static final int profile_image_and_name_text_view_name = 2131493453;
  public static final int progress_circular = 2131492869;
  public static final int progress_horizontal = 2131492870;
  public static final int radio = 2131492929;
  public static final int rating_comment_field = 2131493181;
  public static final int reasonTextView = 2131493506;
  public static final int receiptConfirmationView = 2131493320;
  public static final int receiptsListView = 2131493348;
  public static final int receivedTextView = 2131493510;
  public static final int referenceInfoTextView = 2131493330;
  public static final int referenceTextView = 2131493331;
  public static final int relativeLayout = 2131493243;
  public static final int repeatPasswordEditText = 2131493264;
  public static final int root_linear_layout = 2131492952;
  public static final int routeInfoTextView = 2131493115;
  public static final int satellite = 2131492889;
  public static final int screen = 2131492900;
  public static final int scrollView = 2131492921;
  public static final int scrollView1 = 2131493361;
  public static final int search_badge = 2131492939;
  public static final int search_bar = 2131492938;
  public static final int search_button = 2131492940;
  public static final int search_close_btn = 2131492945;
  public static final int search_edit_frame = 2131492941;
  public static final int search_go_btn = 2131492947;
  public static final int search_mag_icon = 2131492942;
  public static final int search_plate = 2131492943;
  public static final int search_src_text = 2131492944;
  public static final int search_voice_btn = 2131492948;
  public static final int secondChoicePayment = 2131493085;
  public static final int secondChoicePaymentAccountTitle = 2131493087;
  public static final int secondChoicePaymentTitle = 2131493086;
  public static final int select_dialog_listview = 2131492949;
  public static final int setDestinationButton = 2131493413;
  public static final int setDestinationFrameLayout = 2131493410;
  public static final int setDestinationSearchButton = 2131493412;
  public static final int shareButton = 2131493415;
  public static final int shareButtonsLinearLayout = 2131493414;
  public static final int shareFacebookButton = 2131493371;
  public static final int shareGooglePlusButton = 2131493418;
  public static final int shareInstagramButton = 2131493417;
  public static final int shareTwitterButton = 2131493416;
  /**
   * The sharePref fields come in text, number, seek-bar triples ordered Max, Earliest, Latest. For
   * example, sharePrefMaxTextView is 2131493122, sharePrefMaxNumberTextView is 2131493123 and
   * sharePrefMaxSeekBar is 2131493124. sharePrefCreditCardRequiredText follows at 2131493131.
   */
  public static final int sharePrefCreditCardRequiredText = 2131493131;
  public static final int sharePrefEarliestNumberTextView = 2131493126;
  public static final int sharePrefEarliestSeekBar = 2131493127;
  public static final int sharePrefEarliestTextView = 2131493125;
  public static final int sharePrefLatestNumberTextView = 2131493129;
  public static final int sharePrefLatestSeekBar = 2131493130;
  public static final int sharePrefLatestTextView = 2131493128;
  public static final int sharePrefMaxNumberTextView = 2131493123;
  public static final int sharePrefMaxSeekBar = 2131493124;
  public static final int sharePrefMaxTextView = 2131493122;
  public static final int sharingOptionsTitle = 2131493185;
  public static final int sharingOptionsView = 2131493184;
  public static final int shortcut = 2131492928;
  public static final int showCustom = 2131492879;
  public static final int showHome = 2131492880;
  public static final int showTitle = 2131492881;
  public static final int signInButton = 2131493308;
  public static final int signOutLayout = 2131493451;
  public static final int signal_TextView01 = 2131492960;
  public static final int signal_TextView02 = 2131492962;
  public static final int signal_TextView03 = 2131492964;
  public static final int signal_TextView04 = 2131492966;
  public static final int signal_TextView05 = 2131492968;
  public static final int signal_TextView06 = 2131492970;
  public static final int small = 2131492905;
  public static final int socialBackground = 2131493182;
  public static final int socialNetworksListView = 2131493183;
  public static final int sourceInfoTextView = 2131493326;
  public static final int sourceTextView = 2131493327;
  public static final int sourceTimeInfoTextView = 2131493324;
  public static final int sourceTimeTextView = 2131493325;
  public static final int split_action_bar = 2131492871;
  public static final int src_atop = 2131492901;
  public static final int src_in = 2131492902;
  public static final int src_over = 2131492903;
  /**
   * Here the digit in the name does match the value: starButton0 is 2131493176 and starButtonk
   * equals 2131493176 + k for k from 0 to 4. This holds only for these five literals. The
   * act_signal fields show that a digit in a name is not a general rule.
   */
  public static final int starButton0 = 2131493176;
  public static final int starButton1 = 2131493177;
  public static final int starButton2 = 2131493178;
  public static final int starButton3 = 2131493179;
  public static final int starButton4 = 2131493180;
  public static final int statusTextView = 2131493463;
  public static final int submitButton = 2131493112;
  public static final int submit_area = 2131492946;
  public static final int tabMode = 2131492875;
  public static final int terrain = 2131492890;
  public static final int testbutton = 2131493241;
  public static final int textSpacerNoButtons = 2131492922;
  public static final int thirdChoicePayment = 2131493095;
  public static final int thirdChoicePaymentMethodTitle = 2131493310;
  public static final int thirdChoicePaymentTitle = 2131493309;
  public static final int timeEditButton = 2131493143;
  public static final int timeLinearLayout = 2131493142;
  public static final int timePicker = 2131493246;
  public static final int timeTextView = 2131493144;
  /**
   * String sorting places tip10Button and tip15Button before tip20Button and tip5Button, but their
   * values follow the numbers in the names. tip0Button is 2131493340, tip5Button 2131493341,
   * tip10Button 2131493342, tip15Button 2131493343 and tip20Button 2131493344.
   */
  public static final int tip0Button = 2131493340;
  public static final int tip10Button = 2131493342;
  public static final int tip15Button = 2131493343;
  public static final int tip20Button = 2131493344;
  public static final int tip5Button = 2131493341;
  public static final int tipInfoTextView = 2131493334;
  public static final int tipTextView = 2131493335;
  public static final int title = 2131492915;
  public static final int title_template = 2131492918;
  public static final int toolbar = 2131492972;
  public static final int toolbar_shadow = 2131492973;
  public static final int toolbar_tabs = 2131492975;
  public static final int toolbar_tabs_layout = 2131492974;
  public static final int topInfoTextView = 2131493321;
  public static final int topPanel = 2131492917;
  public static final int totalAmountInfoTextView = 2131493336;
  public static final int totalAmountTextView = 2131493337;
  public static final int totalTextView = 2131493528;
  public static final int trackRideCancelButton = 2131493419;
  public static final int up = 2131492872;
  public static final int updateAccountLayout = 2131493450;
  public static final int useLogo = 2131492882;
  public static final int usernameImageView = 2131493239;
  public static final int usernameLinearLayout = 2131493237;
  public static final int usernameText = 2131493240;
  public static final int validAccountsListView = 2131493088;
  public static final int vehicleTextView = 2131493374;
  public static final int vehicleTypeListFrameLayout = 2131493063;
  public static final int vehicleTypeRecyclerView = 2131493069;
  public static final int vehicleTypeTextView = 2131493021;
  public static final int verifyAcceptButton = 2131493233;
  /**
   * The verify fields span 2131493194 (verifyLoadingLayout) to 2131493233 (verifyAcceptButton) and
   * are listed by name. In value order, the new-price, savings and new-ride fields come before the
   * current-ride fields, and verifyRejectButton (2131493232) sits one below verifyAcceptButton.
   */
  public static final int verifyAdditionalPassengersContainer = 2131493198;
  public static final int verifyAdditionalPassengersCountTextView = 2131493199;
  public static final int verifyContentLayout = 2131493196;
  public static final int verifyCurrentDropOffLayout = 2131493224;
  public static final int verifyCurrentDropOffTextView = 2131493226;
  public static final int verifyCurrentDurationTitleTextView = 2131493225;
  public static final int verifyCurrentPassengerAmountTitleTextView = 2131493228;
  public static final int verifyCurrentPassengerCountLayout = 2131493227;
  public static final int verifyCurrentPassengerTextView = 2131493229;
  public static final int verifyCurrentPickupLayout = 2131493221;
  public static final int verifyCurrentPickupTextView = 2131493223;
  public static final int verifyCurrentPickupTitleTextView = 2131493222;
  public static final int verifyCurrentPriceLayout = 2131493230;
  public static final int verifyCurrentRideInfoTitle = 2131493220;
  public static final int verifyCurrentRideLayout = 2131493219;
  public static final int verifyLoadingLayout = 2131493194;
  public static final int verifyLoadingTextView = 2131493195;
  public static final int verifyMoreInfo = 2131493231;
  public static final int verifyNewCostTextView = 2131493218;
  public static final int verifyNewCostTitleTextView = 2131493217;
  public static final int verifyNewDropOffLayout = 2131493210;
  public static final int verifyNewDropOffTextView = 2131493212;
  public static final int verifyNewDurationTitleTextView = 2131493211;
  public static final int verifyNewPassengerAmountTitleTextView = 2131493214;
  public static final int verifyNewPassengerCountLayout = 2131493213;
  public static final int verifyNewPassengerTextView = 2131493215;
  public static final int verifyNewPickupLinearLayout = 2131493207;
  public static final int verifyNewPickupTextView = 2131493209;
  public static final int verifyNewPickupTitleTextView = 2131493208;
  public static final int verifyNewPrice = 2131493205;
  public static final int verifyNewPriceLayout = 2131493216;
  public static final int verifyNewPriceTitle = 2131493204;
  public static final int verifyProfileGrid = 2131493197;
  public static final int verifyRejectButton = 2131493232;
  public static final int verifySavingsCo2 = 2131493206;
  public static final int verifySavingsPrice = 2131493201;
  public static final int verifySavingsPriceBar = 2131493203;
  public static final int verifySavingsPriceHigh = 2131493202;
  public static final int verifySavingsPriceLow = 2131493200;
  /**
   * The view_active_job prefix is written two ways, list_item and lit_item. The two
   * destination/ride icon fields use the second spelling, so a reference must copy that spelling
   * exactly. Together these fields take 2131493457–2131493465, except for 2131493459 and
   * 2131493460, which belong to bookedTextView and isSharedIcon.
   */
  public static final int view_active_job_list_item_card = 2131493457;
  public static final int view_active_job_list_item_date = 2131493462;
  public static final int view_active_job_list_item_time = 2131493461;
  public static final int view_active_job_lit_item_destination_icon = 2131493465;
  public static final int view_active_job_lit_item_ride_icon = 2131493464;
  public static final int view_address_search_button_address_edit = 2131493485;
  public static final int view_address_search_button_address_search = 2131493475;
  public static final int view_address_search_button_cancel_edit = 2131493487;
  public static final int view_address_search_button_clear_search = 2131493479;
  public static final int view_address_search_button_confirm_edit = 2131493489;
  public static final int view_address_search_button_restore_edit = 2131493488;
  public static final int view_address_search_edit_text_edit = 2131493473;
  public static final int view_address_search_edit_text_search = 2131493477;
  public static final int view_address_search_frame_layout_bar = 2131493471;
  public static final int view_address_search_linear_layout_address_display = 2131493481;
  public static final int view_address_search_linear_layout_address_edit = 2131493486;
  public static final int view_address_search_linear_layout_address_search = 2131493490;
  public static final int view_address_search_linear_layout_card = 2131493470;
  public static final int view_address_search_linear_layout_edit_state = 2131493472;
  public static final int view_address_search_linear_layout_normal_state = 2131493480;
  public static final int view_address_search_linear_layout_search_and_normal_state = 2131493474;
  public static final int view_address_search_linear_layout_search_state = 2131493476;
  public static final int view_address_search_recycler_view_addresses = 2131493491;
  public static final int view_address_search_text_material_search = 2131493478;
  public static final int view_address_search_text_view_destination = 2131493483;
  public static final int view_address_search_text_view_name = 2131493484;
  public static final int view_address_search_text_view_pickup = 2131493482;
  public static final int view_closed_job_list_item_bookings_distance = 2131493498;
  public static final int view_closed_job_list_item_bookings_duration = 2131493496;
  public static final int view_closed_job_list_item_card = 2131493492;
  public static final int view_closed_job_list_item_date = 2131493495;
  public static final int view_closed_job_list_item_destination_icon = 2131493500;
  public static final int view_closed_job_list_item_price = 2131493497;
  public static final int view_closed_job_list_item_ride_icon = 2131493499;
  public static final int view_closed_job_list_item_time = 2131493494;
  public static final int view_country_list_item_card_background = 2131493501;
  public static final int view_country_list_item_country_text = 2131493502;
  public static final int view_payment_list_item_cardview = 2131493509;
  public static final int view_payment_method_list_item_card_background = 2131493513;
  public static final int view_payment_method_list_item_checker = 2131493517;
  public static final int view_payment_method_list_item_extra_info = 2131493516;
  public static final int view_payment_method_list_item_frame = 2131493512;
  public static final int view_payment_method_list_item_icon = 2131493514;
  public static final int view_payment_method_list_item_title = 2131493515;
  /**
   * The view_provider_list_item fields take 2131493518–2131493526. The next value, 2131493527,
   * belongs to a_view_provider_list_item_toggle, which its leading a_ sorts to the very top of the
   * class.
   */
  public static final int view_provider_list_item_cardview = 2131493519;
  public static final int view_provider_list_item_estimated_price_layout = 2131493522;
  public static final int view_provider_list_item_estimated_price_text = 2131493523;
  public static final int view_provider_list_item_frame = 2131493518;
  public static final int view_provider_list_item_name = 2131493521;
  public static final int view_provider_list_item_not_supported_text = 2131493525;
  public static final int view_provider_list_item_text_material_phone = 2131493526;
  public static final int view_provider_list_item_text_view_phone = 2131493524;
  /**
   * The rideback fields take 2131493529–2131493536 and the shared fields continue at
   * 2131493537–2131493546. Just below, 2131493528 belongs to totalTextView, which sorts among the
   * t names.
   */
  public static final int view_rideback_job_list_item_card = 2131493529;
  public static final int view_rideback_job_list_item_company_name = 2131493530;
  public static final int view_rideback_job_list_item_linear_layout_available = 2131493531;
  public static final int view_rideback_job_list_item_linear_layout_savings = 2131493534;
  public static final int view_rideback_job_list_item_text_view_savings = 2131493535;
  public static final int view_rideback_job_list_item_text_view_time_end = 2131493533;
  public static final int view_rideback_job_list_item_text_view_time_start = 2131493532;
  public static final int view_rideback_job_list_item_toggle = 2131493536;
  public static final int view_shared_job_list_item_card = 2131493537;
  public static final int view_shared_job_list_item_company_name = 2131493538;
  public static final int view_shared_job_list_item_linear_layout_people = 2131493539;
  public static final int view_shared_job_list_item_linear_layout_savings = 2131493544;
  public static final int view_shared_job_list_item_text_view_date = 2131493543;
  public static final int view_shared_job_list_item_text_view_people = 2131493540;
  public static final int view_shared_job_list_item_text_view_people_or_person = 2131493541;
  public static final int view_shared_job_list_item_text_view_savings = 2131493545;
  public static final int view_shared_job_list_item_text_view_time = 2131493542;
  public static final int view_shared_job_list_item_toggle = 2131493546;
  public static final int view_social_network_share_card_background = 2131493503;
  public static final int view_social_network_share_frame_message = 2131493504;
  /**
   * view_tab_icon and view_tab_title take 2131493547 and 2131493548. The view_vehicle_type_list
   * fields follow at 2131493549–2131493556, starting with the frame and card view and ending with
   * the check linear layout.
   */
  public static final int view_tab_icon = 2131493547;
  public static final int view_tab_title = 2131493548;
  public static final int view_vehicle_type_list_frame = 2131493549;
  public static final int view_vehicle_type_list_item_cardview = 2131493550;
  public static final int view_vehicle_type_list_item_check_linear_layout = 2131493556;
  public static final int view_vehicle_type_list_item_maximum_bags_text_view = 2131493553;
  public static final int view_vehicle_type_list_item_maximum_seats_text_view = 2131493552;
  public static final int view_vehicle_type_list_item_maximum_wheelchairs_text_view = 2131493555;
  public static final int view_vehicle_type_list_item_vehicle_name_text_view = 2131493551;
  public static final int view_vehicle_type_list_item_wheelchair_linear_layout = 2131493554;
  /**
   * The vinfo fields have values far apart from one another. vinfo_driver_image_full is 2131492953
   * and vinfo_driver_image is 2131492954, while vinfo_driver_name is 2131493174,
   * vinfo_vehicleid_tv is 2131493376 and vinfo_company_tv is 2131493404. Code cannot treat this
   * prefix as one contiguous range.
   */
  public static final int vinfo_callsign_tv = 2131493377;
  public static final int vinfo_company_tv = 2131493404;
  public static final int vinfo_driver_image = 2131492954;
  public static final int vinfo_driver_image_full = 2131492953;
  public static final int vinfo_driver_name = 2131493174;
  public static final int vinfo_vehicleid_tv = 2131493376;
  /**
   * whenRadioGroup is 2131493136, and the nowRadioButton (2131493137) and laterRadioButton
   * (2131493138) fields follow it in value even though name order spreads the three across the
   * class.
   */
  public static final int whenRadioGroup = 2131493136;
  public static final int withText = 2131492895;
  /**
   * Every literal in this class begins with 21314, so every value is positive and well below
   * Integer.MAX_VALUE (2147483647). For example, 2131492898 here leaves 15 millions of headroom,
   * so storing these values in an int cannot overflow.
   */
  public static final int wrap_content = 2131492898;
}
