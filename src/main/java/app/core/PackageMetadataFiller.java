/*
 * Writes an app's package name into a Bundle, plus its version code and version name when package
 * info is available. load hands this same object back through ExecutorProvider.immediate as the
 * bundle source, and fill is later called with the target bundle.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

public final class PackageMetadataFiller implements Loader, BundleSource {
    public final PackageInfo packageInfo;
    public final ApplicationInfo applicationInfo;

    @Override
    public final void fill(final Object target) {
        final Bundle bundle = (Bundle) target;
        final String packageName = this.applicationInfo.packageName;
        Integer versionCode;
        // packageInfo may be null, as the constructor allows; then only the package name is
        // written.
        if (this.packageInfo == null) {
            versionCode = null;
        }
        else {
            versionCode = this.packageInfo.versionCode;
        }
        bundle.putString("pn", packageName);
        if (versionCode != null) {
            bundle.putInt("vc", versionCode.intValue());
        }
        String versionName;
        if (this.packageInfo == null) {
            versionName = null;
        }
        else {
            versionName = this.packageInfo.versionName;
        }
        // A null version name is skipped, so the key is absent rather than holding null.
        if (versionName != null) {
            bundle.putString("vnm", versionName);
        }
    }

    @Override
    public final ResponseFuture<BundleSource<Bundle>> load() {
        return ExecutorProvider.immediate(this);
    }

    public PackageMetadataFiller(final ApplicationInfo applicationInfo, @Nullable final PackageInfo packageInfo) {
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
    }
}
