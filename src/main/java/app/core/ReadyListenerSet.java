/*
 * A Finishable that passes each finish() call on to every Finishable it has registered.
 */
package app.core;

import java.util.Set;

public final class ReadyListenerSet extends ListenerSetBase<Finishable> implements Finishable {
  public ReadyListenerSet(Set<ValueWithExecutor<Finishable>> input) {
    super(input);
  }

  @Override
  public final void finish() {
    notifyListeners((v) -> v.finish());
  }
}
