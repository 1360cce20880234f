/*
 * Waits on each listed future in order and gathers every non-null JSONObject result into a
 * JSONArray. It returns null when none is found, else a SignalTask holding the array's string form
 * and 1.
 */
package app.core;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FutureCollector implements Callable {
    public final List futures;

    public FutureCollector(List list) {
        this.futures = list;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        List<ResponseFuture> list = this.futures;
        JSONArray jSONArray = new JSONArray();
        for ( ResponseFuture responseFuture : list) {
            // get blocks until the future finishes; a failed future throws ExecutionException out
            // of call, so later futures are not read.
            if (((JSONObject) responseFuture.get()) != null) {
                jSONArray.put(responseFuture.get());
            }
        }
        if (jSONArray.length() == 0) {
            return null;
        }
        return new SignalTask(jSONArray.toString(), 1);
    }
}
