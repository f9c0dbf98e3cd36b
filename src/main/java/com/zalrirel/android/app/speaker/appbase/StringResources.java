/*
 * Named int constants, one per string name, gathered in a single final class with no methods. All
 * values are distinct and together fill the range 2131099648 to 2131099749 with no gaps: 102
 * constants for 102 consecutive numbers. They are listed by name, not by value, so the numbering
 * is not in listed order at one point. Because each one is a static final int initialized with a
 * literal, the compiler copies the value into every class that uses it, so a changed value only
 * takes effect in callers after they are recompiled too.
 */
package com.zalrirel.android.app.speaker.appbase;

public final class StringResources {
    /**
     * The first block runs from 2131099648 up to 2131099666, one step per line.
     */
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    public static final int abc_capital_off = 2131099656;
    public static final int abc_capital_on = 2131099657;
    public static final int abc_search_hint = 2131099658;
    public static final int abc_searchview_description_clear = 2131099659;
    public static final int abc_searchview_description_query = 2131099660;
    public static final int abc_searchview_description_search = 2131099661;
    public static final int abc_searchview_description_submit = 2131099662;
    public static final int abc_searchview_description_voice = 2131099663;
    public static final int abc_shareactionprovider_share_with = 2131099664;
    public static final int abc_shareactionprovider_share_with_application = 2131099665;
    public static final int abc_toolbar_collapse_description = 2131099666;
    /**
     * The numbering jumps from 2131099666 to 2131099668 here; the skipped value 2131099667 belongs
     * to a constant listed further down.
     */
    public static final int about = 2131099668;
    public static final int action_delete = 2131099669;
    public static final int albums = 2131099670;
    public static final int app_name = 2131099671;
    public static final int app_version = 2131099672;
    public static final int artists = 2131099673;
    public static final int back = 2131099674;
    public static final int bad = 2131099675;
    public static final int cancel = 2131099676;
    public static final int choose_device = 2131099677;
    public static final int close = 2131099678;
    public static final int connect_error = 2131099679;
    public static final int connecting = 2131099680;
    public static final int delete = 2131099681;
    public static final int device_compatibility_issue_reduce_security_level = 2131099682;
    public static final int device_compatibility_issue_when_change_password = 2131099683;
    public static final int device_compatibility_issue_when_connect = 2131099684;
    public static final int device_recognition_error = 2131099685;
    public static final int devices = 2131099686;
    public static final int empty = 2131099687;
    public static final int fair = 2131099688;
    public static final int favorite = 2131099689;
    public static final int firmware_update = 2131099690;
    public static final int firmware_update_notification = 2131099691;
    public static final int firmware_update_percent = 2131099692;
    public static final int firmware_update_success = 2131099693;
    public static final int firmware_update_success_2 = 2131099694;
    public static final int firmware_version = 2131099695;
    public static final int good = 2131099696;
    public static final int heaters = 2131099697;
    public static final int indicator_led = 2131099698;
    public static final int int_value = 2131099699;
    public static final int name_change = 2131099700;
    public static final int name_change_error = 2131099701;
    public static final int name_change_error_invalid_name = 2131099702;
    public static final int name_change_hint = 2131099703;
    public static final int name_change_success = 2131099704;
    public static final int name_too_long = 2131099705;
    public static final int name_too_short = 2131099706;
    public static final int no_available_devices = 2131099707;
    public static final int no_connected_devices = 2131099708;
    public static final int no_music_found = 2131099709;
    public static final int no_operable_devices = 2131099710;
    public static final int ok = 2131099711;
    public static final int oscillation = 2131099712;
    public static final int password = 2131099713;
    public static final int password_change = 2131099714;
    public static final int password_change_error = 2131099715;
    public static final int password_change_error_partial = 2131099716;
    public static final int password_change_success = 2131099717;
    public static final int password_create = 2131099718;
    public static final int password_create_error = 2131099719;
    public static final int password_create_error_partial = 2131099720;
    public static final int password_current_hint = 2131099721;
    public static final int password_digits = 2131099722;
    public static final int password_hint = 2131099723;
    public static final int password_invalid = 2131099724;
    public static final int password_mismatch = 2131099725;
    public static final int password_new_confirm_hint = 2131099726;
    public static final int password_new_hint = 2131099727;
    public static final int password_too_long = 2131099728;
    public static final int password_too_short = 2131099729;
    public static final int password_verify = 2131099730;
    public static final int password_verify_error = 2131099731;
    public static final int password_wrong = 2131099732;
    public static final int percent_value = 2131099733;
    public static final int play = 2131099734;
    public static final int power = 2131099735;
    public static final int power_control = 2131099736;
    public static final int recover_security_level = 2131099737;
    public static final int recover_security_level_done = 2131099738;
    public static final int save = 2131099739;
    public static final int settings = 2131099740;
    public static final int signal = 2131099741;
    public static final int sleep = 2131099742;
    public static final int sleep_mode = 2131099743;
    public static final int songs = 2131099744;
    /**
     * Listed in name order, but its value 2131099667 fills the gap between
     * abc_toolbar_collapse_description and about.
     */
    public static final int status_bar_notification_info_overflow = 2131099667;
    /**
     * Numbering picks up again at 2131099745, directly after songs, and continues to the end.
     */
    public static final int tilt_sensitivity = 2131099745;
    public static final int timer = 2131099746;
    public static final int update = 2131099747;
    public static final int updating = 2131099748;
    public static final int waiting = 2131099749;
}
