/*
 * A set of AdEventListener wrappers that passes ON_AD_EVENT to the inherited notifyListeners while
 * holding this object's lock.
 */
package app.core;

import java.util.Set;

public final class TargetedNotifier extends ListenerSetBase<AdEventListener> {
	
	public TargetedNotifier(Set<ValueWithExecutor<AdEventListener>> targetSet){
		super(targetSet);
	}

	public final synchronized void notifyAllListeners(){
		this.notifyListeners(EventType.ON_AD_EVENT);
	}
}
