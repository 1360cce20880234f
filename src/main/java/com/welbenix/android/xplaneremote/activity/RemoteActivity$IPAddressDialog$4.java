package com.welbenix.android.xplaneremote.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welbenix.android.xplaneremote.R;

// Help launching browser page for plugin download

public final class RemoteActivity$IPAddressDialog$4 implements View.OnClickListener {
	public final RemoteActivity$IPAddressDialog dialog;

	public RemoteActivity$IPAddressDialog$4(RemoteActivity$IPAddressDialog dlg) {
		dialog = dlg;
	}

	/**
	 * Opens the plugin download page in a browser. If no app can handle the VIEW intent, it shows
	 * a warning that includes the URL.
	 */
	@Override
	public void onClick(View view) {
		Activity a = dialog.getActivity();
		String url = a.getString(R.string.extplane_plugin_url);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			dialog.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			a = dialog.getActivity();
			// Skips the warning while the activity is finishing, so no dialog is shown over an
			// activity that is going away.
			if (!a.isFinishing()) {
				(new AlertDialog.Builder(a)).setTitle(R.string.title_browser_not_installed).setMessage(String.format(dialog.getActivity().getString(R.string.message_browser_not_installed), new Object[] {
					url
				})).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).show();
			}
		}
	}
}
