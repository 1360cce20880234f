/*
 * Callback that receives a playback source together with its media timeline.
 */
package app.core;

public interface ResultListener {
    void onResult(PlaybackSource result, MediaTimeline outcome);
}
