package app.core;

import android.view.View;

/** Passes the view back to the host with one less level of depth. */
public final class ViewDepthRunnable implements Runnable {
  public final ViewInspector host;
  public final View view;
  public final ViewNode parent;
  public final int depth;

  public ViewDepthRunnable(ViewInspector host, View view, ViewNode parent, int depth) {
    this.host = host;
    this.view = view;
    this.parent = parent;
    this.depth = depth;
  }

  @Override
  public final void run() {
    // Each hop lowers depth by one; a runnable built with depth 3 inspects at depth 2.
    host.inspect(view, parent, depth - 1);
  }
}
