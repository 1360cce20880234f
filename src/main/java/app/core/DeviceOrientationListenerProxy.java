/*
 * Wraps an IBinder as an OrientationListener proxy tagged with the device-orientation listener
 * interface descriptor.
 */
package app.core;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends BaseBinderProxy implements OrientationListener
{
    public DeviceOrientationListenerProxy (IBinder iBinder)
    {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
