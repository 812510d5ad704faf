/*
 * Maps several hundred string names to fixed int identifiers. Every identifier is a public static
 * final field of one final class that keeps no per-instance state. Most fields carry their value
 * in the declaration, which makes them compile-time constants: the Java compiler copies the number
 * into each class that reads them. The rest are declared blank and get their value in the single
 * static initializer at the bottom. Reading a blank field from another class makes that
 * initializer run first. Reading a constant-valued field does not load the class at all.
 */
package com.cyridor.app.sharedresources;

/**
 * Declared final, so no subclass can add fields or shadow these ids. Java names are
 * case-sensitive, which is why pairs such as Book (2131034170) and book (2131034415) can sit side
 * by side as separate fields with separate values.
 */
public final class R$string {
    /**
     * Accept holds 2131034157 as a constant, so every class that reads it has its own copy of that
     * number from when it was compiled. Changing the number here therefore reaches those classes
     * only after they are compiled again. Blank fields such as Account_settings on the next line
     * are read through the field at runtime, so a new value for them is seen without recompiling
     * readers.
     */
    public static final int Accept = 2131034157;
    /**
     * Left blank here and set to 2131034158 in the static initializer. Because of that it is not a
     * constant expression: it cannot be a case label in a switch or the value of an annotation
     * element, even though it is static and final.
     */
    public static final int Account_settings;
    /**
     * Active_Ride at 2131034159 continues the count past a blank field. Account_settings fills
     * 2131034158, the slot between Accept and this line. In this stretch the values rise by
     * exactly one per declared name, whether the number is written in the declaration or in the
     * static block.
     */
    public static final int Active_Ride = 2131034159;
    public static final int Add_Promo_Code = 2131034160;
    public static final int Add_card = 2131034161;
    /**
     * Add_favorite (2131034162) and Add_favourite (2131034163) are two distinct ints. An equality
     * test against one of them never matches an id taken from the other, even though the names
     * differ by one letter.
     */
    public static final int Add_favorite = 2131034162;
    public static final int Add_favourite = 2131034163;
    /**
     * Blank final, set to 2131034164 in the static block, which fills the gap between
     * Add_favourite at 2131034163 and Arrives_in at 2131034165. Java requires each blank static
     * final to be assigned exactly once in the initializer. Deleting that assignment, or adding a
     * second one, stops compilation.
     */
    public static final int Are_you_sure_q;
    public static final int Arrives_in = 2131034165;
    /**
     * As_soon_as_possible gets 2131034166 at initialization. It is not the same id as
     * facebook_as_soon_as_possible (2131035233) or time_ASAP (2131034758), which are also blank
     * and set further down. Code that needs one of these must name that exact field.
     */
    public static final int As_soon_as_possible;
    public static final int Available_between = 2131034167;
    public static final int Bags = 2131034168;
    public static final int Bags_c = 2131034169;
    public static final int Book = 2131034170;
    /**
     * The first time another class reads Booked_ride, the class is initialized: the whole static
     * block runs once and every blank field receives its value together, this one getting
     * 2131034171. Reading Book on the line before does not cause this, because its 2131034170 was
     * already copied into the reader.
     */
    public static final int Booked_ride;
    public static final int Booked_time = 2131034172;
    public static final int Booking_successful = 2131034173;
    public static final int Booking_successful_info = 2131034174;
    public static final int Call = 2131034175;
    public static final int Call_driver = 2131034176;
    /**
     * Cancel is set to 2131034177 in the static block. The lower-case cancel further down is a
     * separate field that gets 2131034440 there. Cancel_cab (2131034178) and Cancel_ride
     * (2131034179) follow Cancel by one and two.
     */
    public static final int Cancel;
    public static final int Cancel_cab = 2131034178;
    /**
     * Cancel_ride receives 2131034179 only at class initialization, while the lower-case
     * cancel_ride is written out as 2131034441. Only the latter is a constant. So swapping one for
     * the other inside a switch case label decides whether that switch compiles.
     */
    public static final int Cancel_ride;
    public static final int Choose_Destination = 2131034180;
    public static final int Choose_Pickup = 2131034181;
    public static final int Choose_units = 2131034182;
    public static final int Clear = 2131034183;
    public static final int Companions = 2131034184;
    public static final int Companions_require_verification = 2131034185;
    public static final int Company = 2131034186;
    public static final int Conditions = 2131034187;
    public static final int Connect_facebook_account = 2131034188;
    public static final int Continue = 2131034189;
    public static final int Country = 2131034190;
    /**
     * Create_Account is 2131034191 and Create_account 2131034192, both constants. The lower-case
     * create_account is blank and gets 2131034490. Three spellings give three unrelated ints, so
     * the right one has to be chosen by exact name.
     */
    public static final int Create_Account = 2131034191;
    public static final int Create_account = 2131034192;
    public static final int Current_dropoff = 2131034193;
    public static final int Current_duration = 2131034194;
    public static final int Current_pickup = 2131034195;
    public static final int Current_pickup_time = 2131034196;
    public static final int Current_ride_information = 2131034197;
    public static final int Date = 2131034198;
    public static final int Date_and_time = 2131034199;
    public static final int Deselect = 2131034200;
    public static final int Destination = 2131034201;
    public static final int Destination_info = 2131034202;
    public static final int Destination_optional = 2131034203;
    /**
     * Disabled gets 2131034204 and Enabled gets 2131034213 in the static block. That block holds
     * only plain assignments and calls no other code. So nothing running during initialization can
     * read these fields while they still hold their default of 0.
     */
    public static final int Disabled;
    public static final int Drop_me_off_here = 2131034205;
    public static final int Drop_off_time = 2131034206;
    public static final int Dropoff = 2131034207;
    public static final int Earliest_pickup_time = 2131034208;
    public static final int Edit_Account = 2131034209;
    public static final int Edit_share_settings = 2131034210;
    public static final int Edited_address = 2131034211;
    public static final int Email = 2131034212;
    public static final int Enabled;
    public static final int Enter_Address = 2131034214;
    public static final int Enter_extra_information;
    public static final int Enter_information_pp = 2131034216;
    public static final int Extra_information = 2131034217;
    /**
     * Failed is blank and becomes 2131034218, one below the constant Failed_booking at 2131034219.
     * A switch can use Failed_booking as a case label but not Failed.
     */
    public static final int Failed;
    public static final int Failed_booking = 2131034219;
    public static final int Finding_location;
    public static final int First_name = 2131034221;
    public static final int Flight_nbr = 2131034222;
    public static final int Hail = 2131034223;
    public static final int Hailing_cab__ = 2131034224;
    public static final int Has_seats_for;
    public static final int I_approve_that;
    public static final int I_understand;
    /**
     * Info (2131034228), info (2131034558) and info_c (2131034559) are three separate constants.
     * The first lies in the capitalised run and the other two in the lower-case run, 330 apart.
     */
    public static final int Info = 2131034228;
    public static final int Last_name = 2131034229;
    public static final int Later = 2131034230;
    public static final int Latest_arrival_time = 2131034231;
    public static final int Loading_ppp = 2131034232;
    public static final int Login = 2131034233;
    public static final int Logout;
    public static final int Look_up = 2131034235;
    public static final int Low_bandwidth_mode = 2131034236;
    public static final int Main = 2131034237;
    public static final int Make_booking;
    public static final int Map = 2131034239;
    public static final int Map_Mode = 2131034240;
    public static final int Max = 2131034241;
    public static final int Max_companions = 2131034242;
    public static final int Must_select_company;
    public static final int My_Location = 2131034244;
    public static final int My_account;
    public static final int My_booked_rides = 2131034246;
    public static final int New_Ride = 2131034247;
    public static final int New_cost = 2131034248;
    public static final int New_dropoff = 2131034249;
    public static final int New_duration = 2131034250;
    public static final int New_pickup = 2131034251;
    public static final int New_pickup_time = 2131034252;
    public static final int New_price = 2131034253;
    /**
     * No and Yes are both blank, getting 2131034254 and 2131034351 at initialization. An if-else
     * chain comparing an id against them works, but a switch with case No or case Yes does not
     * compile.
     */
    public static final int No;
    public static final int No_booked_rides = 2131034255;
    public static final int No_driver_assigned = 2131034256;
    public static final int No_favorites = 2131034257;
    public static final int No_recent_calls = 2131034258;
    public static final int No_vehicles_available;
    public static final int Now = 2131034260;
    /**
     * OK is blank (2131034261) while OR, declared right after it, is a constant 2131034262. Blank
     * and constant fields sit interleaved in one numeric run, so the form of a declaration says
     * nothing about where its value falls.
     */
    public static final int OK;
    public static final int OR = 2131034262;
    public static final int Only_women = 2131034263;
    public static final int Original_cost = 2131034264;
    public static final int Other_info = 2131034265;
    public static final int Others = 2131034266;
    public static final int Passengers_c = 2131034267;
    public static final int Password = 2131034268;
    public static final int Payments;
    public static final int Phone_number = 2131034270;
    public static final int Pick = 2131034271;
    public static final int Pick_up_date = 2131034272;
    public static final int Pick_up_time = 2131034273;
    public static final int Pickup = 2131034274;
    public static final int Pickup_and_destination = 2131034275;
    public static final int Popular_Places = 2131034276;
    public static final int Power_by_cyridor = 2131034277;
    public static final int Processing_booking;
    public static final int Promo_Codes = 2131034279;
    public static final int Rate_company = 2131034280;
    public static final int Rate_ride = 2131034281;
    public static final int Rating_enter_comment = 2131034282;
    public static final int Receipt_booking = 2131034283;
    public static final int Recent = 2131034284;
    public static final int Reject = 2131034285;
    public static final int Remember_me = 2131034286;
    /**
     * Breaks the run. Remember_me is 2131034286 and Remove_favorite is 2131034287, yet Remove is
     * 2131034799. Names that are next to each other in the listing are not always next to each
     * other in value, so no id may be worked out from another by adding or subtracting.
     */
    public static final int Remove = 2131034799;
    public static final int Remove_favorite = 2131034287;
    public static final int Remove_favourite = 2131034288;
    public static final int Repeat_password = 2131034289;
    public static final int Report_company_problem = 2131034290;
    public static final int Report_problem = 2131034291;
    public static final int Ride_information = 2131034292;
    public static final int Ride_successfully_canceled;
    public static final int Rideback = 2131034294;
    public static final int Satellite = 2131034295;
    public static final int Save = 2131034296;
    public static final int Search = 2131034297;
    public static final int Security_code = 2131034298;
    /**
     * Select is 2131034800, one above Remove's 2131034799, while its listing neighbour
     * Select_Map_Mode is 2131034299. Both belong to a later numeric range that starts at
     * 2131034799 and also holds company, pickup, unknown, vehicle and when.
     */
    public static final int Select = 2131034800;
    public static final int Select_Map_Mode = 2131034299;
    public static final int Select_Taxi_company;
    public static final int Select_country = 2131034301;
    public static final int Select_share_message = 2131034302;
    public static final int Select_vehicle;
    public static final int Selected_vehicle = 2131034304;
    public static final int Sending_request_to_driver;
    public static final int Sending_request_to_join_ride;
    public static final int Service = 2131034307;
    public static final int Set_date_and_time;
    public static final int Set_destination;
    public static final int Set_pickup;
    public static final int Settings = 2131034311;
    public static final int Share = 2131034312;
    public static final int Share_message = 2131034313;
    public static final int Share_ride = 2131034314;
    public static final int Share_this_cab = 2131034315;
    public static final int Share_this_ride_with = 2131034316;
    public static final int Shared_Ride = 2131034317;
    public static final int Shared_rides = 2131034318;
    public static final int Sharing_options = 2131034319;
    public static final int Sign_in;
    public static final int Sign_out = 2131034321;
    public static final int Sign_up = 2131034322;
    public static final int Signal_x = 2131034323;
    public static final int Signed_in_as_ = 2131034324;
    public static final int Signing_in_ppp;
    /**
     * Social_share_message is 2131034837 and the lower-case social_share_message is 2131035311.
     * The two differ by 474 and lie in different ranges, although their names differ only in the
     * first letter.
     */
    public static final int Social_share_message = 2131034837;
    public static final int Store_history = 2131034326;
    public static final int Store_recent_locations = 2131034327;
    public static final int Submit = 2131034328;
    public static final int Submitting_ppp;
    public static final int Success_x_;
    public static final int Successfully_booked_ride_x = 2131034331;
    public static final int Suggest_Place = 2131034332;
    public static final int Suggest_missing_taxi_service = 2131034333;
    public static final int Taxi_company = 2131034334;
    public static final int Time = 2131034335;
    public static final int Track_ride_rr = 2131034336;
    public static final int Unedited = 2131034337;
    public static final int Unit_System = 2131034338;
    public static final int Unknown;
    public static final int Updated_information = 2131034340;
    public static final int Useful_when_roaming = 2131034341;
    public static final int Value = 2131034342;
    public static final int Vehicle = 2131034343;
    public static final int Vehicle_name = 2131034344;
    public static final int Vehicle_type = 2131034345;
    public static final int Waiting_for_driver_to_respond = 2131034346;
    public static final int Waiting_for_verification;
    public static final int Waiting_for_verification_p = 2131034348;
    public static final int Wants_to_join_your_ride = 2131034349;
    public static final int When = 2131034350;
    public static final int Yes;
    public static final int You_will_be_notified_;
    public static final int You_will_be_sharing_this_ride_with = 2131034353;
    public static final int You_will_reduce_CO2_emissions_by = 2131034354;
    public static final int You_will_save = 2131034355;
    /**
     * Your is blank (2131034356). Your_details (2131034357) and Your_rating (2131034358) close the
     * capitalised block, and the underscore-prefixed names start right after at 2131034359.
     */
    public static final int Your;
    public static final int Your_details = 2131034357;
    public static final int Your_rating = 2131034358;
    /**
     * _acc_cost_code at 2131034359 opens the underscore-prefixed block. The block is listed after
     * the capitalised names and before the lower-case ones, which matches character order: capital
     * letters sort before '_', and '_' sorts before lower-case letters.
     */
    public static final int _acc_cost_code = 2131034359;
    /**
     * _acc_extra_cost_code is 2131034801, outside the 2131034359 to 2131034397 span used by its
     * underscore neighbours. _acc_extra_project, on the next line, takes 2131034360, directly
     * after _acc_cost_code.
     */
    public static final int _acc_extra_cost_code = 2131034801;
    public static final int _acc_extra_project = 2131034360;
    public static final int _acc_extra_reference = 2131034361;
    /**
     * Blank, set to 2131034362 in the static block, between _acc_extra_reference at 2131034361 and
     * _cancel_verification_question at 2131034363.
     */
    public static final int _address_search_edit_warning;
    public static final int _cancel_verification_question = 2131034363;
    public static final int _cancel_verification_title = 2131034364;
    public static final int _co2_reduced = 2131034365;
    /**
     * The seven _error_ fields through _error_wrong_api_version are all blank and get the
     * consecutive values 2131034366 to 2131034372. None of them can be a switch label, so code
     * that branches over them has to compare with == or equals on boxed values.
     */
    public static final int _error_invalid_email;
    public static final int _error_invalid_first_name;
    public static final int _error_invalid_last_name;
    public static final int _error_invalid_password;
    public static final int _error_unknown;
    public static final int _error_user_exists;
    public static final int _error_wrong_api_version;
    public static final int _facebook_confirm_password = 2131034373;
    public static final int _facebook_confirm_password_info = 2131034374;
    /**
     * _favorites_must_be_logged_in gets 2131034375 at initialization. favorites_must_be_logged_in
     * without the underscore is a separate constant, 2131034529. The leading underscore alone
     * makes these different fields with different values.
     */
    public static final int _favorites_must_be_logged_in;
    public static final int _map_search_invalid_coords;
    public static final int _map_search_invalid_name;
    /**
     * The three _net_error_ fields are blank and get 2131034378, 2131034379 and 2131034380. They
     * sit between _map_search_invalid_name (2131034377) and the constant _no_prebooking
     * (2131034381).
     */
    public static final int _net_error_networkerror;
    public static final int _net_error_nologin;
    public static final int _net_error_nopermission;
    public static final int _no_prebooking = 2131034381;
    public static final int _not_configured_shared = 2131034382;
    public static final int _outside_service_area = 2131034383;
    public static final int _please_enable_gps;
    public static final int _request_password_reset_success;
    public static final int _ride_planner_from_tip = 2131034386;
    public static final int _ride_updated;
    public static final int _ride_verify_request;
    public static final int _ridemap_rideinfo = 2131034389;
    public static final int _route_invalid_info = 2131034390;
    public static final int _share_requires_credit_card = 2131034391;
    public static final int _share_with = 2131034392;
    public static final int _unable_to_find_your_location;
    public static final int _verify_accepted = 2131034394;
    public static final int _verify_additional_passengers_message = 2131034395;
    public static final int _verify_join_ride_message = 2131034396;
    public static final int _verify_rejected = 2131034397;
    /**
     * 2131034112 starts a run up to 2131034124 that covers thirteen of the abc_ names. These
     * values lie below the 2131034157 of Accept, although abc_ names are listed after all
     * capitalised and underscore-prefixed ones.
     */
    public static final int abc_action_bar_home_description = 2131034112;
    /**
     * This field and three more abc_ names, abc_action_bar_home_subtitle_description_format,
     * abc_search_hint and abc_toolbar_collapse_description, take 2131034838 to 2131034841. They
     * sit apart from the thirteen-name run at 2131034112 to 2131034124.
     */
    public static final int abc_action_bar_home_description_format = 2131034838;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034839;
    public static final int abc_action_bar_up_description = 2131034113;
    public static final int abc_action_menu_overflow_description = 2131034114;
    public static final int abc_action_mode_done = 2131034115;
    public static final int abc_activity_chooser_view_see_all = 2131034116;
    public static final int abc_activitychooserview_choose_application = 2131034117;
    public static final int abc_search_hint = 2131034840;
    public static final int abc_searchview_description_clear = 2131034118;
    public static final int abc_searchview_description_query = 2131034119;
    public static final int abc_searchview_description_search = 2131034120;
    public static final int abc_searchview_description_submit = 2131034121;
    public static final int abc_searchview_description_voice = 2131034122;
    public static final int abc_shareactionprovider_share_with = 2131034123;
    public static final int abc_shareactionprovider_share_with_application = 2131034124;
    public static final int abc_toolbar_collapse_description = 2131034841;
    /**
     * about at 2131034398 opens the lower-case block, one above _verify_rejected at 2131034397,
     * the last underscore-prefixed name. In value the lower-case run carries straight on from the
     * underscore run.
     */
    public static final int about = 2131034398;
    public static final int about_add_company = 2131034399;
    public static final int account = 2131034400;
    public static final int action_settings = 2131034401;
    public static final int add_to_favorites_q;
    public static final int added_to_favorites;
    public static final int additional_info = 2131034404;
    public static final int address_c = 2131034405;
    public static final int agree_license_agreement = 2131034406;
    public static final int amount_info = 2131034407;
    public static final int and = 2131034408;
    public static final int and_save = 2131034409;
    public static final int ant_version = 2131034410;
    public static final int app_description = 2131034411;
    public static final int are_you_sure_set_destination;
    /**
     * The two auth_ fields are constants 2131034842 and 2131034843. They follow the four late abc_
     * values (2131034838 to 2131034841) in the tail range rather than the nearby lower-case run.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131034842;
    public static final int auth_google_play_services_client_google_display_name = 2131034843;
    public static final int back = 2131034413;
    /**
     * Blank, set to 2131034414. It sits between back at 2131034413 and book at 2131034415.
     */
    public static final int bank_deny;
    public static final int book = 2131034415;
    public static final int booked_rides;
    /**
     * All nine booker_error_ fields are blank and take 2131034417 to 2131034425 in listing order.
     * booked_rides before them is 2131034416 and also blank. So ten consecutive ids here are
     * available only after class initialization.
     */
    public static final int booker_error_incomplete_job;
    public static final int booker_error_multiple_active_job;
    public static final int booker_error_multiple_asap_job;
    public static final int booker_error_no_available_vehicle;
    public static final int booker_error_outside_operating_hours;
    public static final int booker_error_route_too_long;
    public static final int booker_error_too_long_notice;
    public static final int booker_error_too_short_notice;
    public static final int booker_error_unknown;
    /**
     * bookings_active_jobs (2131034426) and bookings_closed_jobs (2131034428) are blank, while
     * bookings_booking_num between them is the constant 2131034427. One numeric run mixes both
     * kinds of field.
     */
    public static final int bookings_active_jobs;
    public static final int bookings_booking_num = 2131034427;
    public static final int bookings_closed_jobs;
    public static final int bookings_distance = 2131034429;
    public static final int bookings_downloading = 2131034430;
    public static final int bookings_downloading_failed = 2131034431;
    public static final int bookings_drop_off = 2131034432;
    public static final int bookings_duration = 2131034433;
    public static final int bookings_no_active_bookings = 2131034434;
    public static final int bookings_no_closed_bookings = 2131034435;
    public static final int bookings_pick_up = 2131034436;
    public static final int bookings_price = 2131034437;
    public static final int bookings_status = 2131034438;
    public static final int bookings_when = 2131034439;
    /**
     * brand_appname (2131034844) and bugSenseId (2131034845) continue the tail range after the
     * auth_ pair. They are constants, so readers hold these numbers directly.
     */
    public static final int brand_appname = 2131034844;
    public static final int bugSenseId = 2131034845;
    public static final int cancel;
    public static final int cancel_ride = 2131034441;
    public static final int capacity_ = 2131034442;
    /**
     * card, card_add and card_blacklisted are blank and get 2131034443, 2131034444 and 2131034445.
     * card_cvv after them is the constant 2131034446. The run stays unbroken across the change of
     * declaration form.
     */
    public static final int card;
    public static final int card_add;
    public static final int card_blacklisted;
    public static final int card_cvv = 2131034446;
    public static final int card_cvv_invalid_number;
    public static final int card_date_invalid_date;
    public static final int card_date_invalid_format;
    public static final int card_empty_field;
    public static final int card_exp_date = 2131034451;
    public static final int card_exp_date_hint = 2131034452;
    public static final int card_group;
    public static final int card_holder = 2131034454;
    public static final int card_holder_hint = 2131034455;
    public static final int card_menu = 2131034456;
    public static final int card_no_card_registered = 2131034457;
    public static final int card_not_supported;
    public static final int card_number = 2131034459;
    /**
     * card_number_hint is 2131034846 and card_security_code_hint is 2131034847, both in the tail
     * range. card_number_invalid_number, between them in the listing, is blank and gets 2131034460
     * from the static block.
     */
    public static final int card_number_hint = 2131034846;
    public static final int card_number_invalid_number;
    public static final int card_register = 2131034461;
    public static final int card_security_code_hint = 2131034847;
    public static final int card_selection_menu = 2131034462;
    public static final int card_test_have_card = 2131034463;
    public static final int card_test_not_have_card = 2131034464;
    public static final int card_unregister_confirmation;
    public static final int card_unregister_title = 2131034466;
    public static final int click_a_button_to_set = 2131034467;
    public static final int click_a_button_to_set_optional = 2131034468;
    public static final int click_to_get_cab = 2131034469;
    public static final int click_to_get_taxi = 2131034470;
    public static final int click_to_hail_cab = 2131034471;
    public static final int click_to_hail_taxi = 2131034472;
    public static final int clientservice_error_post_driversetup = 2131034473;
    public static final int clientservice_error_post_driversignup = 2131034474;
    public static final int clientservice_error_post_profileupdate;
    public static final int clientservice_success_post_driversignup;
    public static final int clientservice_success_post_profileupdate;
    public static final int code = 2131034478;
    public static final int code_hint = 2131034479;
    /**
     * The twenty-five com_facebook_ fields run from 2131034812 to 2131034836, one per line, with
     * no gaps. This is directly after when at 2131034811 in value, though far from it in the
     * listing.
     */
    public static final int com_facebook_choose_friends = 2131034812;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131034813;
    public static final int com_facebook_internet_permission_error_message = 2131034814;
    public static final int com_facebook_internet_permission_error_title = 2131034815;
    public static final int com_facebook_loading = 2131034816;
    public static final int com_facebook_loginview_cancel_action = 2131034817;
    public static final int com_facebook_loginview_log_in_button = 2131034818;
    public static final int com_facebook_loginview_log_out_action = 2131034819;
    public static final int com_facebook_loginview_log_out_button = 2131034820;
    public static final int com_facebook_loginview_logged_in_as = 2131034821;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131034822;
    public static final int com_facebook_logo_content_description = 2131034823;
    public static final int com_facebook_nearby = 2131034824;
    public static final int com_facebook_picker_done_button_text = 2131034825;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131034826;
    public static final int com_facebook_placepicker_subtitle_format = 2131034827;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131034828;
    public static final int com_facebook_requesterror_password_changed = 2131034829;
    public static final int com_facebook_requesterror_permissions = 2131034830;
    public static final int com_facebook_requesterror_reconnect = 2131034831;
    public static final int com_facebook_requesterror_relogin = 2131034832;
    public static final int com_facebook_requesterror_web_login = 2131034833;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131034834;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131034835;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131034836;
    /**
     * The thirty-two common_ fields take 2131034125 to 2131034156 without gaps. This run starts
     * one above the last of the thirteen abc_ values (2131034124) and ends one below Accept
     * (2131034157).
     */
    public static final int common_android_wear_notification_needs_update_text = 2131034125;
    public static final int common_android_wear_update_text = 2131034126;
    public static final int common_android_wear_update_title = 2131034127;
    public static final int common_google_play_services_api_unavailable_text = 2131034128;
    public static final int common_google_play_services_enable_button = 2131034129;
    public static final int common_google_play_services_enable_text = 2131034130;
    public static final int common_google_play_services_enable_title = 2131034131;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131034132;
    public static final int common_google_play_services_install_button = 2131034133;
    public static final int common_google_play_services_install_text_phone = 2131034134;
    public static final int common_google_play_services_install_text_tablet = 2131034135;
    public static final int common_google_play_services_install_title = 2131034136;
    public static final int common_google_play_services_invalid_account_text = 2131034137;
    public static final int common_google_play_services_invalid_account_title = 2131034138;
    public static final int common_google_play_services_needs_enabling_title = 2131034139;
    public static final int common_google_play_services_network_error_text = 2131034140;
    public static final int common_google_play_services_network_error_title = 2131034141;
    public static final int common_google_play_services_notification_needs_update_title = 2131034142;
    public static final int common_google_play_services_notification_ticker = 2131034143;
    public static final int common_google_play_services_sign_in_failed_text = 2131034144;
    public static final int common_google_play_services_sign_in_failed_title = 2131034145;
    public static final int common_google_play_services_unknown_issue = 2131034146;
    public static final int common_google_play_services_unsupported_text = 2131034147;
    public static final int common_google_play_services_unsupported_title = 2131034148;
    public static final int common_google_play_services_update_button = 2131034149;
    public static final int common_google_play_services_update_text = 2131034150;
    public static final int common_google_play_services_update_title = 2131034151;
    public static final int common_google_play_services_updating_text = 2131034152;
    public static final int common_google_play_services_updating_title = 2131034153;
    public static final int common_open_on_phone = 2131034154;
    public static final int common_signin_button_text = 2131034155;
    public static final int common_signin_button_text_long = 2131034156;
    /**
     * company is 2131034802 in the tail range, Company is 2131034186, and company_info is
     * 2131034480. The three names give three unrelated ints.
     */
    public static final int company = 2131034802;
    public static final int company_info = 2131034480;
    public static final int confirm = 2131034481;
    public static final int connection_error;
    public static final int contact_details = 2131034483;
    public static final int continue_ = 2131034484;
    public static final int continue_to_track_cab = 2131034485;
    public static final int control_lock_unlock_info = 2131034486;
    public static final int controls = 2131034487;
    public static final int country = 2131034488;
    public static final int country_c = 2131034489;
    public static final int create_account;
    public static final int create_account_info = 2131034491;
    public static final int default_date_text = 2131034492;
    public static final int default_time_text = 2131034493;
    public static final int destination_address = 2131034494;
    public static final int destination_couldnt_be_set;
    public static final int destination_has_been_set;
    public static final int destination_location = 2131034497;
    public static final int didnt_receive_code = 2131034498;
    public static final int distance = 2131034499;
    public static final int driver = 2131034500;
    /**
     * Declared between driver (2131034500) and driver_c (2131034501), but the static block gives
     * it 2131034848. So the one-per-line count stays intact between its listed neighbours.
     */
    public static final int driver_avatar_URL_base;
    public static final int driver_c = 2131034501;
    public static final int duration = 2131034502;
    public static final int email = 2131034503;
    public static final int enter_address = 2131034504;
    public static final int enter_flight_number = 2131034505;
    public static final int enter_information;
    public static final int entered_wrong_number = 2131034507;
    /**
     * The four error_ fields here are blank and get 2131034508 through 2131034511. estimate after
     * them is the constant 2131034512.
     */
    public static final int error_code_should_be_four_digits;
    public static final int error_wrong_code;
    public static final int error_wrong_login_failed;
    public static final int error_wrong_password;
    public static final int estimate = 2131034512;
    public static final int estimated_arrival_in = 2131034513;
    public static final int estimated_price = 2131034514;
    public static final int extra = 2131034515;
    public static final int extra_description_247 = 2131034516;
    public static final int extra_description_ac = 2131034517;
    public static final int extra_description_air = 2131034518;
    public static final int extra_description_cour = 2131034519;
    public static final int extra_description_eco = 2131034520;
    public static final int extra_description_hc = 2131034521;
    public static final int extra_description_pet = 2131034522;
    public static final int extras = 2131034523;
    /**
     * fa_adjust at 2131034849 starts a run of 378 fa_ names ending at fa_youtube_square,
     * 2131035226. The run has no gaps: 2131035226 − 2131034849 + 1 = 378. That holds even though
     * seven of these names get their values in the static block.
     */
    public static final int fa_adjust = 2131034849;
    public static final int fa_adn = 2131034850;
    public static final int fa_align_center = 2131034851;
    public static final int fa_align_justify = 2131034852;
    public static final int fa_align_left = 2131034853;
    public static final int fa_align_right = 2131034854;
    public static final int fa_ambulance = 2131034855;
    public static final int fa_anchor = 2131034856;
    public static final int fa_android = 2131034857;
    public static final int fa_angle_double_down = 2131034858;
    public static final int fa_angle_double_left = 2131034859;
    public static final int fa_angle_double_right = 2131034860;
    public static final int fa_angle_double_up = 2131034861;
    public static final int fa_angle_down = 2131034862;
    public static final int fa_angle_left = 2131034863;
    public static final int fa_angle_right = 2131034864;
    public static final int fa_angle_up = 2131034865;
    public static final int fa_apple = 2131034866;
    public static final int fa_archive = 2131034867;
    public static final int fa_arrow_circle_down = 2131034868;
    public static final int fa_arrow_circle_left = 2131034869;
    public static final int fa_arrow_circle_o_down = 2131034870;
    public static final int fa_arrow_circle_o_left = 2131034871;
    public static final int fa_arrow_circle_o_right = 2131034872;
    public static final int fa_arrow_circle_o_up = 2131034873;
    public static final int fa_arrow_circle_right = 2131034874;
    public static final int fa_arrow_circle_up = 2131034875;
    public static final int fa_arrow_down = 2131034876;
    public static final int fa_arrow_left = 2131034877;
    public static final int fa_arrow_right = 2131034878;
    public static final int fa_arrow_up = 2131034879;
    public static final int fa_arrows = 2131034880;
    public static final int fa_arrows_alt = 2131034881;
    public static final int fa_arrows_h = 2131034882;
    public static final int fa_arrows_v = 2131034883;
    public static final int fa_asterisk = 2131034884;
    public static final int fa_backward = 2131034885;
    public static final int fa_ban = 2131034886;
    public static final int fa_bar_chart_o = 2131034887;
    public static final int fa_barcode = 2131034888;
    public static final int fa_bars = 2131034889;
    public static final int fa_beer = 2131034890;
    public static final int fa_bell = 2131034891;
    public static final int fa_bell_o = 2131034892;
    public static final int fa_bitbucket = 2131034893;
    public static final int fa_bitbucket_square = 2131034894;
    public static final int fa_bold = 2131034895;
    public static final int fa_bolt = 2131034896;
    public static final int fa_book = 2131034897;
    public static final int fa_bookmark = 2131034898;
    public static final int fa_bookmark_o = 2131034899;
    public static final int fa_briefcase = 2131034900;
    public static final int fa_btc = 2131034901;
    public static final int fa_bug = 2131034902;
    public static final int fa_building_o = 2131034903;
    public static final int fa_bullhorn = 2131034904;
    public static final int fa_bullseye = 2131034905;
    public static final int fa_calendar = 2131034906;
    public static final int fa_calendar_o = 2131034907;
    public static final int fa_camera = 2131034908;
    public static final int fa_camera_retro = 2131034909;
    public static final int fa_car = 2131034910;
    public static final int fa_caret_down = 2131034911;
    public static final int fa_caret_left = 2131034912;
    public static final int fa_caret_right = 2131034913;
    public static final int fa_caret_square_o_down = 2131034914;
    public static final int fa_caret_square_o_left = 2131034915;
    public static final int fa_caret_square_o_right = 2131034916;
    public static final int fa_caret_square_o_up = 2131034917;
    public static final int fa_caret_up = 2131034918;
    public static final int fa_cc = 2131034919;
    /**
     * fa_cc_amex, fa_cc_discover and fa_cc_mastercard are blank and get 2131034920, 2131034921 and
     * 2131034922. The constants fa_cc_paypal and fa_cc_stripe take 2131034923 and 2131034924.
     * fa_cc_visa, blank again, gets 2131034925.
     */
    public static final int fa_cc_amex;
    public static final int fa_cc_discover;
    public static final int fa_cc_mastercard;
    public static final int fa_cc_paypal = 2131034923;
    public static final int fa_cc_stripe = 2131034924;
    public static final int fa_cc_visa;
    public static final int fa_certificate = 2131034926;
    public static final int fa_chain_broken = 2131034927;
    public static final int fa_check = 2131034928;
    public static final int fa_check_circle = 2131034929;
    public static final int fa_check_circle_o = 2131034930;
    public static final int fa_check_square = 2131034931;
    public static final int fa_check_square_o = 2131034932;
    public static final int fa_chevron_circle_down = 2131034933;
    public static final int fa_chevron_circle_left = 2131034934;
    public static final int fa_chevron_circle_right = 2131034935;
    public static final int fa_chevron_circle_up = 2131034936;
    public static final int fa_chevron_down = 2131034937;
    public static final int fa_chevron_left = 2131034938;
    public static final int fa_chevron_right = 2131034939;
    public static final int fa_chevron_up = 2131034940;
    public static final int fa_circle = 2131034941;
    public static final int fa_circle_o = 2131034942;
    public static final int fa_clipboard = 2131034943;
    public static final int fa_clock_o = 2131034944;
    public static final int fa_cloud = 2131034945;
    public static final int fa_cloud_download = 2131034946;
    public static final int fa_cloud_upload = 2131034947;
    public static final int fa_code = 2131034948;
    public static final int fa_code_fork = 2131034949;
    public static final int fa_coffee = 2131034950;
    public static final int fa_cog = 2131034951;
    public static final int fa_cogs = 2131034952;
    public static final int fa_columns = 2131034953;
    public static final int fa_comment = 2131034954;
    public static final int fa_comment_o = 2131034955;
    public static final int fa_comments = 2131034956;
    public static final int fa_comments_o = 2131034957;
    public static final int fa_compass = 2131034958;
    public static final int fa_compress = 2131034959;
    /**
     * Blank inside the fa_ run. It gets 2131034960, between fa_compress at 2131034959 and fa_crop
     * at 2131034961.
     */
    public static final int fa_credit_card;
    public static final int fa_crop = 2131034961;
    public static final int fa_crosshairs = 2131034962;
    public static final int fa_css3 = 2131034963;
    public static final int fa_cutlery = 2131034964;
    public static final int fa_desktop = 2131034965;
    public static final int fa_dot_circle_o = 2131034966;
    public static final int fa_download = 2131034967;
    public static final int fa_dribbble = 2131034968;
    public static final int fa_dropbox = 2131034969;
    public static final int fa_eject = 2131034970;
    public static final int fa_ellipsis_h = 2131034971;
    public static final int fa_ellipsis_v = 2131034972;
    public static final int fa_envelope = 2131034973;
    public static final int fa_envelope_o = 2131034974;
    public static final int fa_eraser = 2131034975;
    public static final int fa_eur = 2131034976;
    public static final int fa_exchange = 2131034977;
    public static final int fa_exclamation = 2131034978;
    public static final int fa_exclamation_circle = 2131034979;
    public static final int fa_exclamation_triangle = 2131034980;
    public static final int fa_expand = 2131034981;
    public static final int fa_external_link = 2131034982;
    public static final int fa_external_link_square = 2131034983;
    public static final int fa_eye = 2131034984;
    public static final int fa_eye_slash = 2131034985;
    public static final int fa_facebook = 2131034986;
    public static final int fa_facebook_square = 2131034987;
    public static final int fa_fast_backward = 2131034988;
    public static final int fa_fast_forward = 2131034989;
    public static final int fa_female = 2131034990;
    public static final int fa_fighter_jet = 2131034991;
    public static final int fa_file = 2131034992;
    public static final int fa_file_o = 2131034993;
    public static final int fa_file_text = 2131034994;
    public static final int fa_file_text_o = 2131034995;
    public static final int fa_files_o = 2131034996;
    public static final int fa_film = 2131034997;
    public static final int fa_filter = 2131034998;
    public static final int fa_fire = 2131034999;
    public static final int fa_fire_extinguisher = 2131035000;
    public static final int fa_flag = 2131035001;
    public static final int fa_flag_checkered = 2131035002;
    public static final int fa_flag_o = 2131035003;
    public static final int fa_flask = 2131035004;
    public static final int fa_flickr = 2131035005;
    public static final int fa_floppy_o = 2131035006;
    public static final int fa_folder = 2131035007;
    public static final int fa_folder_o = 2131035008;
    public static final int fa_folder_open = 2131035009;
    public static final int fa_folder_open_o = 2131035010;
    public static final int fa_font = 2131035011;
    public static final int fa_forward = 2131035012;
    public static final int fa_foursquare = 2131035013;
    public static final int fa_frown_o = 2131035014;
    public static final int fa_gamepad = 2131035015;
    public static final int fa_gavel = 2131035016;
    public static final int fa_gbp = 2131035017;
    public static final int fa_gift = 2131035018;
    public static final int fa_github = 2131035019;
    public static final int fa_github_alt = 2131035020;
    public static final int fa_github_square = 2131035021;
    public static final int fa_gittip = 2131035022;
    public static final int fa_glass = 2131035023;
    public static final int fa_globe = 2131035024;
    public static final int fa_google_plus = 2131035025;
    public static final int fa_google_plus_square = 2131035026;
    public static final int fa_h_square = 2131035027;
    public static final int fa_hand_o_down = 2131035028;
    public static final int fa_hand_o_left = 2131035029;
    public static final int fa_hand_o_right = 2131035030;
    public static final int fa_hand_o_up = 2131035031;
    public static final int fa_hdd_o = 2131035032;
    public static final int fa_headphones = 2131035033;
    public static final int fa_heart = 2131035034;
    public static final int fa_heart_o = 2131035035;
    public static final int fa_home = 2131035036;
    public static final int fa_hospital_o = 2131035037;
    public static final int fa_html5 = 2131035038;
    public static final int fa_inbox = 2131035039;
    public static final int fa_indent = 2131035040;
    public static final int fa_info = 2131035041;
    public static final int fa_info_circle = 2131035042;
    public static final int fa_inr = 2131035043;
    public static final int fa_instagram = 2131035044;
    public static final int fa_italic = 2131035045;
    public static final int fa_jpy = 2131035046;
    public static final int fa_key = 2131035047;
    public static final int fa_keyboard_o = 2131035048;
    public static final int fa_krw = 2131035049;
    public static final int fa_laptop = 2131035050;
    public static final int fa_leaf = 2131035051;
    public static final int fa_lemon_o = 2131035052;
    public static final int fa_level_down = 2131035053;
    public static final int fa_level_up = 2131035054;
    public static final int fa_lightbulb_o = 2131035055;
    public static final int fa_link = 2131035056;
    public static final int fa_linkedin = 2131035057;
    public static final int fa_linkedin_square = 2131035058;
    public static final int fa_linux = 2131035059;
    public static final int fa_list = 2131035060;
    public static final int fa_list_alt = 2131035061;
    public static final int fa_list_ol = 2131035062;
    public static final int fa_list_ul = 2131035063;
    public static final int fa_location_arrow = 2131035064;
    public static final int fa_lock = 2131035065;
    public static final int fa_long_arrow_down = 2131035066;
    public static final int fa_long_arrow_left = 2131035067;
    public static final int fa_long_arrow_right = 2131035068;
    public static final int fa_long_arrow_up = 2131035069;
    public static final int fa_magic = 2131035070;
    public static final int fa_magnet = 2131035071;
    public static final int fa_mail_reply_all = 2131035072;
    public static final int fa_male = 2131035073;
    public static final int fa_map_marker = 2131035074;
    public static final int fa_maxcdn = 2131035075;
    public static final int fa_medkit = 2131035076;
    public static final int fa_meh_o = 2131035077;
    public static final int fa_microphone = 2131035078;
    public static final int fa_microphone_slash = 2131035079;
    public static final int fa_minus = 2131035080;
    public static final int fa_minus_circle = 2131035081;
    public static final int fa_minus_square = 2131035082;
    public static final int fa_minus_square_o = 2131035083;
    public static final int fa_mobile = 2131035084;
    public static final int fa_money = 2131035085;
    public static final int fa_moon_o = 2131035086;
    public static final int fa_music = 2131035087;
    public static final int fa_outdent = 2131035088;
    public static final int fa_pagelines = 2131035089;
    public static final int fa_paperclip = 2131035090;
    public static final int fa_pause = 2131035091;
    public static final int fa_pencil = 2131035092;
    public static final int fa_pencil_square = 2131035093;
    public static final int fa_pencil_square_o = 2131035094;
    public static final int fa_phone = 2131035095;
    public static final int fa_phone_square = 2131035096;
    public static final int fa_picture_o = 2131035097;
    public static final int fa_pinterest = 2131035098;
    public static final int fa_pinterest_square = 2131035099;
    public static final int fa_plane = 2131035100;
    public static final int fa_play = 2131035101;
    public static final int fa_play_circle = 2131035102;
    public static final int fa_play_circle_o = 2131035103;
    public static final int fa_plus = 2131035104;
    public static final int fa_plus_circle = 2131035105;
    public static final int fa_plus_square = 2131035106;
    public static final int fa_plus_square_o = 2131035107;
    public static final int fa_power_off = 2131035108;
    public static final int fa_print = 2131035109;
    public static final int fa_puzzle_piece = 2131035110;
    public static final int fa_qrcode = 2131035111;
    public static final int fa_question = 2131035112;
    public static final int fa_question_circle = 2131035113;
    public static final int fa_quote_left = 2131035114;
    public static final int fa_quote_right = 2131035115;
    public static final int fa_random = 2131035116;
    public static final int fa_refresh = 2131035117;
    public static final int fa_renren = 2131035118;
    public static final int fa_repeat = 2131035119;
    public static final int fa_reply = 2131035120;
    public static final int fa_reply_all = 2131035121;
    public static final int fa_retweet = 2131035122;
    public static final int fa_road = 2131035123;
    public static final int fa_rocket = 2131035124;
    public static final int fa_rss = 2131035125;
    public static final int fa_rss_square = 2131035126;
    public static final int fa_rub = 2131035127;
    public static final int fa_scissors = 2131035128;
    public static final int fa_search = 2131035129;
    public static final int fa_search_minus = 2131035130;
    public static final int fa_search_plus = 2131035131;
    public static final int fa_share = 2131035132;
    public static final int fa_share_alt = 2131035133;
    public static final int fa_share_square = 2131035134;
    public static final int fa_share_square_o = 2131035135;
    public static final int fa_shield = 2131035136;
    public static final int fa_shopping_cart = 2131035137;
    public static final int fa_sign_in = 2131035138;
    public static final int fa_sign_out = 2131035139;
    public static final int fa_signal = 2131035140;
    public static final int fa_sitemap = 2131035141;
    public static final int fa_skype = 2131035142;
    public static final int fa_smile_o = 2131035143;
    public static final int fa_sort = 2131035144;
    public static final int fa_sort_alpha_asc = 2131035145;
    public static final int fa_sort_alpha_desc = 2131035146;
    public static final int fa_sort_amount_asc = 2131035147;
    public static final int fa_sort_amount_desc = 2131035148;
    public static final int fa_sort_asc = 2131035149;
    public static final int fa_sort_desc = 2131035150;
    public static final int fa_sort_numeric_asc = 2131035151;
    public static final int fa_sort_numeric_desc = 2131035152;
    public static final int fa_spinner = 2131035153;
    public static final int fa_square = 2131035154;
    public static final int fa_square_o = 2131035155;
    public static final int fa_stack_exchange = 2131035156;
    public static final int fa_stack_overflow = 2131035157;
    /**
     * fa_star (2131035158) and fa_star_o (2131035161) are the last two blank fa_ fields.
     * fa_star_half and fa_star_half_o between them are the constants 2131035159 and 2131035160.
     */
    public static final int fa_star;
    public static final int fa_star_half = 2131035159;
    public static final int fa_star_half_o = 2131035160;
    public static final int fa_star_o;
    public static final int fa_step_backward = 2131035162;
    public static final int fa_step_forward = 2131035163;
    public static final int fa_stethoscope = 2131035164;
    public static final int fa_stop = 2131035165;
    public static final int fa_strikethrough = 2131035166;
    public static final int fa_subscript = 2131035167;
    public static final int fa_suitcase = 2131035168;
    public static final int fa_sun_o = 2131035169;
    public static final int fa_superscript = 2131035170;
    public static final int fa_table = 2131035171;
    public static final int fa_tablet = 2131035172;
    public static final int fa_tachometer = 2131035173;
    public static final int fa_tag = 2131035174;
    public static final int fa_tags = 2131035175;
    public static final int fa_tasks = 2131035176;
    public static final int fa_terminal = 2131035177;
    public static final int fa_text_height = 2131035178;
    public static final int fa_text_width = 2131035179;
    public static final int fa_th = 2131035180;
    public static final int fa_th_large = 2131035181;
    public static final int fa_th_list = 2131035182;
    public static final int fa_thumb_tack = 2131035183;
    public static final int fa_thumbs_down = 2131035184;
    public static final int fa_thumbs_o_down = 2131035185;
    public static final int fa_thumbs_o_up = 2131035186;
    public static final int fa_thumbs_up = 2131035187;
    public static final int fa_ticket = 2131035188;
    public static final int fa_times = 2131035189;
    public static final int fa_times_circle = 2131035190;
    public static final int fa_times_circle_o = 2131035191;
    public static final int fa_tint = 2131035192;
    public static final int fa_trash_o = 2131035193;
    public static final int fa_trello = 2131035194;
    public static final int fa_trophy = 2131035195;
    public static final int fa_truck = 2131035196;
    public static final int fa_try = 2131035197;
    public static final int fa_tumblr = 2131035198;
    public static final int fa_tumblr_square = 2131035199;
    public static final int fa_twitter = 2131035200;
    public static final int fa_twitter_square = 2131035201;
    public static final int fa_umbrella = 2131035202;
    public static final int fa_underline = 2131035203;
    public static final int fa_undo = 2131035204;
    public static final int fa_unlock = 2131035205;
    public static final int fa_unlock_alt = 2131035206;
    public static final int fa_upload = 2131035207;
    public static final int fa_usd = 2131035208;
    public static final int fa_user = 2131035209;
    public static final int fa_user_md = 2131035210;
    public static final int fa_users = 2131035211;
    public static final int fa_video_camera = 2131035212;
    public static final int fa_vimeo_square = 2131035213;
    public static final int fa_vk = 2131035214;
    public static final int fa_volume_down = 2131035215;
    public static final int fa_volume_off = 2131035216;
    public static final int fa_volume_up = 2131035217;
    public static final int fa_weibo = 2131035218;
    public static final int fa_wheelchair = 2131035219;
    public static final int fa_windows = 2131035220;
    public static final int fa_wrench = 2131035221;
    public static final int fa_xing = 2131035222;
    public static final int fa_xing_square = 2131035223;
    public static final int fa_youtube = 2131035224;
    public static final int fa_youtube_play = 2131035225;
    public static final int fa_youtube_square = 2131035226;
    /**
     * facebook_and gets 2131035227, one above fa_youtube_square's 2131035226. The twenty-five
     * facebook_ names fill 2131035227 to 2131035251. Only facebook_app_id, facebook_connected_as
     * and facebook_sign_in_assurance are constants; the rest are set at initialization.
     */
    public static final int facebook_and;
    public static final int facebook_app_id = 2131035228;
    public static final int facebook_app_imagelink;
    public static final int facebook_app_namespace;
    public static final int facebook_app_ride;
    public static final int facebook_app_website;
    public static final int facebook_as_soon_as_possible;
    public static final int facebook_connected_as = 2131035234;
    public static final int facebook_from_company;
    public static final int facebook_going_from;
    public static final int facebook_going_to;
    public static final int facebook_i_booked_a_ride;
    public static final int facebook_im_expected_to_arrive;
    public static final int facebook_im_expected_to_be_picked_up;
    public static final int facebook_im_waiting_for_a_ride;
    public static final int facebook_im_waiting_for_a_ride_beginning;
    public static final int facebook_ive_boarded_a_ride;
    public static final int facebook_post_failed;
    public static final int facebook_post_successful;
    public static final int facebook_posting_ppp;
    public static final int facebook_security_message;
    public static final int facebook_security_message_beginning;
    public static final int facebook_sign_in_assurance = 2131035249;
    public static final int facebook_the_registration_number_of_the_vehicle_is;
    public static final int facebook_with_company;
    /**
     * failed_to_init_map drops back to 2131034524 in the lower-case range. Here the listing
     * returns to the main run after the fa_ and facebook_ names, which live in the higher range.
     */
    public static final int failed_to_init_map = 2131034524;
    public static final int failed_to_request_code;
    public static final int favorite_locations = 2131034526;
    public static final int favorites = 2131034527;
    public static final int favorites_c = 2131034528;
    public static final int favorites_must_be_logged_in = 2131034529;
    public static final int field_must_not_be_empty;
    public static final int finding_location_ppp = 2131034531;
    public static final int first_name = 2131034532;
    public static final int flight_number = 2131034533;
    public static final int flight_number_required = 2131034534;
    public static final int for_taxi_services = 2131034535;
    public static final int forgot_password = 2131034536;
    public static final int gateway_deny;
    public static final int gateway_error;
    /**
     * Blank; gets 2131035252, one below gmaps2_key's constant 2131035253. The field holds only an
     * int id, whatever text that id is looked up to.
     */
    public static final int gcm_project_number;
    public static final int get_this_taxi_cab = 2131034539;
    public static final int get_this_taxi_taxi = 2131034540;
    public static final int getting_address = 2131034541;
    public static final int getting_location_ppp = 2131034542;
    public static final int getting_taxi_ppp_cab = 2131034543;
    public static final int getting_taxi_ppp_taxi = 2131034544;
    public static final int gmaps2_key = 2131035253;
    public static final int gpsfix_loading = 2131034545;
    public static final int hail_this_taxi_cab = 2131034546;
    public static final int hail_this_taxi_taxi = 2131034547;
    public static final int hailing_taxi_ppp_cab = 2131034548;
    public static final int hailing_taxi_ppp_taxi = 2131034549;
    public static final int has_been_charged_the_total_amount_of;
    public static final int hello_world = 2131034551;
    public static final int how_long_did_you_wait_for_your_ride_q = 2131034552;
    public static final int how_much_did_you_pay_q = 2131034553;
    public static final int how_was_the_service_q = 2131034554;
    public static final int how_would_you_value_what_you_paid_q = 2131034555;
    public static final int i_have_read_and_agree_to_the = 2131034556;
    /**
     * The forty-nine icon_ fields fill 2131035254 to 2131035302 without gaps. Eleven of them are
     * blank and set in the static block: icon_check_circle, icon_clock, icon_finished,
     * icon_make_booking, icon_money, icon_my_account, icon_my_bookings, icon_payments,
     * icon_receipt, icon_share_ride and icon_signin.
     */
    public static final int icon_account_add = 2131035254;
    public static final int icon_account_box = 2131035255;
    public static final int icon_account_phone = 2131035256;
    public static final int icon_add_promo_code = 2131035257;
    public static final int icon_bag = 2131035258;
    public static final int icon_card_payment = 2131035259;
    public static final int icon_check = 2131035260;
    public static final int icon_check_circle;
    public static final int icon_chevron_right = 2131035262;
    public static final int icon_clock;
    public static final int icon_close = 2131035264;
    public static final int icon_comment = 2131035265;
    public static final int icon_dialpad = 2131035266;
    public static final int icon_distance = 2131035267;
    public static final int icon_dot_circle = 2131035268;
    public static final int icon_drawer = 2131035269;
    public static final int icon_driver = 2131035270;
    public static final int icon_duration = 2131035271;
    public static final int icon_edit = 2131035272;
    public static final int icon_email = 2131035273;
    public static final int icon_extra_info = 2131035274;
    public static final int icon_facebook = 2131035275;
    public static final int icon_finished;
    public static final int icon_globe = 2131035277;
    public static final int icon_info = 2131035278;
    public static final int icon_lock = 2131035279;
    public static final int icon_make_booking;
    public static final int icon_map_pin = 2131035281;
    public static final int icon_money;
    public static final int icon_more = 2131035283;
    public static final int icon_my_account;
    public static final int icon_my_bookings;
    public static final int icon_nature = 2131035286;
    public static final int icon_passenger_num = 2131035287;
    public static final int icon_payments;
    public static final int icon_phone = 2131035289;
    public static final int icon_promotions = 2131035290;
    public static final int icon_question_mark = 2131035291;
    public static final int icon_rating = 2131035292;
    public static final int icon_receipt;
    public static final int icon_return = 2131035294;
    public static final int icon_share = 2131035295;
    public static final int icon_share_ride;
    public static final int icon_signin;
    public static final int icon_signout = 2131035298;
    public static final int icon_status = 2131035299;
    public static final int icon_store = 2131035300;
    public static final int icon_vertical_dots = 2131035301;
    public static final int icon_wrench = 2131035302;
    /**
     * Blank, set to 2131034557. It comes after i_have_read_and_agree_to_the at 2131034556, and the
     * icon_ names listed in between take no slot in this range.
     */
    public static final int incoming_payment_request;
    public static final int info = 2131034558;
    public static final int info_c = 2131034559;
    public static final int invalid_address = 2131034560;
    /**
     * The seven invalid_ fields from invalid_country to invalid_phone_number are blank and take
     * 2131034561 to 2131034567. invalid_address just before them is the constant 2131034560.
     */
    public static final int invalid_country;
    public static final int invalid_email_address;
    public static final int invalid_firstname_length;
    public static final int invalid_lastname_length;
    public static final int invalid_password_length;
    public static final int invalid_password_match;
    public static final int invalid_phone_number;
    public static final int ip_blacklisted;
    /**
     * The nine job_ fields are all blank, covering 2131034569 to 2131034577.
     * jobs_must_be_logged_in on the following line is the constant 2131034578.
     */
    public static final int job_state_callout;
    public static final int job_state_delivered;
    public static final int job_state_inactive;
    public static final int job_state_pob;
    public static final int job_state_waiting;
    public static final int job_status_canceled;
    public static final int job_status_closed;
    public static final int job_vehicle_assigned;
    public static final int job_vehicle_unassigned;
    public static final int jobs_must_be_logged_in = 2131034578;
    public static final int last_name = 2131034579;
    public static final int later = 2131034580;
    public static final int license_agreement = 2131034581;
    public static final int login_login = 2131034582;
    public static final int login_password = 2131034583;
    /**
     * Blank and set to 2131034584. It sits between the constants login_password at 2131034583 and
     * logout_q at 2131034585.
     */
    public static final int logout_are_you_sure_you_want_to_logout_from_user;
    public static final int logout_q = 2131034585;
    public static final int main_welcome = 2131034586;
    public static final int menu_c = 2131034587;
    public static final int more_info = 2131034588;
    public static final int must_agree_to_the_license_agreement;
    public static final int must_be_inside_service_area = 2131034590;
    public static final int must_enter_email;
    public static final int must_enter_password;
    public static final int must_select_a_destination_address = 2131034593;
    public static final int must_select_a_pickup_address = 2131034594;
    /**
     * navigation_drawer_close (2131034595) and navigation_drawer_open (2131034596) are blank. Both
     * are assigned in the static block, in the same order as they are declared here.
     */
    public static final int navigation_drawer_close;
    public static final int navigation_drawer_open;
    public static final int new_code_has_been_sent;
    public static final int new_code_will_be_sent;
    public static final int new_ride_cab = 2131034599;
    public static final int new_ride_company_info = 2131034600;
    public static final int new_ride_extra_info = 2131034601;
    public static final int new_ride_extra_info_vehicle = 2131034602;
    public static final int new_ride_route_info = 2131034603;
    public static final int new_ride_taxi = 2131034604;
    public static final int new_ride_when_info = 2131034605;
    public static final int new_version_required;
    public static final int next = 2131034607;
    public static final int no_address_text = 2131034608;
    public static final int no_affiliated = 2131034609;
    public static final int no_direct_booking_info = 2131034610;
    public static final int no_favorites_found = 2131034611;
    public static final int no_from_address_is_valid = 2131034612;
    public static final int no_jobs_found = 2131034613;
    public static final int no_places_text = 2131034614;
    public static final int no_providers_text = 2131034615;
    public static final int no_recentlocation_text = 2131034616;
    public static final int no_registered_cards = 2131034617;
    public static final int no_to_address_is_valid = 2131034618;
    public static final int now = 2131034619;
    public static final int number_has_been_verified;
    /**
     * offer_reply_accepted is the constant 2131034621. The seven offer_reply_ names after it are
     * blank and get 2131034622 to 2131034628, so only the first of the eight can be used as a
     * switch case label.
     */
    public static final int offer_reply_accepted = 2131034621;
    public static final int offer_reply_assignedtoother;
    public static final int offer_reply_clientcancel;
    public static final int offer_reply_declined;
    public static final int offer_reply_notavailable;
    public static final int offer_reply_pending;
    public static final int offer_reply_timeout;
    public static final int offer_reply_toofaraway;
    public static final int outside_service_area = 2131034629;
    /**
     * Listed between outside_service_area (2131034629) and passengers (2131034630), yet set to
     * 2131035303 in the static block. That places it after icon_wrench's 2131035302 in the higher
     * range.
     */
    public static final int passenger_license_path;
    public static final int passengers = 2131034630;
    public static final int password = 2131034631;
    public static final int pay_with_card = 2131034632;
    public static final int pay_with_cash = 2131034633;
    /**
     * payment_account, payment_bill_account and payment_billing are blank and get 2131034634 to
     * 2131034636. payment_billing_account is the constant 2131034637, despite a name close to
     * payment_bill_account.
     */
    public static final int payment_account;
    public static final int payment_bill_account;
    public static final int payment_billing;
    public static final int payment_billing_account = 2131034637;
    public static final int payment_choose_a_payment_method = 2131034638;
    public static final int payment_choose_an_account;
    public static final int payment_confirm_and_book = 2131034640;
    public static final int payment_corporate = 2131034641;
    public static final int payment_enter_security_code = 2131034642;
    public static final int payment_failed;
    public static final int payment_failed_client_cancel;
    public static final int payment_failed_driver_cancel;
    public static final int payment_failed_internal_error;
    public static final int payment_failed_reason;
    public static final int payment_login_info = 2131034648;
    public static final int payment_methods;
    public static final int payment_no_other_payment_options = 2131034650;
    public static final int payment_no_payment_methods;
    public static final int payment_no_valid_account;
    public static final int payment_pay_with_card;
    public static final int payment_pay_with_cash;
    public static final int payment_paying_with_card = 2131034655;
    public static final int payment_paying_with_cash = 2131034656;
    public static final int payment_payment_method = 2131034657;
    public static final int payment_personal = 2131034658;
    public static final int payment_personal_or_corporate = 2131034659;
    public static final int payment_please_register_a_card = 2131034660;
    public static final int payment_previous_payments = 2131034661;
    public static final int payment_previous_payments_closed = 2131034662;
    public static final int payment_previous_payments_company = 2131034663;
    public static final int payment_previous_payments_download_failed = 2131034664;
    public static final int payment_previous_payments_downloading_ppp = 2131034665;
    public static final int payment_previous_payments_failed = 2131034666;
    public static final int payment_previous_payments_failed_info = 2131034667;
    public static final int payment_previous_payments_fare = 2131034668;
    public static final int payment_previous_payments_opening_failed;
    public static final int payment_previous_payments_opening_ppp;
    public static final int payment_previous_payments_payment_successful = 2131034671;
    public static final int payment_previous_payments_pending = 2131034672;
    public static final int payment_previous_payments_pending_info = 2131034673;
    public static final int payment_previous_payments_polling_ppp = 2131034674;
    public static final int payment_previous_payments_processing;
    public static final int payment_previous_payments_reason = 2131034676;
    public static final int payment_previous_payments_receipts;
    public static final int payment_previous_payments_receipts_info = 2131034678;
    public static final int payment_previous_payments_received = 2131034679;
    /**
     * payment_previous_payments_reference is 2131034803. Its listing neighbours
     * payment_previous_payments_received and payment_previous_payments_total hold 2131034679 and
     * 2131034680 with nothing between them.
     */
    public static final int payment_previous_payments_reference = 2131034803;
    public static final int payment_previous_payments_total = 2131034680;
    public static final int payment_receipt = 2131034681;
    public static final int payment_receipt_dismiss = 2131034682;
    public static final int payment_receipt_history = 2131034683;
    public static final int payment_receipt_info = 2131034684;
    public static final int payment_request = 2131034685;
    /**
     * The four payment_request_ accept and deny fields are blank and take 2131034686 to
     * 2131034689. payment_request before them (2131034685) and payment_request_info after them
     * (2131034690) are constants.
     */
    public static final int payment_request_accept;
    public static final int payment_request_accept_confirmation;
    public static final int payment_request_deny;
    public static final int payment_request_deny_confirmation;
    public static final int payment_request_info = 2131034690;
    public static final int payment_select_payment_method;
    public static final int payment_sign_in;
    public static final int payment_token_info = 2131034693;
    public static final int people;
    public static final int phone_number = 2131034695;
    public static final int pick = 2131034696;
    public static final int pick_me_up_here = 2131034697;
    /**
     * pickup is 2131034804 in the tail range. Pickup is 2131034274 and pickup_address is
     * 2131034698, so the three names are unrelated ints.
     */
    public static final int pickup = 2131034804;
    public static final int pickup_address = 2131034698;
    public static final int pickup_location = 2131034699;
    public static final int place = 2131034700;
    public static final int plan_ride = 2131034701;
    public static final int please_sign_in;
    public static final int please_verify = 2131034703;
    public static final int polling_test = 2131034704;
    public static final int prev = 2131034705;
    public static final int price = 2131034706;
    public static final int problem = 2131034707;
    public static final int processing_ppp = 2131034708;
    /**
     * The three pref_ fields are listed between processing_ppp (2131034708) and query_c
     * (2131034709), yet the static block gives them 2131035304, 2131035305 and 2131035306. These
     * values follow passenger_license_path's 2131035303.
     */
    public static final int pref_debug_key_livecall;
    public static final int pref_key_storerecentcall;
    public static final int pref_key_storerecentlocation;
    public static final int query_c = 2131034709;
    public static final int quick_ride_get_cab = 2131034710;
    public static final int quick_ride_get_taxi;
    public static final int quick_ride_hail_cab = 2131034712;
    public static final int quick_ride_hail_taxi = 2131034713;
    public static final int rating = 2131034714;
    public static final int rating_enter_comment = 2131034715;
    /**
     * rating_get_rating_fail is blank (2131034716). rating_getting_rating right after it is the
     * constant 2131034717, and rating_post_rating_fail and rating_submitting_rating later are
     * blank again at 2131034719 and 2131034720.
     */
    public static final int rating_get_rating_fail;
    public static final int rating_getting_rating = 2131034717;
    public static final int rating_please_rate_driver = 2131034718;
    public static final int rating_post_rating_fail;
    public static final int rating_submitting_rating;
    public static final int rating_your_driver = 2131034721;
    public static final int ratings = 2131034722;
    public static final int recent = 2131034723;
    public static final int reference_info = 2131034805;
    public static final int register_card_info = 2131034724;
    public static final int registered_card_info = 2131034725;
    public static final int remove_favorite_q = 2131034726;
    public static final int repeat_password = 2131034727;
    public static final int request_password_reset_email = 2131034728;
    /**
     * Blank, set to 2131034729. The constant request_password_reset_success is 2131034730, while
     * _request_password_reset_success with a leading underscore is a separate blank field set to
     * 2131034385.
     */
    public static final int request_password_reset_fail;
    public static final int request_password_reset_success = 2131034730;
    public static final int requested_by_company = 2131034731;
    public static final int requesting_password_reset_code;
    public static final int ride = 2131034733;
    public static final int route = 2131034734;
    public static final int route_ = 2131034735;
    public static final int savings = 2131034736;
    public static final int search_results = 2131034737;
    public static final int searching_ppp = 2131034738;
    public static final int select_destination = 2131034739;
    public static final int select_pickup_point = 2131034740;
    public static final int set_as_destination = 2131034741;
    public static final int set_as_pickup = 2131034742;
    public static final int set_destination = 2131034743;
    public static final int sign_in = 2131034744;
    public static final int sign_out = 2131034745;
    /**
     * social_facebook through social_share_on and social_twitter take 2131035307 to 2131035313.
     * social_share_on_facebook, listed inside this group, is 2131034746 instead.
     */
    public static final int social_facebook = 2131035307;
    public static final int social_google_plus = 2131035308;
    public static final int social_instagram = 2131035309;
    public static final int social_share = 2131035310;
    public static final int social_share_message = 2131035311;
    public static final int social_share_on = 2131035312;
    public static final int social_share_on_facebook = 2131034746;
    public static final int social_twitter = 2131035313;
    public static final int source_info = 2131034747;
    public static final int source_time_info = 2131034748;
    public static final int sponsored = 2131034749;
    public static final int status = 2131034750;
    public static final int status_ = 2131034751;
    public static final int status_c = 2131034752;
    public static final int submit = 2131034753;
    public static final int success = 2131034754;
    public static final int taxi = 2131034755;
    /**
     * Listed between taxi (2131034755) and terms_and_conditions (2131034756), out of alphabetical
     * place. The static block gives it 2131035314, one above social_twitter's 2131035313.
     */
    public static final int cyridor_url;
    public static final int terms_and_conditions = 2131034756;
    public static final int this_location_is_already_a_favorite;
    /**
     * The ten time_ fields from time_ASAP to time_seconds_long are all blank and take 2131034758
     * to 2131034767. timeleft_in_text then resumes the constants at 2131034768.
     */
    public static final int time_ASAP;
    public static final int time_hour_long;
    public static final int time_hour_short;
    public static final int time_hours_long;
    public static final int time_minute_long;
    public static final int time_minute_short;
    public static final int time_minutes_long;
    public static final int time_second_long;
    public static final int time_second_short;
    public static final int time_seconds_long;
    public static final int timeleft_in_text = 2131034768;
    public static final int timeleft_min_text = 2131034769;
    public static final int tip_hint = 2131034770;
    public static final int tip_info = 2131034771;
    public static final int total_amount_info = 2131034772;
    public static final int town_c = 2131034773;
    public static final int track_ride = 2131034774;
    public static final int translation = 2131034775;
    public static final int type = 2131034776;
    /**
     * unknown is the constant 2131034806, while Unknown is blank and gets 2131034339. Java keeps
     * them as two fields because of the case difference.
     */
    public static final int unknown = 2131034806;
    public static final int update_profile;
    public static final int updating_ppp;
    public static final int user_login_info = 2131034779;
    public static final int username = 2131034780;
    /**
     * vehicle is 2131034807. Vehicle is 2131034343, and vehicle_c is 2131034781. So all three
     * spellings exist as distinct ids.
     */
    public static final int vehicle = 2131034807;
    public static final int vehicle_c = 2131034781;
    public static final int vehicle_type_error_invalid_bag_amount;
    public static final int vehicle_type_error_invalid_bag_amount_for_passengers;
    public static final int vehicle_type_error_invalid_passenger_amount;
    public static final int vehicle_type_error_no_vehicle_selected;
    public static final int vehicle_type_luggage = 2131034786;
    public static final int vehicle_type_none_available = 2131034787;
    public static final int vehicle_type_seats = 2131034788;
    /**
     * The three vehicle_type_too_many_ fields get 2131034808 to 2131034810 in the static block,
     * carrying on from vehicle's 2131034807. vehicle_type_unspecified and vehicle_type_unsupported
     * below return to 2131034789 and 2131034790.
     */
    public static final int vehicle_type_too_many_bags;
    public static final int vehicle_type_too_many_passengers;
    public static final int vehicle_type_too_many_wheelchairs;
    public static final int vehicle_type_unspecified;
    public static final int vehicle_type_unsupported;
    public static final int vehicle_type_wheelchair = 2131034791;
    public static final int verification = 2131034792;
    public static final int version = 2131034793;
    public static final int was_the_taxi_late_q = 2131034794;
    public static final int what_was_the_duration_of_your_ride_q = 2131034795;
    /**
     * when is 2131034811, the end of the later range that begins with Remove at 2131034799. When
     * is 2131034350 and when_c is 2131034796.
     */
    public static final int when = 2131034811;
    public static final int when_c = 2131034796;
    /**
     * Blank, set to 2131034797. It falls between when_c at 2131034796 and with at 2131034798.
     */
    public static final int will_be_charged_from;
    /**
     * The last declared field, the constant 2131034798. It closes the main lower-case run that
     * began with about at 2131034398.
     */
    public static final int with = 2131034798;

