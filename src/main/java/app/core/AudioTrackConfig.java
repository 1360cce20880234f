/*
 * Holds the fixed settings of an output stream and turns them into a streaming AudioTrack. The
 * constructor derives bufferSizeBytes once from the platform minimum. createAudioTrack picks the
 * construction path the running SDK level supports and checks that the track initialised.
 * framesToDurationUs converts frame counts at the output sample rate.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Configuration for playback of an audio track.
 */
@SuppressWarnings("deprecation") // Creation of {@code AudioTrack} with old constructor
public final class AudioTrackConfig {

  public final SourceFormat sourceFormat;
  public final int inputFrameSize;
  public final int outputFrameSize;
  public final int sampleRate;
  public final int channelConfig;
  public final int encoding;
  public final Mixer[] mixers;
  public final int bufferSizeBytes;

  /**
   * Sizes the buffer at four times {@link AudioTrack#getMinBufferSize}, constrained to between
   * 250 ms of output and the larger of the minimum buffer size and 750 ms of output.
   */
  public AudioTrackConfig(SourceFormat sourceFormat, int inputFrameSize, int outputFrameSize,
      int sampleRate, int channelConfig, int encoding, Mixer[] mixers) {

    this.sourceFormat = sourceFormat;
    this.inputFrameSize = inputFrameSize;
    this.outputFrameSize = outputFrameSize;
    this.sampleRate = sampleRate;
    this.channelConfig = channelConfig;
    this.encoding = encoding;
    this.mixers = mixers;

    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);

    // ERROR_BAD_VALUE means the platform rejects this combination of rate, channel mask and
    // encoding, so construction stops before any buffer arithmetic.
    Assertions.checkArgument(minBufferSize != AudioTrack.ERROR_BAD_VALUE);

    // The rate is widened to long so that rate times 750000 cannot overflow an int. Example: at
    // 48000 Hz with 4-byte output frames, 250 ms is 12000 frames or 48000 bytes and 750 ms is
    // 144000 bytes, so a minimum of 3840 gives 15360, which is raised to 48000.
    long rate = sampleRate;
    this.bufferSizeBytes =
        AudioConstants.constrainValue(
            minBufferSize * 4,
            (int) (250000L * rate / 1000000L) * outputFrameSize,
            Math.max(minBufferSize, (int) (rate * 750000L / 1000000L) * outputFrameSize));
  }

  public AudioTrack createAudioTrack(
      PlaybackAttributes attrs, int outputSessionId) throws AudioTrackInitException {
    AudioTrack audioTrack;
    try {
      // API 29 and above use the builder with offloaded playback turned off; API 21 to 28 use the
      // constructor that takes attributes and format; older levels fall back to the music stream
      // type.
      if (AudioConstants.SDK_INT >= 29) {
        AudioFormat format = AudioFormats.buildFormat(sampleRate, channelConfig, encoding);
        AudioAttributes audioAttributes = attrs.getAudioAttributes();
        AudioTrack.Builder builder =
            new AudioTrack.Builder()
                .setAudioAttributes(audioAttributes)
                .setAudioFormat(format)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(bufferSizeBytes)
                .setSessionId(outputSessionId)
                .setOffloadedPlayback(false);
        audioTrack = builder.build();
      } else if (AudioConstants.SDK_INT >= 21) {
        audioTrack =
            new AudioTrack(
                attrs.getAudioAttributes(),
                AudioFormats.buildFormat(sampleRate, channelConfig, encoding),
                bufferSizeBytes,
                AudioTrack.MODE_STREAM,
                outputSessionId);
      } else {
        // Legacy stream constructor.
        if (outputSessionId == AudioManager.AUDIO_SESSION_ID_GENERATE) {
          // When a generated session is requested, the constructor without a session id is used,
          // so the platform assigns one.
          audioTrack =
              new AudioTrack(
                  AudioManager.STREAM_MUSIC,
                  sampleRate,
                  channelConfig,
                  encoding,
                  bufferSizeBytes,
                  AudioTrack.MODE_STREAM);
        } else {
          audioTrack =
              new AudioTrack(
                  AudioManager.STREAM_MUSIC,
                  sampleRate,
                  channelConfig,
                  encoding,
                  bufferSizeBytes,
                  AudioTrack.MODE_STREAM,
                  outputSessionId);
        }
      }
    } catch (UnsupportedOperationException | IllegalArgumentException e) {
      // A state of 0 is reported because the track was never built, so there is no state to read
      // from it.
      throw new AudioTrackInitException(
          0, sampleRate, channelConfig, bufferSizeBytes, sourceFormat, e);
    }

    // A track can be built and still fail to initialise. It is released before the throw so its
    // resources are not held, and errors from release are ignored so that the caller receives the
    // init failure.
    int state = audioTrack.getState();
    if (state != AudioTrack.STATE_INITIALIZED) {
      try {
        audioTrack.release();
      } catch (Exception ignore) {
      }
      throw new AudioTrackInitException(
          state, sampleRate, channelConfig, bufferSizeBytes, sourceFormat, null);
    }
    return audioTrack;
  }

  public final long framesToDurationUs(long frameCount) {
    // The result is in whole microseconds and is truncated: 48000 frames at 48000 Hz give 1000000,
    // and 1 frame gives 20.
    return (frameCount * 1000000L) / sampleRate;
  }
}
