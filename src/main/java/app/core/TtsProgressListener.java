/*
 * Forwards each text-to-speech utterance's start, done and error events to the speech activity's
 * matching onTts methods, passing the utterance id unchanged. Two activity references are stored,
 * but only ttsActivity receives the callbacks.
 */
package app.core;

import android.speech.tts.UtteranceProgressListener;

import com.welbenix.android.xplaneremote.speech.SpeechRecognizingAndSpeakingActivity;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final SpeechRecognizingAndSpeakingActivity activity;
    public final SpeechRecognizingAndSpeakingActivity ttsActivity;

    @Override
    public void onStart(final String utteranceId) {
        this.ttsActivity.onTtsStart(utteranceId);
    }

    /**
     * onError(String) is one of the abstract methods UtteranceProgressListener requires, alongside
     * onStart and onDone.
     */
    @Override
    public void onError(final String utteranceId) {
        this.ttsActivity.onTtsError(utteranceId);
    }

    public TtsProgressListener(final SpeechRecognizingAndSpeakingActivity activity, final SpeechRecognizingAndSpeakingActivity ttsActivity) {
        super();
        this.activity = activity;
        this.ttsActivity = ttsActivity;
    }

    @Override
    public void onDone(final String utteranceId) {
        this.ttsActivity.onTtsDone(utteranceId);
    }
}
