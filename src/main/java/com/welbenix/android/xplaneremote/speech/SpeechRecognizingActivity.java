package com.welbenix.android.xplaneremote.speech;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.core.AppUtil;
import app.core.SpeechServices;

/**
 * Base activity for speech input. Results can come from the SpeechRecognizer listener or from an
 * activity result, and both paths feed onRecognitionResults or onRecognitionFailed.
 */
public abstract class SpeechRecognizingActivity extends AppCompatActivity
        implements RecognitionListener {

    //========================================
    // Private Data
    //========================================
    private static final String TAG = "SRActivity";
    /**
     * Only activity results carrying this request code are treated as recognition results.
     */
    private static final int REQUEST_SPEECH_RECOGNIZE = 1234;
    /**
     * Window in milliseconds for dropping a repeated identical best result. For example, "flaps
     * up" at 5000 and again at 5400 gives a gap of 400, below 1000, so the second is dropped.
     */
    private static final long DUP_DETECT_THRESHOLD = 1000L;

    private SpeechRecognizer speechRecognizer;
    private ToneGenerator toneGenerator;

    // These are used to prevent duplicates.
    private String lastResult; // last result we heard
    /**
     * Measured with elapsedRealtime and 0 until the first delivery.
     */
    private long lastResultTime; // time when the last result was heard

    /**
     * Set in onCreate. onReadyForSpeech reads it, so it must not run before onCreate.
     */
    public SharedPreferences preferences;

    //========================================
    // Public Methods
    //========================================
    /**
     * Starts speech recognition for the current activity. This will cause
     * onRecognitionResults to be called when the recognition is complete.
     *
     * @param recognizerIntent An intent, as described in
     *     {@link android.speech.RecognizerIntent}.
     */
    public void startRecognition(Intent recognizerIntent) {
        // An existing calling-package extra set by the caller is left unchanged.
        if (!recognizerIntent.hasExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE)) {
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.welbenix.android.xplaneremote");
        }
        getRecognizer().startListening(recognizerIntent);
    }

    //========================================
    // Abstract Methods
    //========================================
    public abstract void onSpeechServiceMissing();
    public abstract void onRecognizerUnavailable();
    public abstract void onRecognitionFailed(int errorCode);
    public abstract void onRecognitionResults(List<String> heard, float[] scores);

    /**
     * Subclasses override this to beep regardless of the user preference.
     */
    public boolean isBeepEnabled() {
        return false;
    }

    //========================================
    // Activity Implementation
    //========================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPEECH_RECOGNIZE) {
            if (resultCode == RESULT_OK) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                float[] scores = data.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES);
                // Scores are optional. When present, scores[i] is read for each result index.
                if (scores == null) {
                    for (int i = 0; i < results.size(); i++) {
                        Log.d(TAG, i + ": " + results.get(i));
                    }
                } else {
                    for (int i = 0; i < results.size(); i++) {
                        Log.d(TAG, i + ": " + results.get(i) + " score: " + scores[i]);
                    }
                }
                onRecognitionResults(results, scores);
            } else {
                Log.d(TAG, "error code: " + resultCode);
                // -1 marks a failed activity result, apart from the codes that onError passes on.
                onRecognitionFailed(-1);
            }
        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Notify the subclass if there's no support for speech recognition
        if (!SpeechServices.isSpeechServiceInstalled(this)) {
            onSpeechServiceMissing();
        }
        if (!SpeechServices.isRecognitionAvailable(this)) {
            onRecognizerUnavailable();
        }
    }

    @Override
    public void onDestroy() {
        // Release the speech recognizer
        releaseRecognizer();
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }

    //========================================
    // RecognitionListener Implementation
    //========================================

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        onRecognitionFailed(error);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.d(TAG, "partial results");
        // Partial results go through the same duplicate filter, so a final result matching a
        // partial within the window is not delivered twice.
        handleResults(partialResults);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "Ready for speech " + params);
        if (isBeepEnabled() || preferences.getBoolean("pref_speech_recognition_beep", false)) {
            if (toneGenerator == null) {
                // Created on first use and reused afterwards. 100 is the top of ToneGenerator's
                // 0–100 volume range.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, "full results");
        handleResults(results);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    //========================================
    // Getters and Setters
    //========================================
    /**
     * Returns (and creates if necessary) a speech recognizer for the current activity.
     */
    public SpeechRecognizer getRecognizer() {
        if (speechRecognizer == null) {
            // First get the default speech recognition service.
            String defaultRecognitionService = Settings.Secure.getString(getContentResolver(), "voice_recognition_service");
            Log.d(TAG, "Default recognition service: " + defaultRecognitionService);

            // && binds tighter than ||. The default recognizer is used when the default service
            // starts with "com.google", or when the Google package is not enabled.
            if (!TextUtils.isEmpty(defaultRecognitionService) && defaultRecognitionService.startsWith("com.google")
                    || !AppUtil.isPackageEnabled(this, SpeechServices.getGooglePackageName())) {
                // Default service is already Google's, or Google's isn't available - use the default
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            } else  {
                // Explicitly bind to the Google recognition service component.
                String className = SpeechServices.getGoogleRecognitionService();
                Log.d(TAG, "Using Google Recognition Service: " + className);
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString(className));
            }
            // Hook in the listener
            speechRecognizer.setRecognitionListener(this);
        }
        return speechRecognizer;
    }

    //========================================
    // Private Methods
    //========================================
    /**
     * Multiplexes result handling, since we use it when we get full AND partial results.
     */
    private void handleResults(Bundle results) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot break the duplicate window.
        long now = SystemClock.elapsedRealtime();
        if (results != null && results.containsKey(SpeechRecognizer.RESULTS_RECOGNITION)) {
            List<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard != null && !heard.isEmpty()) {
                String bestResult = heard.get(0);
                if (bestResult != null) {
                    // watch for duplicates
                    if (!bestResult.equals(lastResult) || ((now - lastResultTime) >= DUP_DETECT_THRESHOLD)) {
                        lastResult = bestResult;
                        // The time only advances on delivery. The same text at 0, 500 and 1000 is
                        // delivered at 0 and 1000.
                        lastResultTime = now;

                        // May be null when the recognizer supplies no scores.
                        float[] scores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
                        onRecognitionResults(heard, scores);
                    }
                }
            }
        }
    }

    /**
     * Releases the speech recognizer. This will stop recognition if necessary
     * and clean up the resources. If Speech Recognition is started the results
     * will be discarded.
     */
    private void releaseRecognizer() {
        if (getRecognizer() != null) {
            // Cancel any speech recognition in progress
            getRecognizer().stopListening();
            getRecognizer().cancel();
            try {
                // An IllegalArgumentException is swallowed so the reference is still cleared and
                // onDestroy completes.
                getRecognizer().destroy();
            } catch (IllegalArgumentException e) {
                // Ignored
            }
            // Clearing the reference lets a later getRecognizer build a fresh instance.
            speechRecognizer = null;
        }
    }
}
