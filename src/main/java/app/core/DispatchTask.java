/*
 * Runnable that reports a size change by passing the stored row and column to the SizeCallback of
 * the player view held in a ListenerHolder.
 */
package app.core;

public final class DispatchTask implements Runnable {
  public final int row;
  public final int column;
  public final ListenerHolder holder;

  public DispatchTask(ListenerHolder holder, int row, int column, int sourceType, float ipp) {
    this.holder = holder;
    this.row = row;
    this.column = column;
  }

  @Override
  public final void run() {
    // The holder's listener must be a VideoPlayerView, or the casts throw. When its callback is
    // null, the run does nothing.
    VideoSizeListener listener = (VideoSizeListener) this.holder.listener;
    SizeCallback callback = ((VideoPlayerView) listener).sizeCallback;
    if (callback != null) {
      callback.onSizeChanged(this.row, this.column);
    }
  }
}
