package app.core;

import android.speech.tts.UtteranceProgressListener;

import com.welbenix.android.xplaneremote.speech.SpeechRecognizingAndSpeakingActivity;

/**
 * Forwards start, done and error callbacks to ttsActivity, keyed by utterance id. These callbacks
 * may arrive off the main thread.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    public final SpeechRecognizingAndSpeakingActivity activity;
    public final SpeechRecognizingAndSpeakingActivity ttsActivity;

    @Override
    public void onStart(final String s) {
        this.ttsActivity.onTtsStart(s);
    }

    @Override
    public void onError(final String s) {
        this.ttsActivity.onTtsError(s);
    }

    public TtsProgressListener(final SpeechRecognizingAndSpeakingActivity activity, final SpeechRecognizingAndSpeakingActivity ttsActivity) {
        super();
        this.activity = activity;
        this.ttsActivity = ttsActivity;
    }

    @Override
    public void onDone(final String s) {
        this.ttsActivity.onTtsDone(s);
    }
}
