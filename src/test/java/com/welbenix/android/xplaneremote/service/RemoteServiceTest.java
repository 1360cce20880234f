/*
 * Checks the foreground service the main screen starts. It covers the intent the screen sends, the
 * sticky start result, the ongoing notification and where tapping it leads, and how the service
 * brings the main screen back after a restart with no intent.
 */
package com.welbenix.android.xplaneremote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.activity.RemoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    @Test
    public void serviceStartedByTheMainScreenShowsItsNotificationAndBringsTheScreenBackAfterARestart() {
        // No address yet: the main screen asks for one and does not connect.
        ActivityController<RemoteActivity> main = Robolectric.buildActivity(RemoteActivity.class).setup();
        // The main screen's setup has already called startService; the intent caught here is
        // passed to the service so it starts as the system would start it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemoteService.class.getName(), started.getComponent().getClassName());
        RemoteService service = Robolectric.buildService(RemoteService.class, started).create().get();
        // START_STICKY asks the system to restart the service after it is killed, which is the
        // case tested below.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(service.getString(R.string.text_ongoing_notification), shadowOf(notification).getContentText());
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RemoteActivity.class.getName(), tap.getComponent().getClassName());

        // The system restarts a killed sticky service with no intent: the main screen comes back.
        service.onStartCommand(null, 0, 2);
        Intent relaunch = shadowOf(service).getNextStartedActivity();
        assertEquals(RemoteActivity.class.getName(), relaunch.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service instead of
        // an Activity.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        main.pause().stop().destroy();
    }
}
