/*
 * Empty enter and exit hooks, so a state overrides only the ones it needs.
 */
package com.zalrirel.android.util.state;

public abstract class BaseState implements State {

    @Override
    public void enter() {

    }

    @Override
    public void exit() {

    }
}
