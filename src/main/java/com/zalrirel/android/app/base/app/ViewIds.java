/*
 * Int view ids used with findViewById. The dialogs here read three of them:
 * PasswordCreateDialogFragment uses new_password and new_password_confirm, and
 * PasswordVerifyDialogFragment uses password. Fields are listed in ASCII name order, with digits
 * and capitals before underscores, so action0 precedes action_bar and listMode precedes list_item.
 * Most values are written inline as compile-time constants; seven are blank finals assigned in the
 * static block.
 */
package com.zalrirel.android.app.base.app;

public final class ViewIds {
    /**
     * Inline values like this one are compile-time constants, so code that reads them holds a copy
     * made when it was compiled; changing a value here means recompiling every reader.
     */
    public static final int action0 = 2131492985;
    public static final int action_bar = 2131492929;
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_bar_container = 2131492928;
    public static final int action_bar_root = 2131492924;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492898;
    public static final int action_bar_title = 2131492897;
    public static final int action_context_bar = 2131492930;
    public static final int action_divider = 2131492989;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492926;
    public static final int action_mode_bar_stub = 2131492925;
    public static final int action_mode_close_button = 2131492899;
    public static final int activity_chooser_view_content = 2131492900;
    public static final int alertTitle = 2131492912;
    public static final int always = 2131492892;
    public static final int beginning = 2131492889;
    public static final int buttonPanel = 2131492907;
    public static final int cancel_action = 2131492986;
    public static final int checkbox = 2131492921;
    public static final int chronometer = 2131492992;
    public static final int collapseActionView = 2131492893;
    /**
     * color, color_picker_background, color_picker_indicator and layout_indicator are blank finals
     * set in the static block, not constants.
     */
    public static final int color;
    public static final int color_picker_background;
    public static final int color_picker_indicator;
    public static final int container = 2131492944;
    public static final int contentPanel = 2131492913;
    public static final int current_password = 2131492947;
    public static final int custom = 2131492919;
    public static final int customPanel = 2131492918;
    public static final int decor_content_parent = 2131492927;
    public static final int default_activity_button = 2131492903;
    public static final int disableHome = 2131492876;
    public static final int edit_query = 2131492931;
    public static final int end = 2131492890;
    public static final int end_padder = 2131492997;
    public static final int expand_activities_button = 2131492901;
    public static final int expanded_menu = 2131492920;
    public static final int firmware_update_progress_bar = 2131492945;
    public static final int firmware_update_text = 2131492946;
    public static final int home = 2131492868;
    public static final int homeAsUp = 2131492877;
    public static final int icon = 2131492905;
    public static final int ifRoom = 2131492894;
    public static final int image = 2131492902;
    public static final int info = 2131492996;
    public static final int layout_indicator;
    public static final int line1 = 2131492990;
    public static final int line3 = 2131492994;
    public static final int listMode = 2131492873;
    public static final int list_item = 2131492904;
    public static final int media_actions = 2131492988;
    public static final int middle = 2131492891;
    public static final int multiply = 2131492884;
    public static final int name = 2131492951;
    public static final int never = 2131492895;
    /**
     * Must match the id of the first password field in the dialog_password_create layout; if no
     * view carries it, findViewById returns null and getFieldText fails with a
     * NullPointerException.
     */
    public static final int new_password;
    /**
     * The confirmation field of the same layout; validatePasswords compares its text with
     * new_password's.
     */
    public static final int new_password_confirm;
    public static final int none = 2131492878;
    public static final int normal = 2131492874;
    public static final int parentPanel = 2131492909;
    /**
     * The single field of the dialog_password_verify layout, read by getPassword and marked with
     * the "key.error" message in onStart.
     */
    public static final int password;
    public static final int progress_circular = 2131492869;
    public static final int progress_horizontal = 2131492870;
    public static final int radio = 2131492923;
    public static final int screen = 2131492885;
    public static final int scrollIndicatorDown = 2131492917;
    public static final int scrollIndicatorUp = 2131492914;
    public static final int scrollView = 2131492915;
    public static final int search_badge = 2131492933;
    public static final int search_bar = 2131492932;
    public static final int search_button = 2131492934;
    public static final int search_close_btn = 2131492939;
    public static final int search_edit_frame = 2131492935;
    public static final int search_go_btn = 2131492941;
    public static final int search_mag_icon = 2131492936;
    public static final int search_plate = 2131492937;
    public static final int search_src_text = 2131492938;
    public static final int search_voice_btn = 2131492942;
    public static final int select_dialog_listview = 2131492943;
    public static final int shortcut = 2131492922;
    public static final int showCustom = 2131492879;
    public static final int showHome = 2131492880;
    public static final int showTitle = 2131492881;
    public static final int spacer = 2131492908;
    public static final int split_action_bar = 2131492871;
    public static final int src_atop = 2131492886;
    public static final int src_in = 2131492887;
    public static final int src_over = 2131492888;
    public static final int status_bar_latest_event_content = 2131492987;
    public static final int submit_area = 2131492940;
    public static final int tabMode = 2131492875;
    public static final int text = 2131492995;
    public static final int text2 = 2131492993;
    public static final int textSpacerNoButtons = 2131492916;
    public static final int time = 2131492991;
    public static final int title = 2131492906;
    public static final int title_template = 2131492911;
    public static final int topPanel = 2131492910;
    public static final int up = 2131492872;
    public static final int useLogo = 2131492882;
    public static final int withText = 2131492896;
    public static final int wrap_content = 2131492883;

    static {
        // These seven assignments run once, when the class is first initialized. Because the
        // fields are not constant variables, each read goes through the class at run time, and
        // reading any of them triggers that initialization if it has not yet happened.
        color = 2131493006;
        color_picker_background = 2131493003;
        color_picker_indicator = 2131493005;
        layout_indicator = 2131493004;
        // An edit here takes effect for readers without recompiling them, unlike the inline
        // constants above.
        new_password = 2131492948;
        // new_password and new_password_confirm must stay distinct, or validatePasswords would
        // compare a field with itself and any entry would match.
        new_password_confirm = 2131492949;
        password = 2131492950;
    }
}
