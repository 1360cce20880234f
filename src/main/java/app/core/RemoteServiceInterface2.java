/*
 * A marker interface for a binder-based remote service, declaring nothing beyond IInterface.
 */
package app.core;

import android.os.IInterface;

public interface RemoteServiceInterface2 extends IInterface {
}
