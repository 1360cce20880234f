package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {
    private StandIn standIn;
    private ActivityController<RemoteActivity> controller;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ip_address", "127.0.0.1").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        standIn.close();
    }

    @Test
    public void connectsAndShowsValuesFromXPlane() throws Exception {
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        RemoteActivity activity = controller.get();
        StandIn.waitFor(() -> RemoteActivity.getCom1Frequency() > 0);
        StandIn.waitFor(() -> "122.800".contentEquals(((TextView) activity.findViewById(R.id.com1_edittext)).getText()));
        assertEquals(activity.getString(R.string.title_activity_remote), activity.getTitle().toString());
    }
}
