/*
 * Answers whether a previous or next window exists and whether the current window is seekable or
 * dynamic. Each query reads the timeline from PlayerImpl's playbackInfo and the index from
 * getCurrentWindowIndex. The casts mean every subclass must be a PlayerImpl. Every query returns
 * false on an empty timeline without asking it for a window.
 */
package app.core;

/** Base player implementing the timeline queries shared by player implementations. */
public abstract class BasePlayer {

  /**
   * The same Window object is passed to every getWindow call, so the seekable and dynamic queries
   * share it.
   */
  public final Window window = new Window();

  public final boolean hasPreviousWindow() {
    Timeline timeline = ((PlayerImpl) this).playbackInfo.timeline;
    // A returned index of -1 means no such window exists.
    return !(timeline.isEmpty())
        ? timeline.getPreviousWindowIndex(getCurrentWindowIndex()) != -1
        : false;
  }

  public abstract long getContentPosition();

  public final boolean isCurrentWindowSeekable() {
    Timeline timeline = ((PlayerImpl) this).playbackInfo.timeline;
    return !(timeline.isEmpty())
        ? timeline.getWindow(getCurrentWindowIndex(), this.window, 0L).isSeekable()
        : false;
  }

  public final boolean isCurrentWindowDynamic() {
    Timeline timeline = ((PlayerImpl) this).playbackInfo.timeline;
    return !(timeline.isEmpty())
        ? timeline.getWindow(getCurrentWindowIndex(), this.window, 0L).isDynamic
        : false;
  }

  public abstract long getDuration();

  public abstract boolean isPlaying();

  public abstract int getPlaybackState();

  public abstract long getCurrentPosition();

  public abstract int getRepeatMode();

  public abstract int getPreviousWindowIndex();

  public abstract Timeline getCurrentTimeline();

  public final boolean hasNextWindow() {
    Timeline timeline = ((PlayerImpl) this).playbackInfo.timeline;
    return !(timeline.isEmpty())
        ? timeline.getNextWindowIndex(getCurrentWindowIndex(), 0, false) != -1
        : false;
  }

  public abstract int getCurrentWindowIndex();
}
