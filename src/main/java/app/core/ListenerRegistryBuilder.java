/*
 * Collects listeners into per-event sets, each listener wrapped with the Executor it should run
 * on, then hands the whole builder to ContextModule. Each add method returns the same builder, so
 * callers chain adds and finish with build(). Some sets, such as buildTargets, pendingListeners
 * and auxiliaryListeners, have no add method here and stay empty unless other code fills them
 * directly.
 */
package app.core;

import java.util.HashSet;
import java.util.concurrent.Executor;

public final class ListenerRegistryBuilder {
  /**
   * Each set holds ValueWithExecutor wrappers. Whether a repeated listener collapses into one
   * entry depends on how ValueWithExecutor defines equals.
   */
  public final HashSet clickListeners = new HashSet<>();
  public final HashSet showListeners = new HashSet<>();
  public final HashSet impressionListeners = new HashSet<>();
  public final HashSet openListeners = new HashSet<>();
  public final HashSet metadataListeners = new HashSet<>();
  public final HashSet unusedListeners = new HashSet<>();
  public final HashSet secondaryListeners = new HashSet<>();
  public final HashSet loadListeners = new HashSet<>();
  public final HashSet pendingListeners = new HashSet<>();
  public final HashSet buildTargets = new HashSet<>();
  public final HashSet mediaListeners = new HashSet<>();
  public final HashSet closeListeners = new HashSet<>();
  public final HashSet failureListeners = new HashSet<>();
  public final HashSet auxiliaryListeners = new HashSet<>();
  /**
   * No method shown here sets this field, so it stays null unless assigned directly before
   * build().
   */
  public VideoController2 callbackHandler;

  /**
   * Wraps the listener with its executor so later dispatch can run it on that executor. The other
   * add methods follow the same pattern for their own set.
   */
  public final ListenerRegistryBuilder addImpressionListener(ImpressionListener listener, Executor executor) {
    this.impressionListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addClickListener(ClickListener listener, Executor executor) {
    this.clickListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addLoadListener(LoadListener listener, Executor executor) {
    this.loadListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  /**
   * Failure listeners go into their own set, apart from load listeners, so the two kinds of
   * outcome reach different receivers.
   */
  public final ListenerRegistryBuilder addFailureListener(FailureListener listener, Executor executor) {
    this.failureListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addMetadataListener(MetadataListener listener, Executor executor) {
    this.metadataListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addOpenListener(OpenListener listener, Executor executor) {
    this.openListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addCloseListener(CloseListener listener, Executor executor) {
    this.closeListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addShowListener(ShowListener listener, Executor executor) {
    this.showListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  public final ListenerRegistryBuilder addMediaListener(MediaListener listener, Executor executor) {
    this.mediaListeners.add(new ValueWithExecutor<>(listener, executor));
    return this;
  }

  /**
   * Hands over the live builder rather than copies of its sets, so add calls made after build()
   * change the same sets the module was built from.
   */
  public final ContextModule build() {
    return new ContextModule(this);
  }
}
