package com.welbenix.android.xplaneremote.activity;

import android.content.DialogInterface;

/**
 * Connect button: starts a new task, because an AsyncTask instance can execute only once.
 */
public final class RemoteActivity$ConnectTask$2 implements DialogInterface.OnClickListener {
	public final RemoteActivity$ConnectTask connectTask;
	public final RemoteActivity activity;
	public void onClick(DialogInterface dialogInterface, int buttonId) {
		RemoteActivity$ConnectTask task = new RemoteActivity$ConnectTask(activity, false);
		task.execute();
	}

    public RemoteActivity$ConnectTask$2(RemoteActivity$ConnectTask task, RemoteActivity activity) {
		this.connectTask = task;
		this.activity = activity;
	}
}
