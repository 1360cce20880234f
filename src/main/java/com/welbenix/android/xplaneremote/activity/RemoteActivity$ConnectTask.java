/*
 * Connects RemoteActivity's shared client to the address saved in settings on a background thread
 * while a progress dialog is shown. onPreExecute opens the dialog. doInBackground reads the
 * address, drops any open connection, connects and records connectionReady, and onPostExecute
 * closes the dialog and either reports success to RemoteActivity or shows a failure dialog. The
 * failure dialog differs for a lost connection, a missing or invalid address and a plain failure,
 * and its buttons can open the ExtPlane settings page or start a fresh task.
 */
package com.welbenix.android.xplaneremote.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welbenix.android.xplaneremote.R;

import java.lang.ref.WeakReference;

import app.core.AppUtil;
import app.core.IpAddressValidator;
import app.core.SignatureVerifier;

/**
 * Holds the activity only weakly, so a task that outlives it does not keep it in memory; each step
 * returns early once it is gone.
 */
public final class RemoteActivity$ConnectTask extends AsyncTask<Boolean, Void, Boolean> {
    private final WeakReference activityRef;
    /**
     * True when started after a lost connection; on failure it selects the lost-connection dialog.
     */
    private final boolean connectionLost;
    private String ipAddress;
    private ProgressDialog progressDialog;
    private boolean connectionReady;

    public RemoteActivity$ConnectTask(RemoteActivity activity, boolean lost) {
        this.activityRef = new WeakReference(activity);
        this.connectionLost = lost;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // The activity may have been destroyed while connecting; then no toast or dialog is shown.
        RemoteActivity activity = (RemoteActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // progressDialog is null if the activity was already gone in onPreExecute, and dismissing
        // can fail once its window is gone; either error is ignored.
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        if (success) {
            RemoteActivity.onConnected(activity, connectionReady);
            activity.setTitle(R.string.title_activity_remote);
        } else {
            // A long toast appears for every failure, before the matching dialog.
            AppUtil.showToast(Toast.makeText(activity, R.string.connect_failed, Toast.LENGTH_LONG));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_warning_black_24dp);
            if (this.connectionLost) {
                RemoteActivity.setStatusMessage(activity, activity.getString(R.string.connection_lost));
                builder.setMessage(R.string.message_lost_connection).setTitle(R.string.title_lost_connection);
            } else if (TextUtils.isEmpty(this.ipAddress) || !IpAddressValidator.getInstance().isValid(this.ipAddress)) {
                // An empty or invalid address, including the empty value that makes
                // connectInBackground stop early, gets only Cancel and Settings; retrying would
                // read the same address, so the method returns before the Connect button is added.
                builder.setMessage(String.format(activity.getString(R.string.message_invalid_ip_address), this.ipAddress))
                        .setTitle(R.string.title_connection_failed)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.settings, new ExtPlaneSettingsListener(this, activity));
                RemoteActivity.presentDialog(activity, builder.create());
                return;
            } else {
                builder.setMessage(String.format(activity.getString(R.string.message_connection_failed), this.ipAddress))
                        .setTitle(R.string.title_connection_failed);
            }
            // Lost-connection and ordinary failures share three buttons: Settings, Cancel, and
            // Connect, which retries.
            builder.setNeutralButton(R.string.settings, new ExtPlaneSettingsListener(this, activity))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.connect, new RetryConnectListener(this, activity));
            RemoteActivity.presentDialog(activity, builder.create());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        RemoteActivity activity = (RemoteActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // Built and shown on the UI thread before the work starts; it cannot be cancelled, so the
        // user waits for the result.
        progressDialog = new ProgressDialog(activity);
        this.progressDialog.setTitle(activity.getString(R.string.title_connecting_to_xplane));
        this.progressDialog.setMessage(activity.getString(R.string.message_please_wait));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        RemoteActivity.presentDialog(activity, this.progressDialog);
    }

    /**
     * Runs on the worker thread. An empty value under pref_ip_address, which is also the default,
     * fails at once without touching the client.
     */
    public Boolean connectInBackground(Boolean[] params) {
        RemoteActivity activity = (RemoteActivity) activityRef.get();
        if (activity == null) {
            return false;
        }
        this.ipAddress = RemoteActivity.getSettings(activity).getString("pref_ip_address", "");
        if (TextUtils.isEmpty(this.ipAddress)) {
            return false;
        }
        // Drop an existing connection before reconnecting
        if (RemoteActivity.getClient(activity).isConnected()) {
            // Disconnect and close run in that order, each followed by a one-second pause, before
            // the new connect.
            RemoteActivity.getClient(activity).disconnect();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag that catching InterruptedException cleared; the
                // pause is cut short but the remaining steps still run.
                Thread.currentThread().interrupt();
            }
            RemoteActivity.getClient(activity).close();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        try {
            // Any exception from connect, onClientConnected or the signature check ends in false
            // and shows the failure dialog.
            RemoteActivity.getClient(activity).connect(this.ipAddress);
            RemoteActivity.onClientConnected(activity);
            // Stored for onPostExecute, which passes it to RemoteActivity.onConnected.
            this.connectionReady = SignatureVerifier.checkSignatureDigest(activity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Boolean doInBackground(Boolean... params) {
        // AsyncTask calls this on its worker thread; the parameters are passed through unchanged.
        return connectInBackground(params);
    }

    /**
     * Settings button of the invalid-address dialog and of the other failure dialogs. It opens the
     * settings screen directly at the ExtPlane preference page.
     */
    public static final class ExtPlaneSettingsListener implements DialogInterface.OnClickListener {
        public final RemoteActivity$ConnectTask connectTask;
        public final RemoteActivity activity;
        public void onClick(DialogInterface dialogInterface, int buttonId) {
            Intent intent = new Intent(activity, SettingsActivity.class);
            // The extra gives the full class name of the preference fragment to show when the
            // settings screen opens.
            intent.putExtra(":android:show_fragment", SettingsActivity.ExtPlanePreferenceFragment.class.getName());
            activity.startActivity(intent);
        }

        public ExtPlaneSettingsListener(RemoteActivity$ConnectTask task, RemoteActivity activity) {
            this.connectTask = task;
            this.activity = activity;
        }
    }

    /**
     * Connect button of the lost-connection and ordinary failure dialogs.
     */
    public static final class RetryConnectListener implements DialogInterface.OnClickListener {
        public final RemoteActivity$ConnectTask connectTask;
        public final RemoteActivity activity;
        public void onClick(DialogInterface dialogInterface, int buttonId) {
            // Starts a new task each time, because an AsyncTask instance runs only once; lost is
            // false, so a failed retry shows the address or ordinary failure dialog.
            new RemoteActivity$ConnectTask(activity, false).execute();
        }

        public RetryConnectListener(RemoteActivity$ConnectTask task, RemoteActivity activity) {
            this.connectTask = task;
            this.activity = activity;
        }
    }
}
