/*
 * Holds an ad request client, a typed response provider and a callback executor, and can rebuild a
 * legacy-style request from them. toLegacy takes the device, unit and response from the provider's
 * video controller, looks up a version from the client's settings, and passes all of these with
 * the client options to LegacyAdRequestImpl.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbfd;
import com.google.android.gms.internal.ads.zzbfo;

import java.util.concurrent.Executor;

public final class ApiResultAdapter<R extends AdResponseProvider<? extends AdListener2>> {
    public final AdRequestClient client;
    /**
     * Not final and left null by the constructor.
     */
    public AdResultCallback callback;
    public final R result;
    public final Executor callbackExecutor;

    public ApiResultAdapter(AdRequestClient client, R result, Executor callbackExecutor) {
        this.client = client;
        this.result = result;
        this.callbackExecutor = callbackExecutor;
    }

    @Deprecated
    public final LegacyAdRequest toLegacy() {
        VideoController2 videoController = this.result.getVideoController();
        zzbfd device = videoController.device;
        String unit = videoController.unit;
        zzbfo response = videoController.response;
        // The cast throws ClassCastException for any client that is not an AdRequestClientImpl,
        // since settings are reached only through that type.
        AdRequestClientImpl clientImpl = (AdRequestClientImpl) this.client;
        // A new VersionLookup is built on every call, so the version is looked up again each time
        // toLegacy runs.
        int clientVersion = new VersionLookup(clientImpl.settings.versionSource).lookup().version;
        return new LegacyAdRequestImpl(device, unit, clientVersion, clientImpl.settings.options, response);
    }
}
