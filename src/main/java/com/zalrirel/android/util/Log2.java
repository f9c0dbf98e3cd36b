/*
 * Static logging facade that forwards every call to one shared TaggedLogger. configure only
 * records the tag, sub-tag and flag, and the logger is built from them on the first logging or
 * addFilter call. So configure must run before anything logs, or its values never take effect.
 */
package com.zalrirel.android.util;

public class Log2 {

    /**
     * Created once under the class lock and never replaced, so configure calls made after it
     * exists do not reach it.
     */
    private static TaggedLogger logger;

    private static String tag;

    private static String subTag;

    private static boolean logAll;

    private Log2() {
    }

    /**
     * A name added here suppresses infoFiltered output for that name.
     */
    public static void addFilter(String name) {
        getLogger(tag, subTag, logAll).addFilter(name);
    }

    public static void configure(String tag, String subTag, boolean logAll) {
        Log2.tag = tag;
        Log2.subTag = subTag;
        Log2.logAll = logAll;
    }

    private static TaggedLogger getLogger(String tag, String subTag, boolean logAll) {
        // The lock stops two threads from each creating a logger on first use.
        synchronized (Log2.class) {
            if (logger == null) {
                logger = new TaggedLogger(tag, subTag, logAll);
            }
        }
        return logger;
    }

    public static void infoFiltered(String name, String msg) {
        getLogger(tag, subTag, logAll).infoFiltered(name, msg);
    }

    public static void infoFiltered(String name, String msg, Throwable t) {
        getLogger(tag, subTag, logAll).infoFiltered(name, msg, t);
    }

    public static void info(String name, String msg) {
        getLogger(tag, subTag, logAll).info(name, msg);
    }

    public static void warn(String name, String msg, Throwable t) {
        getLogger(tag, subTag, logAll).warn(name, msg, t);
    }

    public static void warn(String name, String msg) {
        getLogger(tag, subTag, logAll).warn(name, msg);
    }

    public static void error(String name, String msg, Throwable t) {
        getLogger(tag, subTag, logAll).error(name, msg, t);
    }

    public static void error(String name, String msg) {
        getLogger(tag, subTag, logAll).error(name, msg);
    }
}
