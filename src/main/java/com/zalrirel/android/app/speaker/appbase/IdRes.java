/*
 * Holds int view ids as public static final fields, used for findViewById lookups and comparisons
 * against View.getId(). Most fields carry their value in the declaration, which makes them
 * compile-time constants copied into the code that reads them. The rest are blank finals that get
 * their value once, in the static block, when the class is first initialized. Those are not
 * constant expressions, so they can be compared with == but cannot serve as switch case labels.
 */
package com.zalrirel.android.app.speaker.appbase;

public final class IdRes {
    /**
     * These are constant-valued ids. Because javac inlines constant fields, changing one here
     * reaches callers only after they are recompiled.
     */
    public static final int action0 = 2131492985;
    public static final int action_bar = 2131492929;
    public static final int action_bar_activity_content = 2131492864;
    /**
     * This is a blank final, assigned in the static block. MusicPlayFragment registers a click
     * listener on it and pops the back stack when it is clicked.
     */
    public static final int action_bar_back;
    public static final int action_bar_container = 2131492928;
    public static final int action_bar_root = 2131492924;
    public static final int action_bar_setting;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492898;
    public static final int action_bar_title = 2131492897;
    public static final int action_bar_top = 2131492952;
    public static final int action_context_bar = 2131492930;
    public static final int action_divider = 2131492989;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492926;
    public static final int action_mode_bar_stub = 2131492925;
    public static final int action_mode_close_button = 2131492899;
    public static final int activity_chooser_view_content = 2131492900;
    /**
     * The name is spelled this way on purpose of matching its users:
     * MusicPlayFragment.onCreateView uses it to find the title TextView and set its text, so a
     * rename must change both.
     */
    public static final int actoin_bar_title;
    /**
     * Looked up as the TextView that shows the album of the current queue item, or empty text when
     * there is none.
     */
    public static final int album;
    public static final int alertTitle = 2131492912;
    public static final int always = 2131492892;
    public static final int app_version;
    public static final int beginning = 2131492889;
    public static final int buttonPanel = 2131492907;
    /**
     * Each button_ id from here to button_strobe is a blank final whose value is set in the static
     * block.
     */
    public static final int button_audio_source_switch;
    public static final int button_decrease_light_brightness;
    public static final int button_fade;
    public static final int button_favorite;
    public static final int button_flash;
    public static final int button_increase_light_brightness;
    public static final int button_light_switch;
    public static final int button_music;
    public static final int button_music_albums;
    public static final int button_music_artists;
    public static final int button_music_songs;
    public static final int button_mute;
    public static final int button_power_off;
    public static final int button_smooth;
    public static final int button_strobe;
    public static final int cancel_action = 2131492986;
    public static final int checkbox = 2131492921;
    public static final int chronometer = 2131492992;
    public static final int collapseActionView = 2131492893;
    public static final int color = 2131493006;
    public static final int color_picker;
    public static final int color_picker_background = 2131493003;
    public static final int color_picker_indicator = 2131493005;
    public static final int connect_switch;
    public static final int container;
    public static final int contentPanel = 2131492913;
    public static final int current_password = 2131492947;
    public static final int custom = 2131492919;
    public static final int customPanel = 2131492918;
    public static final int decor_content_parent = 2131492927;
    public static final int default_activity_button = 2131492903;
    public static final int device_list;
    public static final int device_name;
    public static final int disableHome = 2131492876;
    public static final int edit_query = 2131492931;
    public static final int end = 2131492890;
    public static final int end_padder = 2131492997;
    public static final int expand_activities_button = 2131492901;
    public static final int expanded_menu = 2131492920;
    /**
     * Looked up as an ImageView whose drawable must be a LevelListDrawable, since the favourite
     * state is shown by its level. Clicks send the favourite custom action.
     */
    public static final int favorite;
    public static final int firmware_update_progress_bar = 2131492945;
    public static final int firmware_update_text = 2131492946;
    public static final int home = 2131492868;
    public static final int homeAsUp = 2131492877;
    /**
     * The ImageView that receives the album art drawable, or null when there is no art.
     */
    public static final int icon;
    public static final int ifRoom = 2131492894;
    public static final int image = 2131492902;
    public static final int info = 2131492996;
    public static final int layout_button = 2131492980;
    public static final int layout_indicator = 2131493004;
    public static final int layout_progress_bar;
    public static final int layout_song_info;
    public static final int line1 = 2131492990;
    public static final int line3 = 2131492994;
    public static final int listMode = 2131492873;
    public static final int list_item = 2131492904;
    /**
     * Loop button: the level of its LevelListDrawable follows the loop mode, and clicks send the
     * loop custom action.
     */
    public static final int loop_method;
    public static final int media_actions = 2131492988;
    public static final int middle = 2131492891;
    public static final int multiply = 2131492884;
    public static final int music_minus = 2131492964;
    public static final int music_plus = 2131492965;
    public static final int name = 2131492951;
    public static final int never = 2131492895;
    public static final int new_password = 2131492948;
    public static final int new_password_confirm = 2131492949;
    /**
     * Clicking it skips to the next item through the transport controls.
     */
    public static final int next;
    public static final int none = 2131492878;
    public static final int normal = 2131492874;
    public static final int parentPanel = 2131492909;
    public static final int password = 2131492950;
    /**
     * Play or pause button: level 1 of its LevelListDrawable shows the pausing look, and clicks
     * play or pause depending on the current state.
     */
    public static final int play_operation;
    /**
     * Clicking it skips to the previous item through the transport controls.
     */
    public static final int previous;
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
    /**
     * The volume SeekBar: its max is the music stream maximum and its progress tracks the current
     * volume.
     */
    public static final int seekbar;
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
    public static final int text1;
    public static final int text2;
    public static final int text3;
    public static final int textSpacerNoButtons = 2131492916;
    public static final int time = 2131492991;
    /**
     * TextView that shows the current item's title.
     */
    public static final int title;
    public static final int title_template = 2131492911;
    public static final int topPanel = 2131492910;
    public static final int up = 2131492872;
    public static final int useLogo = 2131492882;
    public static final int withText = 2131492896;
    public static final int wrap_content = 2131492883;

    static {
        // Runs once at class initialization, in this order. Each blank final above must be
        // assigned exactly once here, or the class does not compile.
        action_bar_back = 2131493001;
        action_bar_setting = 2131493002;
        actoin_bar_title = 2131493000;
        album = 2131492973;
        app_version = 2131492978;
        button_audio_source_switch = 2131492957;
        button_decrease_light_brightness = 2131492955;
        button_fade = 2131492963;
        button_favorite = 2131492971;
        button_flash = 2131492959;
        button_increase_light_brightness = 2131492954;
        button_light_switch = 2131492956;
        button_music = 2131492961;
        button_music_albums = 2131492970;
        button_music_artists = 2131492967;
        button_music_songs = 2131492968;
        button_mute = 2131492969;
        button_power_off = 2131492958;
        button_smooth = 2131492962;
        button_strobe = 2131492960;
        color_picker = 2131492953;
        connect_switch = 2131492983;
        container = 2131492944;
        device_list = 2131492979;
        device_name = 2131492984;
        favorite = 2131492981;
        icon = 2131492905;
        layout_progress_bar = 2131492977;
        layout_song_info = 2131492972;
        loop_method = 2131492982;
        next = 2131492976;
        play_operation = 2131492975;
        previous = 2131492974;
        seekbar = 2131492966;
        text1 = 2131492998;
        text2 = 2131492993;
        text3 = 2131492999;
        title = 2131492906;
    }
}