    static {
        // Runs once, when the class is first initialized: for example, on the first read of any
        // field assigned here, or on creating an instance. Each line assigns one of the blank
        // finals declared above. The compiler checks that every blank static final is assigned
        // exactly once on every path, so a new blank field without a line here fails to compile.
        Account_settings = 2131034158;
        Are_you_sure_q = 2131034164;
        As_soon_as_possible = 2131034166;
        Booked_ride = 2131034171;
        Cancel = 2131034177;
        Cancel_ride = 2131034179;
        Disabled = 2131034204;
        Enabled = 2131034213;
        Enter_extra_information = 2131034215;
        Failed = 2131034218;
        Finding_location = 2131034220;
        Has_seats_for = 2131034225;
        I_approve_that = 2131034226;
        I_understand = 2131034227;
        Logout = 2131034234;
        Make_booking = 2131034238;
        Must_select_company = 2131034243;
        My_account = 2131034245;
        No = 2131034254;
        No_vehicles_available = 2131034259;
        OK = 2131034261;
        Payments = 2131034269;
        Processing_booking = 2131034278;
        Ride_successfully_canceled = 2131034293;
        Select_Taxi_company = 2131034300;
        Select_vehicle = 2131034303;
        Sending_request_to_driver = 2131034305;
        Sending_request_to_join_ride = 2131034306;
        Set_date_and_time = 2131034308;
        Set_destination = 2131034309;
        Set_pickup = 2131034310;
        Sign_in = 2131034320;
        Signing_in_ppp = 2131034325;
        Submitting_ppp = 2131034329;
        Success_x_ = 2131034330;
        Unknown = 2131034339;
        Waiting_for_verification = 2131034347;
        Yes = 2131034351;
        You_will_be_notified_ = 2131034352;
        Your = 2131034356;
        _address_search_edit_warning = 2131034362;
        _error_invalid_email = 2131034366;
        _error_invalid_first_name = 2131034367;
        _error_invalid_last_name = 2131034368;
        _error_invalid_password = 2131034369;
        _error_unknown = 2131034370;
        _error_user_exists = 2131034371;
        _error_wrong_api_version = 2131034372;
        _favorites_must_be_logged_in = 2131034375;
        _map_search_invalid_coords = 2131034376;
        _map_search_invalid_name = 2131034377;
        _net_error_networkerror = 2131034378;
        _net_error_nologin = 2131034379;
        _net_error_nopermission = 2131034380;
        _please_enable_gps = 2131034384;
        _request_password_reset_success = 2131034385;
        _ride_updated = 2131034387;
        _ride_verify_request = 2131034388;
        _unable_to_find_your_location = 2131034393;
        add_to_favorites_q = 2131034402;
        added_to_favorites = 2131034403;
        are_you_sure_set_destination = 2131034412;
        bank_deny = 2131034414;
        booked_rides = 2131034416;
        booker_error_incomplete_job = 2131034417;
        booker_error_multiple_active_job = 2131034418;
        booker_error_multiple_asap_job = 2131034419;
        booker_error_no_available_vehicle = 2131034420;
        booker_error_outside_operating_hours = 2131034421;
        booker_error_route_too_long = 2131034422;
        booker_error_too_long_notice = 2131034423;
        booker_error_too_short_notice = 2131034424;
        booker_error_unknown = 2131034425;
        bookings_active_jobs = 2131034426;
        bookings_closed_jobs = 2131034428;
        cancel = 2131034440;
        card = 2131034443;
        card_add = 2131034444;
        card_blacklisted = 2131034445;
        card_cvv_invalid_number = 2131034447;
        card_date_invalid_date = 2131034448;
        card_date_invalid_format = 2131034449;
        card_empty_field = 2131034450;
        card_group = 2131034453;
        card_not_supported = 2131034458;
        card_number_invalid_number = 2131034460;
        card_unregister_confirmation = 2131034465;
        clientservice_error_post_profileupdate = 2131034475;
        clientservice_success_post_driversignup = 2131034476;
        clientservice_success_post_profileupdate = 2131034477;
        connection_error = 2131034482;
        create_account = 2131034490;
        destination_couldnt_be_set = 2131034495;
        destination_has_been_set = 2131034496;
        // Gives driver_avatar_URL_base 2131034848. This value lies in the same higher stretch as
        // the fa_ names, starting one below fa_adjust's 2131034849.
        driver_avatar_URL_base = 2131034848;
        enter_information = 2131034506;
        error_code_should_be_four_digits = 2131034508;
        error_wrong_code = 2131034509;
        error_wrong_login_failed = 2131034510;
        error_wrong_password = 2131034511;
        // The four fa_cc_ assignments (2131034920, 2131034921, 2131034922, 2131034925) skip
        // 2131034923 and 2131034924. Those two values are written directly on the fa_cc_paypal and
        // fa_cc_stripe declarations.
        fa_cc_amex = 2131034920;
        fa_cc_discover = 2131034921;
        fa_cc_mastercard = 2131034922;
        fa_cc_visa = 2131034925;
        fa_credit_card = 2131034960;
        fa_star = 2131035158;
        fa_star_o = 2131035161;
        facebook_and = 2131035227;
        facebook_app_imagelink = 2131035229;
        facebook_app_namespace = 2131035230;
        facebook_app_ride = 2131035231;
        facebook_app_website = 2131035232;
        facebook_as_soon_as_possible = 2131035233;
        facebook_from_company = 2131035235;
        facebook_going_from = 2131035236;
        facebook_going_to = 2131035237;
        facebook_i_booked_a_ride = 2131035238;
        facebook_im_expected_to_arrive = 2131035239;
        facebook_im_expected_to_be_picked_up = 2131035240;
        facebook_im_waiting_for_a_ride = 2131035241;
        facebook_im_waiting_for_a_ride_beginning = 2131035242;
        facebook_ive_boarded_a_ride = 2131035243;
        facebook_post_failed = 2131035244;
        facebook_post_successful = 2131035245;
        facebook_posting_ppp = 2131035246;
        facebook_security_message = 2131035247;
        facebook_security_message_beginning = 2131035248;
        facebook_the_registration_number_of_the_vehicle_is = 2131035250;
        facebook_with_company = 2131035251;
        failed_to_request_code = 2131034525;
        field_must_not_be_empty = 2131034530;
        gateway_deny = 2131034537;
        gateway_error = 2131034538;
        // gcm_project_number becomes 2131035252 here. It is the last blank value before the icon_
        // run, which begins with the constant icon_account_add at 2131035254 after gmaps2_key's
        // 2131035253.
        gcm_project_number = 2131035252;
        has_been_charged_the_total_amount_of = 2131034550;
        icon_check_circle = 2131035261;
        icon_clock = 2131035263;
        icon_finished = 2131035276;
        icon_make_booking = 2131035280;
        icon_money = 2131035282;
        icon_my_account = 2131035284;
        icon_my_bookings = 2131035285;
        icon_payments = 2131035288;
        icon_receipt = 2131035293;
        icon_share_ride = 2131035296;
        icon_signin = 2131035297;
        incoming_payment_request = 2131034557;
        invalid_country = 2131034561;
        invalid_email_address = 2131034562;
        invalid_firstname_length = 2131034563;
        invalid_lastname_length = 2131034564;
        invalid_password_length = 2131034565;
        invalid_password_match = 2131034566;
        invalid_phone_number = 2131034567;
        ip_blacklisted = 2131034568;
        job_state_callout = 2131034569;
        job_state_delivered = 2131034570;
        job_state_inactive = 2131034571;
        job_state_pob = 2131034572;
        job_state_waiting = 2131034573;
        job_status_canceled = 2131034574;
        job_status_closed = 2131034575;
        job_vehicle_assigned = 2131034576;
        job_vehicle_unassigned = 2131034577;
        logout_are_you_sure_you_want_to_logout_from_user = 2131034584;
        must_agree_to_the_license_agreement = 2131034589;
        must_enter_email = 2131034591;
        must_enter_password = 2131034592;
        navigation_drawer_close = 2131034595;
        navigation_drawer_open = 2131034596;
        new_code_has_been_sent = 2131034597;
        new_code_will_be_sent = 2131034598;
        new_version_required = 2131034606;
        number_has_been_verified = 2131034620;
        offer_reply_assignedtoother = 2131034622;
        offer_reply_clientcancel = 2131034623;
        offer_reply_declined = 2131034624;
        offer_reply_notavailable = 2131034625;
        offer_reply_pending = 2131034626;
        offer_reply_timeout = 2131034627;
        offer_reply_toofaraway = 2131034628;
        // passenger_license_path takes 2131035303, directly after icon_wrench's 2131035302 and
        // before the three pref_ assignments that follow in this block.
        passenger_license_path = 2131035303;
        payment_account = 2131034634;
        payment_bill_account = 2131034635;
        payment_billing = 2131034636;
        payment_choose_an_account = 2131034639;
        payment_failed = 2131034643;
        payment_failed_client_cancel = 2131034644;
        payment_failed_driver_cancel = 2131034645;
        payment_failed_internal_error = 2131034646;
        payment_failed_reason = 2131034647;
        payment_methods = 2131034649;
        payment_no_payment_methods = 2131034651;
        payment_no_valid_account = 2131034652;
        payment_pay_with_card = 2131034653;
        payment_pay_with_cash = 2131034654;
        payment_previous_payments_opening_failed = 2131034669;
        payment_previous_payments_opening_ppp = 2131034670;
        payment_previous_payments_processing = 2131034675;
        payment_previous_payments_receipts = 2131034677;
        payment_request_accept = 2131034686;
        payment_request_accept_confirmation = 2131034687;
        payment_request_deny = 2131034688;
        payment_request_deny_confirmation = 2131034689;
        payment_select_payment_method = 2131034691;
        payment_sign_in = 2131034692;
        people = 2131034694;
        please_sign_in = 2131034702;
        // The pref_ assignments give 2131035304, 2131035305 and 2131035306. The constant social_
        // values then pick up at 2131035307.
        pref_debug_key_livecall = 2131035304;
        pref_key_storerecentcall = 2131035305;
        pref_key_storerecentlocation = 2131035306;
        quick_ride_get_taxi = 2131034711;
        rating_get_rating_fail = 2131034716;
        rating_post_rating_fail = 2131034719;
        rating_submitting_rating = 2131034720;
        request_password_reset_fail = 2131034729;
        requesting_password_reset_code = 2131034732;
        // cyridor_url's 2131035314 comes after every social_ constant. Its assignment sits between
        // requesting_password_reset_code and this_location_is_already_a_favorite, matching its
        // place in the declarations.
        cyridor_url = 2131035314;
        this_location_is_already_a_favorite = 2131034757;
        // From time_ASAP to time_seconds_long, the ten assignments fill 2131034758 through
        // 2131034767 one by one.
        time_ASAP = 2131034758;
        time_hour_long = 2131034759;
        time_hour_short = 2131034760;
        time_hours_long = 2131034761;
        time_minute_long = 2131034762;
        time_minute_short = 2131034763;
        time_minutes_long = 2131034764;
        time_second_long = 2131034765;
        time_second_short = 2131034766;
        time_seconds_long = 2131034767;
        update_profile = 2131034777;
        updating_ppp = 2131034778;
        vehicle_type_error_invalid_bag_amount = 2131034782;
        vehicle_type_error_invalid_bag_amount_for_passengers = 2131034783;
        vehicle_type_error_invalid_passenger_amount = 2131034784;
        vehicle_type_error_no_vehicle_selected = 2131034785;
        // These three lines set the vehicle_type_too_many_ fields to 2131034808, 2131034809 and
        // 2131034810. They come before vehicle_type_unspecified and vehicle_type_unsupported here,
        // as in the declarations.
        vehicle_type_too_many_bags = 2131034808;
        vehicle_type_too_many_passengers = 2131034809;
        vehicle_type_too_many_wheelchairs = 2131034810;
        vehicle_type_unspecified = 2131034789;
        vehicle_type_unsupported = 2131034790;
        // Final assignment. After it returns, every blank field holds its value and the class
        // counts as initialized, so later reads from any class see the assigned numbers.
        will_be_charged_from = 2131034797;
    }

    /**
     * A public no-argument constructor on a class with only static members. An instance carries
     * nothing, and creating one only triggers the static block if the class has not yet been
     * initialized.
     */
    public R$string() {
    }
}
