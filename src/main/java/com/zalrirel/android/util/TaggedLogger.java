/*
 * Writes Android log lines under the prefix "[tag][subTag]", with each message formed as
 * "[name]msg". info, warn and error always log. infoFiltered logs only when the flag is off and
 * the name is not among the added filters.
 */
package com.zalrirel.android.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaggedLogger {

    /**
     * Names are compared with equals; duplicates are kept and nothing is ever removed.
     */
    private List filters = new ArrayList();

    private final String prefix;

    private final boolean logAll;

    public TaggedLogger(String tag, String subTag, boolean logAll) {
        // A null part becomes empty, so tag "App" with a null subTag gives "[App][]".
        this.prefix = "[" + (tag == null ? "" : tag) + "][" + (subTag == null ? "" : subTag) + "]";
        this.logAll = logAll;
    }

    // when the flag is set, the filtered info logs are suppressed entirely
    private boolean shouldLog(String name) {
        return !logAll && !filters.contains(name);
    }

    public void addFilter(String name) {
        filters.add(name);
    }

    public void infoFiltered(String name, String msg) {
        if (shouldLog(name)) {
            Log.i(prefix, "[" + name + "]" + msg);
        }
    }

    public void infoFiltered(String name, String msg, Throwable t) {
        if (shouldLog(name)) {
            Log.i(prefix, "[" + name + "]" + msg, t);
        }
    }

    public void info(String name, String msg) {
        Log.i(prefix, "[" + name + "]" + msg);
    }

    public void warn(String name, String msg, Throwable t) {
        Log.w(prefix, "[" + name + "]" + msg, t);
    }

    public void warn(String name, String msg) {
        Log.w(prefix, "[" + name + "]" + msg);
    }

    public void error(String name, String msg, Throwable t) {
        Log.e(prefix, "[" + name + "]" + msg, t);
    }

    public void error(String name, String msg) {
        Log.e(prefix, "[" + name + "]" + msg);
    }
}
