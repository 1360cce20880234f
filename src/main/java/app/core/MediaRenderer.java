/*
 * Declares the contract for a media renderer: it is enabled with formats, a sample stream and
 * position offsets, started and stopped, and repeatedly asked to render at a position. It also
 * exposes its state, track type, capabilities, optional clock and stream, and several calls can
 * throw playback or stream errors.
 */
package app.core;

import androidx.annotation.Nullable;

public interface MediaRenderer extends MediaComponent {
    void disable();

    void reset();

    String getName();

    boolean isCurrentStreamFinal();

    int getTrackType();

    long getReadingPositionUs();

    /**
     * Both getMediaClock and getStream are marked Nullable, so callers must handle a null result.
     */
    @Nullable
    MediaClock getMediaClock();

    RendererCapabilities getCapabilities();

    @Nullable
    SampleStream getStream();

    void setCurrentStreamFinal();

    void maybeThrowStreamError() throws StreamIoException;

    void enable(RendererSettings settings, StreamFormat[] formats, SampleStream stream, long positionUs, boolean joining, boolean mayRenderStart, long startPositionUs, long offsetUs) throws ExoPlaybackException;

    boolean hasReadStreamToEnd();

    void setPlaybackSpeed(float speed, float targetSpeed) throws ExoPlaybackException;

    void start();

    void stop();

    int getState();

    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    void setIndex(int index);

    void replaceStream(StreamFormat[] formats, SampleStream stream, long startPositionUs, long offsetUs);

    boolean isReady();

    boolean isEnded();

    void resetPosition(long positionUs) throws ExoPlaybackException;
}
