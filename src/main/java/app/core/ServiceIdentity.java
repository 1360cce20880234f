/*
 * Identifies a service by package name, action, version and a local flag. Package and action are
 * checked as not empty at construction. equals and hashCode both use those four values plus a
 * constant null slot, so equal identities hash alike. toString returns the package name.
 */
package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class ServiceIdentity {

    // "content://com.google.android.gms.chimera"
    public static final Uri CHIMERA_URI =
            new Uri.Builder().scheme("content").authority("com.google.android.gms.chimera").build();

    @Nullable
    public final String packageName;
    @Nullable
    public final String action;
    public final int version;
    public final boolean isLocal;

    /**
     * Each check runs before its field is assigned, so a rejected value is never stored.
     */
    public ServiceIdentity(String packageName, String action, int version, boolean isLocal) {
        ArgumentChecks.checkNotEmpty(packageName);
        this.packageName = packageName;
        ArgumentChecks.checkNotEmpty(action);
        this.action = action;
        this.version = version;
        this.isLocal = isLocal;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceIdentity)) return false;
        ServiceIdentity that = (ServiceIdentity) o;
        return EqualityUtils.equal(packageName, that.packageName)
                && EqualityUtils.equal(action, that.action)
                && EqualityUtils.equal(null, null)
                && version == that.version
                && isLocal == that.isLocal;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{packageName, action, null, version, isLocal});
    }

    @Override
    public final String toString() {
        if (packageName == null) {
            ArgumentChecks.checkNotNull(null);
            throw new NullPointerException();
        } else {
            return packageName;
        }
    }
}
