package com.zalrirel.android.app.base.app;

/**
 * Layout resources this package inflates. Each value must equal the id the resource compiler gives
 * the layout of the same name; res/values/public.xml pins them.
 */
public final class LayoutIds {
    public static final int activity_main = 2130968603;
    public static final int dialog_password_create = 2130968604;
    public static final int dialog_password_verify = 2130968605;
    public static final int fragment_welcome = 2130968610;
    public static final int widget_color_picker = 2130968633;
}
