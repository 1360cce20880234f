/*
 * Reacts to each event by queueing an IndexedRunnable with index 3 on the owner's executor, unless
 * the owner's shouldRun check rejects the event map.
 */
package app.core;

import java.util.Map;

public final class ConfigChangeListener implements EventHandler<Object>
{
    public final HandlerHost owner;

    @Override
    public final void onEvent (final Object o, final Map<String, String> map) {
        if (!HandlerHost.shouldRun(owner, map)) {
            return;
        }
        owner.executor.execute(new IndexedRunnable(this, 3));
    }

    public ConfigChangeListener (final HandlerHost owner) {
        this.owner = owner;
    }
}
