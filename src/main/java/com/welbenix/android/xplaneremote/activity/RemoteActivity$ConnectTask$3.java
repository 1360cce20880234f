package com.welbenix.android.xplaneremote.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Settings button of the other failure dialogs. It opens the ExtPlane preference page, like the
 * invalid-address dialog.
 */
public final class RemoteActivity$ConnectTask$3 implements DialogInterface.OnClickListener {
	public final RemoteActivity$ConnectTask connectTask;
	public final RemoteActivity activity;
	public void onClick(DialogInterface dialogInterface, int buttonId) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(":android:show_fragment", SettingsActivity.ExtPlanePreferenceFragment.class.getName());
		activity.startActivity(intent);
	}

    public RemoteActivity$ConnectTask$3(RemoteActivity$ConnectTask task, RemoteActivity activity) {
		this.connectTask = task;
		this.activity = activity;
	}
}
