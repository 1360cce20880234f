/*
 * Declares the remote measurement service calls as a binder interface. Every method returns void,
 * so calls that produce data hand back their answer through a ReplyCallback argument. Any call can
 * fail with RemoteException. Activity calls receive the activity wrapped in a WrappedObject,
 * mostly followed by a trailing long.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzz;

public interface IMeasurementService extends IInterface
{
    void clearConditionalUserProperty (final String p0, final String p1, final Bundle p2) throws RemoteException;

    void getAppInstanceId (final ReplyCallback p0) throws RemoteException;

    void getCachedAppInstanceId (final ReplyCallback p0) throws RemoteException;

    void getConditionalUserProperties (final String p0, final String p1, final ReplyCallback p2) throws RemoteException;

    void getCurrentScreenName (final ReplyCallback p0) throws RemoteException;

    void getGmpAppId (final ReplyCallback p0) throws RemoteException;

    void getMaxUserProperties (final String p0, final ReplyCallback p1) throws RemoteException;

    void getSessionId (final ReplyCallback p0) throws RemoteException;

    void getUserProperties (final String p0, final String p1, final boolean p2, final ReplyCallback p3) throws RemoteException;

    /**
     * This is the only method here that takes a zzz value, along with a WrappedObject and a long.
     */
    void initialize (final WrappedObject p0, final zzz p1, final long p2) throws RemoteException;

    /**
     * Takes two strings, a bundle, two booleans and a long, and has no callback;
     * logEventAndCallback is the variant that replies through a ReplyCallback.
     */
    void logEvent (final String p0, final String p1, final Bundle p2, final boolean p3, final boolean p4, final long p5) throws RemoteException;

    void logEventAndCallback (final Bundle p0, final ReplyCallback p1, final long p2) throws RemoteException;

    void logScreenView (final WrappedObject p0, final Bundle p1, final long p2) throws RemoteException;

    void onActivityDestroyed (final WrappedObject p0, final long p1) throws RemoteException;

    /**
     * Takes a string and three WrappedObject values and, unlike the other activity calls, no
     * trailing long.
     */
    void onActivityLifecycleCallbacks (final String p0, final WrappedObject p1, final WrappedObject p2, final WrappedObject p3) throws RemoteException;

    void onActivityPaused (final WrappedObject p0, final long p1) throws RemoteException;

    void onActivityResumed (final WrappedObject p0, final long p1) throws RemoteException;

    /**
     * Unlike the other lifecycle calls, this one also takes a ReplyCallback for its reply.
     */
    void onActivitySaveInstanceState (final WrappedObject p0, final ReplyCallback p1, final long p2) throws RemoteException;

    void onActivityStarted (final WrappedObject p0, final long p1) throws RemoteException;

    void onActivityStopped (final WrappedObject p0, final long p1) throws RemoteException;

    void setConditionalUserProperty (final Bundle p0, final long p1) throws RemoteException;

    void setConsent (final Bundle p0, final long p1) throws RemoteException;

    void setCurrentScreen (final WrappedObject p0, final String p1, final String p2, final long p3) throws RemoteException;

    void setMinimumSessionDuration (final String p0, final long p1) throws RemoteException;

    void setUserId (final String p0, final long p1) throws RemoteException;

    /**
     * The value travels as a WrappedObject, followed by a boolean and a long.
     */
    void setUserProperty (final String p0, final String p1, final WrappedObject p2, final boolean p3, final long p4) throws RemoteException;
}
