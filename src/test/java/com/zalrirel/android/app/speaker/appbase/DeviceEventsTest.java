/*
 * Tests how the app shows dialogs raised by a speaker session and how it behaves in the
 * background. setUp leaves one speaker listed with its connection started but never answered, and
 * takes its SpeakerDevice from the service so tests can call sendError on it. Dialogs are found by
 * fragment tag and their buttons pressed, with idle letting dismissals and posted work run.
 */
package com.zalrirel.android.app.speaker.appbase;

import static com.zalrirel.android.app.speaker.appbase.AppHost.advance;
import static com.zalrirel.android.app.speaker.appbase.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.zalrirel.android.app.base.app.ViewIds;
import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;
import com.zalrirel.android.app.speaker.service.bt.SpeakerDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    private AppHost host;
    private ActivityMain activity;
    private SpeakerDevice session;

    /** The speaker is listed and its switch turned on; the link is not answered, so it stays connecting. */
    @Before
    public void setUp() {
        host = new AppHost();
        activity = host.launch();
        advance(3000);
        new FakeSpeaker("00:11:22:33:44:55", "Party").advertise(0xFFE0);
        ListView list = (ListView) activity.findViewById(IdRes.device_list);
        ((Switch) list.getAdapter().getView(0, null, list).findViewById(IdRes.connect_switch)).setChecked(true);
        idle();
        session = (SpeakerDevice) host.speakerService.getDevices().get(0);
    }

    private Dialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, so assertNull checks that a dialog was
        // dismissed.
        return fragment == null ? null : fragment.getDialog();
    }

    private void press(String tag, int button) {
        ((AlertDialog) dialog(tag)).getButton(button).performClick();
        // Idling lets the fragment removal that follows the click go through before the next
        // lookup.
        idle();
    }

    @Test
    public void okAndOkCancelDialogsShowAndOkStoresTheSecurityPreference() {
        // The asserts tie each code to a dialog: 20004 shows DialogOk, 20111 shows DialogOkCancel
        // and 20100 shows DialogPasswordCreate.
        session.sendError(20004, false);
        idle();
        assertTrue(dialog("DialogOk").isShowing());
        press("DialogOk", DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog("DialogOk"));

        session.sendError(20111, false);
        idle();
        press("DialogOkCancel", DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog("DialogOkCancel"));
        // Confirming DialogOkCancel writes true under key.reduce_security_level in that
        // preferences file. false is the read default, so a key that was never written fails the
        // check.
        assertTrue(activity.getSharedPreferences("password_device_service_settings", Context.MODE_PRIVATE)
                .getBoolean("key.reduce_security_level", false));
    }

    @Test
    public void passwordCreateRefusesBadInputAndHandsAGoodPasswordToTheSession() {
        session.sendError(20100, false);
        idle();
        Dialog create = dialog("DialogPasswordCreate");
        EditText password = (EditText) create.findViewById(ViewIds.new_password);
        EditText confirm = (EditText) create.findViewById(ViewIds.new_password_confirm);

        // Five digits that differ give the mismatch error. One matching digit gives the too-short
        // error and leaves the dialog open. Six matching digits are accepted.
        password.setText("12345");
        confirm.setText("54321");
        press("DialogPasswordCreate", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(com.zalrirel.android.app.base.app.StringResources.password_mismatch), password.getError().toString());

        password.setText("1");
        confirm.setText("1");
        press("DialogPasswordCreate", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(com.zalrirel.android.app.base.app.StringResources.password_too_short), password.getError().toString());
        assertTrue(create.isShowing());

        password.setText("123456");
        confirm.setText("123456");
        ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(session.getHandler().hasMessages(1100));
        idle();
        assertNull(dialog("DialogPasswordCreate"));
    }

    @Test
    public void aDialogRaisedWhileStoppedAppearsOnTheNextStart() {
        // While the activity is stopped the dialog is held back; start plus resume brings it up.
        host.controller.pause().stop();
        session.sendError(20004, false);
        idle();
        assertNull(dialog("DialogOk"));

        host.controller.start().resume();
        idle();
        assertNotNull(dialog("DialogOk"));
    }

    @Test
    public void sixtySecondsInTheBackgroundFinishTheActivity() {
        host.controller.pause().stop();
        // 59 seconds stopped leaves the activity running and one more second finishes it, so the
        // limit lies after 59 seconds and no later than 60.
        advance(59000);
        assertFalse(activity.isFinishing());
        advance(1000);
        assertTrue(activity.isFinishing());
    }
}
