package com.welbenix.android.xplaneremote.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welbenix.android.xplaneremote.R;

	public final class RemoteActivity$IPAddressDialog extends DialogFragment {

		/**
		 * Stores the address under "pref_ip_address" and clears the connecting flag. Does nothing
		 * once the fragment is detached from its activity.
		 */
		private void saveIpAddress(String ipAddress) {
			RemoteActivity activity = (RemoteActivity) getActivity();
			if (activity != null) {
				RemoteActivity.getPrefs(activity).edit().putString("pref_ip_address", ipAddress).apply();
				RemoteActivity.setConnecting(activity, false);
			}
		}

		@Override
		@NonNull
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = activity.getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.dialog_ipaddress, null);
			final EditText editTextIPAddress = (EditText) dialogLayout.findViewById(R.id.ip_address);
			editTextIPAddress.setFilters(new InputFilter[]{
				new RemoteActivity$IPAddressDialog$1(this)
			});
			// The neutral button gets a null listener here. Its handler is attached in onResume
			// instead, replacing the default, so pressing it does not dismiss the dialog.
			builder.setView(dialogLayout).setTitle(R.string.title_ip_address).setNeutralButton(R.string.more, null).setPositiveButton(R.string.ok, new RemoteActivity$IPAddressDialog$2(this, editTextIPAddress))
				.setNegativeButton(R.string.cancel, null).setIcon(R.mipmap.ic_launcher);

			final Dialog result = builder.create();
			Window window = result.getWindow();
			if (window != null) {
				// Keeps the keyboard hidden until the user taps the field.
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}

			editTextIPAddress.setOnEditorActionListener(new RemoteActivity$IPAddressDialog$3(this, result, editTextIPAddress));
			return result;
		}

		// Help launching browser page for plugin download
		@Override
		public void onResume() {
			super.onResume();
			// The dialog's buttons exist only once it is shown, so the neutral listener is set
			// here rather than in onCreateDialog.
			final AlertDialog dialog = (AlertDialog) getDialog();
			if (dialog != null) {
				Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

				neutralButton.setOnClickListener(new RemoteActivity$IPAddressDialog$4(this));
			}
		}

		/**
		 * Static entry that lets the listener classes reach the private saveIpAddress.
		 */
		public static void storeIpAddress(RemoteActivity$IPAddressDialog dialog, String ipAddress) {
			dialog.saveIpAddress(ipAddress);
		}
	}
