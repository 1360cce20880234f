/*
 * A binder interface with one callback that delivers an EventPayload to the implementer.
 */
package app.core;

import android.os.IInterface;

public interface NativeEventCallback extends IInterface
{
	void onEvent(EventPayload event);
}
