package com.zalrirel.android.app.speaker.appbase;

/**
 * Layout resources this package inflates. Each value must equal the id the resource compiler gives
 * the layout of the same name; res/values/public.xml pins them.
 */
public final class LayoutIds {
    public static final int fragment_device = 2130968606;
    public static final int fragment_device_list = 2130968607;
    public static final int fragment_list = 2130968608;
    public static final int list_item_device = 2130968611;
    public static final int simple_list_item_2 = 2130968630;
    public static final int simple_list_item_3 = 2130968631;
}
