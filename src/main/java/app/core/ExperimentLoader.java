package app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** {@link Loader} that submits its work to the given executor, together with optional extras. */
public final class ExperimentLoader implements Loader<BundleAppender> {
  public final TaskExecutor provider;
  @Nullable public final Bundle extras;

  public ExperimentLoader(
      TaskExecutor provider, @Nullable Bundle extras) {
    this.provider = provider;
    this.extras = extras;
  }

  @Override
  public final ResponseFuture<BundleAppender> load() {
    // Every call submits a fresh task that refers back to this loader. Nothing is cached between
    // calls.
    return provider.submit(
        new LoaderTask(this, 1));
  }
}
