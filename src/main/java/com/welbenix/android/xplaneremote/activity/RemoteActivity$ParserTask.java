/*
 * Loads the voice command definitions in the background and hands the resulting parser to the
 * application and the activity. At or below Android 10 it reads XPRemote/commands.xml from
 * external storage. On later versions it reads commands.xml from a document tree whose URI is kept
 * under pref_folder_uri. When neither source loads, the commands bundled in assets are used.
 * doInBackground runs parseCommands on a worker thread, then onPostExecute passes the result to
 * showParseResult on the main thread, which reports an exception thrown while reading the user
 * file.
 */
package com.welbenix.android.xplaneremote.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParserException;

import app.core.AppUtil;
import app.core.TextBuilder;
import app.core.util.UriStreams;
import app.core.VoiceCommandParser;

	public final class RemoteActivity$ParserTask extends AsyncTask
	// Parse the XML Commands
	{

		/**
		 * The activity is held weakly so a pending task does not keep a destroyed activity alive;
		 * each use re-reads it and stops when it is gone.
		 */
		private final WeakReference activityRef;
		/**
		 * Written on the worker thread when reading the user file throws, and read afterwards on
		 * the main thread. It stays null when the file is missing or unreadable, or when loading
		 * returned without throwing.
		 */
		private Exception error;

		public RemoteActivity$ParserTask(RemoteActivity act) {
			activityRef = new WeakReference(act);
		}

		public void showParseResult( Boolean result) {
			RemoteActivity activity = (RemoteActivity) activityRef.get();
			if (activity == null) {

				return;
			}
			// A false result with no stored exception shows nothing; only a thrown exception is
			// reported, with its message placed in the dialog text.
			if ((!result.booleanValue())) {
			     if (error != null) {
				    AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(String.format(activity.getString(R.string.title_error_parsing),
					    "commands.xml"
				    )).setMessage(String.format(activity.getString(R.string.message_error_parsing),
					    TextBuilder.newBuilder("").append(error.getMessage()).toString()
				    )).setPositiveButton(R.string.ok, null).setIcon(R.drawable.ic_warning_black_24dp).create();
				    RemoteActivity.showDialog(activity, dialog);
			         }
			}
		}
	    @TargetApi(Build.VERSION_CODES.KITKAT)
		public Boolean parseCommands(Boolean p[]) {

		RemoteActivity activity = (RemoteActivity) activityRef.get();
		if (activity == null) {
			return Boolean.FALSE;
		}
		VoiceCommandParser parser = new VoiceCommandParser();
		boolean res = false;

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			File cmdRoot = new File(Environment.getExternalStorageDirectory(), "XPRemote");
			if (!cmdRoot.exists()) {
				if (!cmdRoot.mkdirs()) {
					Log.w("RemoteActivity", "Failed to create directory: " + cmdRoot);
				}
			} else {
				// 1000*60*60*24*14 = 1,209,600,000 ms (14 days), which still fits in an int. A
				// folder last modified more than that long ago passes true to setDebuggable, a
				// newer one passes false. A folder that was just created leaves the setting
				// untouched.
				RemoteApplication.setDebuggable((System.currentTimeMillis() - cmdRoot.lastModified()) > (1000 * 60 * 60 * 24 * 14));
			}
			File cmdFile = new File(cmdRoot, "commands.xml");
			FileInputStream resourceStream = null;
			// A missing or unreadable file leaves res false, which leads to the bundled commands
			// below.
			if (cmdFile.exists() && cmdFile.canRead()) {
				try {
					resourceStream = new FileInputStream(cmdFile);
					res = parser.loadFromStream(resourceStream);
				} catch (IOException | XmlPullParserException e) {
					error = e;
				} finally {
					if (resourceStream != null) {
						try {
							resourceStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} else {

			RemoteApplication.setDebuggable(true);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			String treeUri = prefs.getString("pref_folder_uri", "");
			// An empty preference, or a URI that AppUtil.isUriAccessible rejects, skips straight
			// to the bundled fallback.
			if (!TextUtils.isEmpty(treeUri) && AppUtil.isUriAccessible(activity, treeUri)) {
				DocumentFile docTree = DocumentFile.fromTreeUri(activity, Uri.parse(treeUri));
				if (docTree != null) {
					DocumentFile docFile = docTree.findFile("commands.xml");
					if (docFile != null && docFile.canRead()) {
						InputStream stream = null;
						try {
							stream = UriStreams.openUriStream(activity, docFile.getUri());
							res = parser.loadFromStream(stream);
						} catch (IOException | XmlPullParserException e) {
							error = e;
						} finally {
							if (stream != null) {
								try {
									stream.close();
								} catch (IOException ignored) {
								}
							}
						}
					}
				}
			}
		}

		// Fall back to the bundled commands
		if (!res) {
			InputStream inputStream = null;
			// A new parser replaces the one used on the user file, so nothing that load left
			// behind carries over. The asset load's return value and exceptions are ignored, and
			// res stays false.
			parser = new VoiceCommandParser(true);
			try {
				inputStream = activity.getApplicationContext().getAssets().open("commands.xml");
				parser.loadFromStream(inputStream);
			} catch (IOException | XmlPullParserException e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		((RemoteApplication) activity.getApplication()).setCommandStore(parser);

		// The activity gets the same parser the application store received, whichever source
		// filled it, and onCommandsReady follows once it is in place; both calls happen on the
		// worker thread.
		RemoteActivity.setCommandParser(activity, parser);
		RemoteActivity.onCommandsReady(activity);

		return res;
	}

		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public Object doInBackground( Object p[]) {

			return parseCommands((Boolean[]) p);
		}

		@Override
		public void onPostExecute( Object result) {

			// Runs on the main thread, which is where showParseResult builds and shows its dialog.
			showParseResult((Boolean) result);
		}
	}
