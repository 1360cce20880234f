/*
 * Gathers the inputs for a signals request and turns them into a zzcdq future. collectSignals
 * first builds the signal bundle, then submits a REQUEST_PARCEL step that waits on that bundle and
 * on a string future from stringProvider. RequestFunction then receives this object and the bundle
 * future to produce the result.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzcdq;
import com.google.android.gms.internal.ads.zzcjf;

import java.util.List;

public final class SignalsRequest {
  public final TaskExecutor executor;
  public final zzcjf config;
  public final ApplicationInfo appInfo;

  public final String packageName;
  public final List<String> signalNames;
  /**
   * May be null, so any code that reads it has to handle a missing PackageInfo.
   */
  @Nullable public final PackageInfo packageInfo;
  public final Supplier<ResponseFuture<String>> stringProvider;
  public final String adTag;
  public final BundleProducer<Bundle> bundleProvider;

  public final ResponseFuture<zzcdq> collectSignals() {
    ResponseFuture<Bundle> qu = buildSignalBundle();
    // stringProvider.get() is called again on every collectSignals call. The same bundle future is
    // passed both as a dependency and to RequestFunction, so the function reads a bundle the
    // executor has already waited for.
    ResponseFuture<zzcdq> build = executor.submit(SignalType.REQUEST_PARCEL, qu, stringProvider.get()).then(new RequestFunction(this, qu)).build();
    return build;
  }

  public SignalsRequest(
          TaskExecutor executor,
          zzcjf config, ApplicationInfo appInfo, String packageName, List<String> signalNames,
          @Nullable PackageInfo packageInfo,
          Supplier<ResponseFuture<String>> stringProvider,
          String adTag,
          BundleProducer<Bundle> bundleProvider) {
    this.executor = executor;
    this.config = config;
    this.appInfo = appInfo;
    this.packageName = packageName;
    this.signalNames = signalNames;
    this.packageInfo = packageInfo;
    this.stringProvider = stringProvider;
    this.adTag = adTag;
    this.bundleProvider = bundleProvider;
  }

  public final ResponseFuture<Bundle> buildSignalBundle() {
    TaskExecutor exec = executor;
    SignalType signalType = SignalType.SIGNALS;
    // The producer always starts from a new, empty Bundle, so nothing carries over between calls.
    ResponseFuture<Bundle> nonSignalBundleRes = bundleProvider.produce(new Bundle());
    // The bundle future is tagged SIGNALS and runs on the same executor used for the request step.
    ResponseFuture<Bundle> build = FutureBuilder.start(nonSignalBundleRes, signalType, exec).build();
    return build;
  }
}
