/*
 * State with id 0 in the session's state machine. Entering it clears the session's device and
 * dispatches event 10000 with argument 0. Message 1005 reads the attached registry and moves to
 * the available state. Message 1003 moves to the paused state, and message 1004 moves to the
 * destroyed state. Every other message code matches no case and is ignored.
 */
package com.zalrirel.android.ble.connection;

import android.os.Message;

import com.zalrirel.android.util.Registry;

class UnavailableState extends BaseState {
    final BleDeviceConnection session;

    UnavailableState(BleDeviceConnection session) {
        super(session);
        this.session = session;
    }

    @Override
    public void processMessage(Message message) {
        switch (message.what) {
            case 1005:
                // The attachment is read before the transition, so it is already applied when the
                // available state's enter runs.
                session.readAttachment((Registry) message.obj, true);
                session.transitionTo(session.availableState);
                break;

            // The paused state is reused, so its next state is set on each pass before it is
            // entered.
            case 1003:
                // The paused state is told to move on to the unavailable state next.
                session.transitionTo(session.pausedState.setNextState(session.unavailableState));
                break;

            // Codes other than 1005, 1003 and 1004 fall out of the switch and do nothing.
            case 1004:
                session.transitionTo(session.destroyedState);
                break;
        }
    }

    @Override
    public void enter() {
        session.device = null;
        // The event is sent on every entry, including re-entry from the paused state.
        session.dispatchEvent(10000, 0);
    }

    @Override
    public void exit() {
    }

    @Override
    public int getStateId() {
        return 0;
    }

    @Override
    public String toString() {
        return "UnavailableState";
    }
}
