/*
 * Logs each audio sink error, then forwards it by posting an ErrorEvent of kind 1 to the
 * renderer's event dispatcher handler. When that handler is null, the error is only logged.
 */
package app.core;

import android.os.Handler;

/** Receives sink error callbacks for audio. */
public final class AudioSinkErrorHandler {

  public final AudioRenderer renderer;

  public AudioSinkErrorHandler(AudioRenderer renderer) {
    this.renderer = renderer;
  }

  public final void onSinkError(Exception error) {
    Logger.e("MediaCodecAudioRenderer", "Audio sink error", error);
    EventDispatcher eventDispatcher = this.renderer.eventDispatcher;
    Handler handler = eventDispatcher.handler;
    if (handler != null) {
      handler.post(new ErrorEvent(eventDispatcher, error, 1));
    }
  }
}
