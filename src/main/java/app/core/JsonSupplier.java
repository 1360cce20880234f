/*
 * Captures a JSONObject from the Context once, at construction. Each load submits a SignalTask
 * wrapping this supplier, with argument 1, to ExecutorProvider and returns the resulting future.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

public final class JsonSupplier implements Loader<BundleSource<JSONObject>> {
    public final JSONObject jsonObject;

    public JsonSupplier(Context context) {
        jsonObject = ContextJson.fromContext(context);
    }

    @Override
    public final ResponseFuture<BundleSource<JSONObject>> load() {
        return ExecutorProvider.submit(new SignalTask(this, 1));
    }
}
