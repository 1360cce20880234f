/*
 * Event carrying a name and a version that, when delivered, passes both to an AppEventBinder
 * listener. The create factory checks the name first, then the version, and throws
 * IllegalArgumentException for a null or empty value. The public constructor accepts any values
 * without checking.
 */
package app.core;

import android.text.TextUtils;

public final class VersionedName implements ListenerEvent {
    public final String name;
    public final String version;

    public static VersionedName create(String name, String version) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name is null or empty");
        } if (TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("Version is null or empty");
        } else {
            return new VersionedName(name, version);
        }
    }

    public VersionedName(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final void onEvent(Object listener) {
        ((AppEventBinder) listener).setNameAndVersion(this.name, this.version);
    }
}
