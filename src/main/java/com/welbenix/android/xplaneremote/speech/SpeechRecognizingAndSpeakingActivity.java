/*
 * Gives speech-recognising activities a text-to-speech voice. The engine is created in onCreate,
 * becomes usable only after its onInit callback reports success, and is stopped and shut down in
 * onDestroy. Until onInit succeeds, setSpeechLanguage and speak do nothing. Subclasses hear about
 * each utterance through the three abstract callbacks, which a TtsProgressListener feeds.
 */
package com.welbenix.android.xplaneremote.speech;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import app.core.TtsProgressListener;

/**
 * Adds spoken replies to speech input. The TextToSpeech engine is created with the activity and
 * reports each utterance's start, end and error to the subclass, possibly off the main thread.
 */
public abstract class SpeechRecognizingAndSpeakingActivity extends SpeechRecognizingActivity
        implements TextToSpeech.OnInitListener {

    private static final String TAG = "SRSActivity";

    private TextToSpeech textToSpeech;
    /**
     * Set once the engine has initialised; speak does nothing before that.
     */
    private boolean ttsReady;

    public abstract void onTtsStart(String utteranceId);

    public abstract void onTtsDone(String utteranceId);

    public abstract void onTtsError(String utteranceId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the listener means onInit is called once the engine is ready or has
        // failed.
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The listener is attached before ttsReady is set, so no utterance can start without
            // its progress callbacks.
            textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(this, this));
            ttsReady = true;
        } else {
            // On failure ttsReady stays false for the activity's life, and every later speak call
            // is dropped.
            Log.w(TAG, "TextToSpeech failed to initialise: " + status);
        }
    }

    /**
     * Sets the spoken language from a tag such as "en-US".
     */
    public void setSpeechLanguage(String languageTag) {
        if (ttsReady) {
            textToSpeech.setLanguage(Locale.forLanguageTag(languageTag));
        }
    }

    /**
     * Speaks the text, replacing anything still being spoken.
     */
    public void speak(String text, String utteranceId) {
        if (ttsReady) {
            // utteranceId is the id handed back to onTtsStart, onTtsDone and onTtsError for this
            // text.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    @Override
    public void onDestroy() {
        // stop ends speech in progress before shutdown releases the engine; the object is not used
        // after this.
        textToSpeech.stop();
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
