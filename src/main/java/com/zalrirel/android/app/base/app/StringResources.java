/*
 * Maps each string name to an int constant of the form 0x7f06xxxx. Fields are listed
 * alphabetically, and their values rise in that order, except for
 * status_bar_notification_info_overflow. Each field is a compile-time constant, so javac copies
 * its value into every class that reads it. A changed value therefore reaches callers only after
 * they are recompiled.
 */
package com.zalrirel.android.app.base.app;

/**
 * String resources
 */
public final class StringResources {
	/**
	 * The 19 abc_ entries fill 0x7f060000 through 0x7f060012 with no gaps: 0x7f060000 + 18 =
	 * 0x7f060012.
	 */
	public static final int abc_action_bar_home_description = 0x7f060000;
	public static final int abc_action_bar_home_description_format = 0x7f060001;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f060002;
	public static final int abc_action_bar_up_description = 0x7f060003;
	public static final int abc_action_menu_overflow_description = 0x7f060004;
	public static final int abc_action_mode_done = 0x7f060005;
	public static final int abc_activity_chooser_view_see_all = 0x7f060006;
	public static final int abc_activitychooserview_choose_application = 0x7f060007;
	public static final int abc_capital_off = 0x7f060008;
	public static final int abc_capital_on = 0x7f060009;
	public static final int abc_search_hint = 0x7f06000a;
	public static final int abc_searchview_description_clear = 0x7f06000b;
	public static final int abc_searchview_description_query = 0x7f06000c;
	public static final int abc_searchview_description_search = 0x7f06000d;
	public static final int abc_searchview_description_submit = 0x7f06000e;
	public static final int abc_searchview_description_voice = 0x7f06000f;
	public static final int abc_shareactionprovider_share_with = 0x7f060010;
	public static final int abc_shareactionprovider_share_with_application = 0x7f060011;
	public static final int abc_toolbar_collapse_description = 0x7f060012;
	/**
	 * about is 0x7f060014 because 0x7f060013 belongs to status_bar_notification_info_overflow. No
	 * field holds 0x7f060015 or 0x7f060016, so app_name follows at 0x7f060017.
	 */
	public static final int about = 0x7f060014;

	public static final int app_name = 0x7f060017;
	public static final int app_version = 0x7f060018;
	/**
	 * back skips 0x7f060019. Because the values have gaps, no id can be reached from another by
	 * adding an offset.
	 */
	public static final int back = 0x7f06001a;
	public static final int bad = 0x7f06001b;
	public static final int cancel = 0x7f06001c;
	public static final int choose_device = 0x7f06001d;
	public static final int close = 0x7f06001e;
	public static final int connect_error = 0x7f06001f;
	public static final int connecting = 0x7f060020;
	public static final int delete = 0x7f060021;
	public static final int device_compatibility_issue_reduce_security_level = 0x7f060022;
	public static final int device_compatibility_issue_when_change_password = 0x7f060023;
	public static final int device_compatibility_issue_when_connect = 0x7f060024;
	public static final int device_recognition_error = 0x7f060025;
	/**
	 * No field holds 0x7f060026, which sits between device_recognition_error and empty.
	 */
	public static final int empty = 0x7f060027;
	public static final int fair = 0x7f060028;
	/**
	 * The six firmware entries run from 0x7f06002a to 0x7f06002f with no gaps; 0x7f060029 comes
	 * before them and no field holds it.
	 */
	public static final int firmware_update = 0x7f06002a;
	public static final int firmware_update_notification = 0x7f06002b;
	public static final int firmware_update_percent = 0x7f06002c;
	public static final int firmware_update_success = 0x7f06002d;
	public static final int firmware_update_success_2 = 0x7f06002e;
	public static final int firmware_version = 0x7f06002f;
	public static final int good = 0x7f060030;
	public static final int heaters = 0x7f060031;
	public static final int indicator_led = 0x7f060032;
	public static final int int_value = 0x7f060033;
	/**
	 * The seven name entries fill 0x7f060034 through 0x7f06003a in a row.
	 */
	public static final int name_change = 0x7f060034;
	public static final int name_change_error = 0x7f060035;
	public static final int name_change_error_invalid_name = 0x7f060036;
	public static final int name_change_hint = 0x7f060037;
	public static final int name_change_success = 0x7f060038;
	public static final int name_too_long = 0x7f060039;
	public static final int name_too_short = 0x7f06003a;
	public static final int no_available_devices = 0x7f06003b;
	public static final int no_connected_devices = 0x7f06003c;
	/**
	 * Skips 0x7f06003d, the value one past no_connected_devices.
	 */
	public static final int no_operable_devices = 0x7f06003e;
	public static final int ok = 0x7f06003f;
	public static final int oscillation = 0x7f060040;
	/**
	 * The 20 password entries fill 0x7f060041 through 0x7f060054 with no gaps: 0x41 + 19 = 0x54.
	 */
	public static final int password = 0x7f060041;
	public static final int password_change = 0x7f060042;
	public static final int password_change_error = 0x7f060043;
	public static final int password_change_error_partial = 0x7f060044;
	public static final int password_change_success = 0x7f060045;
	public static final int password_create = 0x7f060046;
	public static final int password_create_error = 0x7f060047;
	public static final int password_create_error_partial = 0x7f060048;
	public static final int password_current_hint = 0x7f060049;
	public static final int password_digits = 0x7f06004a;
	public static final int password_hint = 0x7f06004b;
	public static final int password_invalid = 0x7f06004c;
	public static final int password_mismatch = 0x7f06004d;
	public static final int password_new_confirm_hint = 0x7f06004e;
	public static final int password_new_hint = 0x7f06004f;
	public static final int password_too_long = 0x7f060050;
	public static final int password_too_short = 0x7f060051;
	public static final int password_verify = 0x7f060052;
	public static final int password_verify_error = 0x7f060053;
	public static final int password_wrong = 0x7f060054;
	public static final int percent_value = 0x7f060055;
	/**
	 * No field holds 0x7f060056, between percent_value and power.
	 */
	public static final int power = 0x7f060057;
	public static final int power_control = 0x7f060058;
	public static final int recover_security_level = 0x7f060059;
	public static final int recover_security_level_done = 0x7f06005a;
	public static final int save = 0x7f06005b;
	public static final int settings = 0x7f06005c;
	public static final int signal = 0x7f06005d;
	public static final int sleep = 0x7f06005e;
	public static final int sleep_mode = 0x7f06005f;
	/**
	 * This field sits in alphabetical position, but its value 0x7f060013 falls between
	 * abc_toolbar_collapse_description and about, so numeric order differs from source order here.
	 */
	public static final int status_bar_notification_info_overflow = 0x7f060013;
	/**
	 * No field holds 0x7f060060, between sleep_mode and tilt_sensitivity.
	 */
	public static final int tilt_sensitivity = 0x7f060061;
	public static final int timer = 0x7f060062;
	public static final int update = 0x7f060063;
	public static final int updating = 0x7f060064;
	public static final int waiting = 0x7f060065;

}
