package com.welbenix.android.xplaneremote.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.welbenix.android.xplaneremote.R;

/**
 * Neutral button of the missing-connector dialog. Opens the connector download page; when no app
 * can open it, it warns with the URL instead.
 */
public final class RemoteActivity$RemoteHandler$1 implements DialogInterface.OnClickListener {
	public final RemoteActivity$RemoteHandler handler;
	public final RemoteActivity activity;

	public RemoteActivity$RemoteHandler$1(RemoteActivity$RemoteHandler handler, RemoteActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {


		String url = activity.getString(R.string.ffa320_connector_url);
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
			// Shown through RemoteActivity.showDialog rather than directly.
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(R.string.title_browser_not_installed)
					.setMessage(String.format(activity.getString(R.string.message_browser_not_installed), url))
					.setPositiveButton(R.string.ok, null)
					.setIcon(R.drawable.ic_warning_black_24dp).create();
			RemoteActivity.showDialog(activity, dlg);
		}
	}
}
