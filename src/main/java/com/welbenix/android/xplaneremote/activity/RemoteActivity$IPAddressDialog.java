/*
 * Asks the user for the simulator host address and stores it in the activity's preferences.
 * onCreateDialog builds the dialog, attaches a filter that only lets the field hold a partial
 * dotted-quad address, and wires both the OK button and the keyboard Done action to
 * storeIpAddress. storeIpAddress writes pref_ip_address and then calls setConnecting with false.
 * The neutral button's handler is attached in onResume, after the dialog has been shown.
 */
package com.welbenix.android.xplaneremote.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welbenix.android.xplaneremote.R;

	public final class RemoteActivity$IPAddressDialog extends DialogFragment {

		/**
		 * When the fragment is no longer attached, getActivity returns null and nothing is
		 * written, so a late click has no effect.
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
			// Inflated with no parent because the builder's setView supplies the container.
			View dialogLayout = inflater.inflate(R.layout.dialog_ipaddress, null);
			final EditText editTextIPAddress = dialogLayout.findViewById(R.id.ip_address);
			editTextIPAddress.setFilters(new InputFilter[]{
				new PartialIpAddressFilter(this)
			});
			// The neutral button starts with a null listener; onResume replaces its click
			// handling. The negative button has no listener, so it only dismisses.
			builder.setView(dialogLayout).setTitle(R.string.title_ip_address).setNeutralButton(R.string.more, null).setPositiveButton(R.string.ok, new OkClickListener(this, editTextIPAddress))
				.setNegativeButton(R.string.cancel, null).setIcon(R.mipmap.ic_launcher);

			final Dialog result = builder.create();
			Window window = result.getWindow();
			if (window != null) {
				// Keeps the soft keyboard closed when the dialog first appears.
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}

			// Attached only after create() because the Done listener must be able to dismiss this
			// exact Dialog instance.
			editTextIPAddress.setOnEditorActionListener(new DoneActionListener(this, result, editTextIPAddress));
			return result;
		}

		// Help launching browser page for plugin download
		@Override
		public void onResume() {
			super.onResume();
			// getButton only returns the button once the dialog has been shown, so this cannot be
			// done in onCreateDialog. Setting the button's own click listener replaces
			// AlertDialog's handler, so the dialog stays open after the tap.
			final AlertDialog dialog = (AlertDialog) getDialog();
			if (dialog != null) {
				Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

				neutralButton.setOnClickListener(new PluginPageClickListener(this));
			}
		}

		/**
		 * Static entry point used by the nested listeners to reach the private saveIpAddress.
		 */
		public static void storeIpAddress(RemoteActivity$IPAddressDialog dialog, String ipAddress) {
			dialog.saveIpAddress(ipAddress);
		}

		/**
		 * Rejects any edit that would leave the field holding something other than a prefix of a
		 * dotted-quad address, or a part above 255.
		 */
		public static final class PartialIpAddressFilter implements InputFilter {
			public final RemoteActivity$IPAddressDialog dialog;

			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Deletions have end == start and skip every check, so the field can always be
				// cleared.
				if (end > start) {
					// Insert the new string to build the new ip
					String destTxt = dest.toString();
					String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
					if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
						return "";
					} else {
						// split drops trailing empty strings, and the regex forbids "..", so "10."
						// yields ["10"] and no empty part reaches Integer.valueOf. Typing "9"
						// after "25" gives "259", which passes the regex but is rejected here.
						String[] splits = resultingTxt.split("\\.");
						for (String split : splits) {
							if (Integer.valueOf(split) > 255) {
								return "";
							}
						}
					}
				}
				// Returning null accepts the source text unchanged; returning "" discards the
				// typed characters.
				return null;
			}

			public PartialIpAddressFilter(RemoteActivity$IPAddressDialog dialog) {
				this.dialog = dialog;
			}
		}

		/**
		 * OK button: passes the field text to storeIpAddress. The input filter is the only check on it.
		 */
		public static final class OkClickListener implements DialogInterface.OnClickListener {
			public final RemoteActivity$IPAddressDialog dialog;
			public final EditText text;
			public void onClick(DialogInterface dialogInterface, int buttonId) {
				String ipAddress = text.getText().toString();
				RemoteActivity$IPAddressDialog.storeIpAddress(dialog, ipAddress);
			}

			public OkClickListener(RemoteActivity$IPAddressDialog dialog, EditText text) {
				this.dialog = dialog;
				this.text = text;
			}
		}

		/**
		 * The Done action does not go through the dialog's button handling, so this listener
		 * dismisses the dialog itself before saving. Any other action returns false, leaving the
		 * editor's default handling in place.
		 */
		public static final class DoneActionListener implements TextView.OnEditorActionListener {
			public final RemoteActivity$IPAddressDialog dialog;
			public final Dialog dialogBox;
			public final EditText text;
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					dialogBox.dismiss();
					String ipAddress = text.getText().toString();
					RemoteActivity$IPAddressDialog.storeIpAddress(dialog, ipAddress);
					handled = true;
				}
				return handled;
			}


			public DoneActionListener(RemoteActivity$IPAddressDialog dialog, Dialog dialogBox, EditText text) {
				this.dialog = dialog;
				this.dialogBox = dialogBox;
				this.text = text;
			}
		}

		// Help launching browser page for plugin download

		public static final class PluginPageClickListener implements View.OnClickListener {
			public final RemoteActivity$IPAddressDialog dialog;

			public PluginPageClickListener(RemoteActivity$IPAddressDialog dlg) {
				dialog = dlg;
			}

			@Override
			public void onClick(View view) {
				// Opens the plugin URL from resources with ACTION_VIEW. When no installed app
				// handles it, startActivity throws ActivityNotFoundException and a warning dialog
				// shows the URL instead.
				Activity activity = dialog.getActivity();
				String url = activity.getString(R.string.extplane_plugin_url);
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					dialog.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					activity = dialog.getActivity();
					// The warning is skipped while the activity is finishing, since a dialog
					// cannot be shown on a window that is being torn down.
					if (!activity.isFinishing()) {
						(new AlertDialog.Builder(activity)).setTitle(R.string.title_browser_not_installed).setMessage(String.format(dialog.getActivity().getString(R.string.message_browser_not_installed), url))
							.setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).show();
					}
				}
			}
		}
	}
