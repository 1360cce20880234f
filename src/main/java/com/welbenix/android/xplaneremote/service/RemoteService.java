/*
 * Keeps the app running in the foreground with an ongoing, low-importance notification that
 * reopens the remote activity when tapped. onCreate builds this notification with
 * createOngoingNotification and promotes the service before any start command arrives. onDestroy
 * removes the notification. If the system restarts the service with a null intent, onStartCommand
 * brings the activity back. Binding is refused.
 */
package com.welbenix.android.xplaneremote.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.activity.RemoteActivity;

public final class RemoteService extends Service {

    //========================================
    // Private Data
    //========================================

    private static final int FOREGROUND_ID = 160302;

    //========================================
    // Service Implementation
    //========================================

    @Override
    public void onCreate() {
        super.onCreate();
        // Move the service to the foreground
        startForeground(FOREGROUND_ID, createOngoingNotification());
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification, so nothing stays in the status bar once the
        // service is gone.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system recreated the service after its process was killed, which
        // START_STICKY below allows.
        if (intent == null) {
            Intent i = new Intent(this, RemoteActivity.class);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP reuses
            // an existing RemoteActivity in that task rather than stacking another copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService call fails with this exception, so the service can only be used through
        // start requests.
        throw new UnsupportedOperationException("Bind not supported");
    }

    //========================================
    // Private Methods
    //========================================

    private Notification createOngoingNotification() {
        Intent notificationIntent = new Intent(this, RemoteActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        // Notification channels exist only from Android O. Older versions use the builder without
        // a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "xp_remote_ongoing";

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert nm != null;

            // Create the default NotificationChannel
            NotificationChannel channel = nm.getNotificationChannel(CHANNEL_ID);
            // Looks the channel up first so it is created only once; later calls reuse it, along
            // with any settings the user changed.
            if (channel == null) {
                CharSequence name = getString(R.string.ongoing_channel_name);
                // Low importance shows the notification without sound.
                channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                nm.createNotificationChannel(channel);
            }

            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // setOngoing keeps the user from swiping the notification away while the service runs.
        return builder
            .setOngoing(true)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.text_ongoing_notification))
            .setSmallIcon(R.drawable.ic_status)
            .setContentIntent(pendingIntent)
            .build();
    }
}
