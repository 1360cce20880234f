/*
 * Turns numbered messages into actions on RemoteActivity: reconnecting, starting and timing out
 * speech recognition, refreshing the status, resetting the recognizer, and checking the FFA320
 * connector. Messages are handled on the Looper of the thread that created the handler. While
 * speech is supported and the application has not yet reported itself initialized, any message
 * only triggers a reconnect. Several cases first remove pending messages with their own code, so
 * queued repeats collapse into one run.
 */
package com.welbenix.android.xplaneremote.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;

import androidx.appcompat.app.AlertDialog;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.lang.ref.WeakReference;

import app.core.SignatureVerifier;

	public final class RemoteActivity$RemoteHandler extends Handler {

		private final WeakReference activityRef;
		/**
		 * Lets the thank-you dialog appear at most once for each handler instance.
		 */
		private boolean thankYouShown;
		/**
		 * Becomes true the first time the application reports itself initialized; from then on the
		 * check at the top of handleMessage is skipped.
		 */
		private boolean speechUnavailable;

		public RemoteActivity$RemoteHandler(RemoteActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			RemoteActivity activity = (RemoteActivity) activityRef.get();

			// Until initialization is reported, the message is consumed by reconnect whatever its
			// code, and it is not queued again.
			if (!speechUnavailable && RemoteActivity.isSpeechSupported()) {
				speechUnavailable = RemoteApplication.getInstance().isInitialized();
				if ((!speechUnavailable) && activity != null) {
					RemoteActivity.reconnect(activity);
					return;
				}
			}

			// Checked after the initialization test, so a collected activity drops the message
			// with no reconnect.
			if (activity == null) {
				return;
			}

			// Codes outside 1 to 13 fall through the switch and do nothing.
			switch (msg.what) {
				case 1:
					removeMessages(1);
					RemoteActivity.reconnect(activity);
					RemoteActivity.setConnecting(activity, true);
					break;
				case 2:
					AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.title_incorrect_extplane_version).setMessage(R.string.message_incorrect_extplane_version).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).create();
					RemoteActivity.showDialog(activity, dlg);
					break;
				case 3:
					// When checkCounter is 0 and speech is supported, the message is ignored and
					// any other queued code-3 messages stay pending.
					if (SignatureVerifier.checkCounter == 0 && RemoteActivity.isSpeechSupported()) {
						break;
					}
					removeMessages(3);
					RemoteActivity.startRecognition(activity);
					break;
				case 4:
					removeMessages(4);
					RemoteActivity.onRecognitionTimeout(activity);
					break;
				case 5:
					RemoteActivity.setStatus("");
					removeMessages(5);
					RemoteActivity.refreshStatus(activity);
					break;
				case 6:
					RemoteActivity.updateCommands(activity);
					break;
				case 7:
					removeMessages(7);
					RemoteActivity.resetRecognizer(activity);
					break;
				case 8:
					removeMessages(8);
					// The lagging warning appears when the retry count is 0, 3, 6 and so on; the
					// other retries only update the status line.
					if (RemoteActivity.getRecognitionRetries(activity) % 3 == 0) {
						dlg = new AlertDialog.Builder(activity).setTitle(R.string.title_recognition_service_lagging).setMessage(R.string.message_recognition_service_lagging).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).create();
						RemoteActivity.showDialog(activity, dlg);
					}
					// The recognizer is stopped and cancelled, then the last command is processed
					// again; a false result plays the nack sound.
					SpeechRecognizer recognizer = activity.getRecognizer();
					if (recognizer != null) {
						recognizer.stopListening();
						recognizer.cancel();
					}
					RemoteActivity.setStatus(activity.getString(R.string.title_recognition_service_lagging));
					RemoteActivity.refreshStatus(activity);
					if (!RemoteActivity.processCommand(activity, RemoteActivity.getLastCommand())) {
						RemoteActivity.playSound(activity, R.raw.nack);
					}
					break;
				case 9:
					// Code 9 shows the thank-you dialog once and then runs the same timeout reset
					// as code 10.
					if (!thankYouShown) {
						thankYouShown = true;
						dlg = new AlertDialog.Builder(activity).setTitle(R.string.title_thank_you).setMessage(R.string.message_thank_you).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_thumb_up_black_24dp).create();
						RemoteActivity.showDialog(activity, dlg);
					}
					// falls through
				case 10:
					// The timeout is written as 15000 ms before the recognizer is reset and the
					// options menu is marked for rebuilding.
					RemoteActivity.getDefaultPrefs(activity).edit().putLong("recognition_timeout", 15000L).apply();
					RemoteActivity.resetRecognizer(activity);
					activity.invalidateOptionsMenu();
					break;
				case 11:
					// The activity's monitor is held while the connector flags are read and
					// changed, so code that also synchronizes on the activity sees them update
					// together.
					synchronized (activity) {
						if (!RemoteActivity.isPaused(activity) && "FFA320".equals(RemoteActivity.getAircraftType(activity))) {
							// A frequency of exactly -99.0 marks the connector as checked and
							// shows the missing-connector dialog. Any other value sets the
							// configured flag first, so later code-11 messages skip this step,
							// then writes the dataref and subscribes to the config version.
							if (RemoteActivity.getDmeFrequency() == -99.0F) {
								RemoteActivity.setConnectorChecked(activity, true);
								dlg = new AlertDialog.Builder(activity).setTitle(R.string.title_missing_ffa320_connector).setMessage(R.string.message_missing_ffa320_connector).setNeutralButton(R.string.more, new ConnectorPageListener(this, activity)).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).create();
								RemoteActivity.showDialog(activity, dlg);
							} else if (!RemoteActivity.isConnectorConfigured(activity)) {
								RemoteActivity.setConnectorConfigured(activity, true);
								RemoteActivity.getClient(activity).setDataRef("sim/cockpit2/radios/actuators/dme_standby_frequency_hz", "102500");
								RemoteActivity.getClient(activity).subscribeDataRef("MOKNY/FFA320/ConfigVersion");
							}
						}
					}
					break;
				case 12:
					synchronized (activity) {
						if (!RemoteActivity.isPaused(activity) && "FFA320".equals(RemoteActivity.getAircraftType(activity))) {
							// Acts only after code 11 has set the configured flag. Clearing the
							// flag means only one reply is handled, and the dialog appears when
							// msg.arg1 is below 7.
							if (RemoteActivity.isConnectorConfigured(activity)) {
								RemoteActivity.setConnectorChecked(activity, true);
								RemoteActivity.setConnectorConfigured(activity, false);
								if (msg.arg1 < 0x7) {
									dlg = new AlertDialog.Builder(activity).setTitle(R.string.title_incorrect_ffa320_connector_config).setMessage(R.string.message_incorrect_ffa320_connector_config).setNeutralButton(R.string.more, new ConnectorPageListener(this, activity)).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).create();
									RemoteActivity.showDialog(activity, dlg);
								}
							}
						}
					}
					break;
				case 13:
					RemoteActivity.onDisplayUpdate(activity);
					break;
			}
		}

		/**
		 * Neutral button of the missing-connector and incorrect-connector-config dialogs. Opens the
		 * connector download page; when no app can open it, it warns with the URL instead.
		 */
		public static final class ConnectorPageListener implements DialogInterface.OnClickListener {
			public final RemoteActivity$RemoteHandler handler;
			public final RemoteActivity activity;

			public ConnectorPageListener(RemoteActivity$RemoteHandler handler, RemoteActivity activity) {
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

					AlertDialog dlg = new AlertDialog.Builder(activity)
							.setTitle(R.string.title_browser_not_installed)
							.setMessage(String.format(activity.getString(R.string.message_browser_not_installed), url))
							.setPositiveButton(R.string.ok, null)
							.setIcon(R.drawable.ic_warning_black_24dp).create();
					RemoteActivity.showDialog(activity, dlg);
				}
			}
		}
	}
