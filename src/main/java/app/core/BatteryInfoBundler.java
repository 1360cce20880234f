/*
 * Writes the battery level and charging flag into a Bundle nested as device and then battery. Each
 * level is obtained through AppUtil.newBundle and stored back under its own key, so the values can
 * be reached from the target.
 */
package app.core;

import android.os.Bundle;

/**
 * Writes the battery state into the "device" / "battery" child bundles.
 */
public final class BatteryInfoBundler implements BundleSource {
    public final double batteryLevel;
    public final boolean isCharging;

    public BatteryInfoBundler(final double batteryLevel, final boolean isCharging) {
        this.batteryLevel = batteryLevel;
        this.isCharging   = isCharging;
    }

    @Override
    public void write(final Object target) {
        // The target must be a Bundle; any other object fails this cast.
        final Bundle sourceBundle    = (Bundle) target;
        final Bundle sourceBundle2   = AppUtil.newBundle(sourceBundle, "device");

        sourceBundle.putBundle("device", sourceBundle2);

        final Bundle battery = AppUtil.newBundle(sourceBundle2, "battery");
        sourceBundle2.putBundle("battery", battery);

        battery.putBoolean("is_charging", isCharging);
        battery.putDouble("battery_level", batteryLevel);
    }
}
