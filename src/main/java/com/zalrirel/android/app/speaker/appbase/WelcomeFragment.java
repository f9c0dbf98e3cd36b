/*
 * Gives the base welcome fragment its log tag and a welcome delay of 3 * 1000.
 */
package com.zalrirel.android.app.speaker.appbase;

public class WelcomeFragment extends com.zalrirel.android.app.base.app.WelcomeFragment {

    @Override
    protected String getLogTag() {
        return "FragmentWelcome";
    }

    @Override
    protected long getWelcomeDelay() {
        return 3 * 1000;
    }
}
