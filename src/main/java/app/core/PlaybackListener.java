/*
 * Callbacks that report changes in playback state, requests and releases, muting, and enabling.
 */
package app.core;

public interface PlaybackListener {
  void onStateChanged(PlaybackState playbackState);

  void setMuted(boolean state);

  void onReady();

  void onRequested(PlaybackState state);

  void onReleased(PlaybackState state);

  void setEnabled(boolean serviceWorkerPlaybackControlEnabled);
}
