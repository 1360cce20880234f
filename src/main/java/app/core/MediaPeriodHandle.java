/*
 * Declares the operations of a media period that is loaded as a sequence: prepare with a callback,
 * select tracks into sample streams, seek, read discontinuities, discard buffer and report
 * buffered and next-load positions. All positions are in microseconds.
 */
package app.core;

public interface MediaPeriodHandle extends SequenceableLoader {
   void discardBuffer(long positionUs);

   @Override
   boolean continueLoading(long positionUs);

   long adjustSeekPositionUs(long positionUs, SeekParameters seekParameters);

   @Override
   long getBufferedPositionUs();

   @Override
   long getNextLoadPositionUs();

   long readDiscontinuity();

   TrackGroupArray getTrackGroups();

   void maybeThrowPrepareError();

   @Override
   boolean isLoading();

   @Override
   void reevaluateBuffer(long positionUs);

   void prepare(PrepareCallback callback, long positionUs);

   long seekToUs(long positionUs);

   long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);
}
