/*
 * Integer resource ids; PasswordCreateDialogFragment reads the two password length bounds through
 * getResources().getInteger().
 */
package com.zalrirel.android.app.base.app;

public final class IntegerResIds {
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int abc_max_action_buttons = 2131361792;
    public static final int cancel_button_image_alpha = 2131361795;
    public static final int name_max_length = 2131361796;
    public static final int name_min_length = 2131361797;
    public static final int password_max_length;
    public static final int password_min_length;
    public static final int status_bar_notification_info_maxnum = 2131361800;

    static {
        password_max_length = 2131361798;
        password_min_length = 2131361799;
    }
}
