package com.zalrirel.android.app.base.app;

/**
 * Bool resources for build settings. The value must equal the id of the bool of the same name;
 * res/values/public.xml pins it.
 */
public final class BuildFlags {
    public static final int DEBUG = 2131296261;
}
