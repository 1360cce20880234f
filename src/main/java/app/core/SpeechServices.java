/*
 * Answers two separate questions that can differ on one device: whether an activity handles the
 * recognize-speech intent, and whether a recognition service exists. It also joins the fixed
 * Google package and class names into a flattened component name.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Checks for the speech services on the device, and names Google's recognition service.
 */
public final class SpeechServices {
    private static final String GOOGLE_PACKAGE = "com.google.android.googlequicksearchbox";

    /** True if an activity handles RecognizerIntent.ACTION_RECOGNIZE_SPEECH. */
    public static boolean isSpeechServiceInstalled(Context context) {
        // Flags 0 asks for no extra match rules; an empty result means nothing handles the intent.
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    public static boolean isRecognitionAvailable(Context context) {
        // This asks about a recognition service, not an activity, so it can be true when
        // isSpeechServiceInstalled is false, or the reverse.
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    public static String getGooglePackageName() {
        return GOOGLE_PACKAGE;
    }

    /** The flattened component name of Google's recognition service. */
    public static String getGoogleRecognitionService() {
        // The package, a slash, then the full class name: the form that
        // ComponentName.unflattenFromString reads.
        return GOOGLE_PACKAGE + "/com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
    }
}
