/*
 * Base for speaker screens that, once DeviceFragment.onCreate has run, exposes the inherited
 * device to subclasses typed as a SpeakerDevice.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.os.Bundle;

import com.zalrirel.android.app.base.app.DeviceFragment;
import com.zalrirel.android.app.speaker.service.bt.SpeakerDevice;

public abstract class SpeakerFragmentBase extends DeviceFragment {

	protected SpeakerDevice speakerDevice;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       // Runs after super.onCreate so it casts the device as the base left it; a device of another
       // type throws ClassCastException here.
       speakerDevice = (SpeakerDevice) device;
   }

	
}
