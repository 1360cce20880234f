/*
 * Runnable whose type selects its job. Type 0 runs a reporting loop over a CsiReporter's queue.
 * Any other type hands a new RunnableDispatcher to an ExecutorHolder's executor. The loop takes
 * entries one at a time and skips those whose header value is empty. It merges the reporter's base
 * parameters with each entry's parameters and sends the merged map with the header.
 */
package app.core;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReporterTask implements Runnable {
    public final int type;
    public final Object payload;

    public ReporterTask(Object target, int type) {
        this.type = type;
        this.payload = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Drains the reporter queue until the thread is interrupted.
                CsiReporter csiReporter = (CsiReporter) payload;
                while (true) {
                    ReporterEntry entry;
                    ReportHeader header;
                    try {
                        // take blocks while the queue is empty; an interruption here is logged and
                        // ends the task.
                        entry = (ReporterEntry) csiReporter.queue.take();
                        header = entry.buildHeader();
                    } catch (InterruptedException e) {
                        Logger.error("CsiReporter:reporter interrupted", e);
                        return;
                    }
                    if (TextUtils.isEmpty((String) header.value)) continue;
                    LinkedHashMap<String, String> base = csiReporter.baseParams;
                    LinkedHashMap<String, String> data;
                    // The entry's parameter map is fetched under the entry's lock, after the zzo
                    // flush, so it is read only while that lock is held.
                    synchronized (entry.lock) {
                        zzt.zzo().flush();
                        data = entry.params;
                    }
                    Map<String, String> merged = csiReporter.merge(base, data);
                    csiReporter.send(merged, header);
                }
            default:
                ExecutorHolder holder = (ExecutorHolder) payload;
                holder.executor.execute(new RunnableDispatcher(holder, 1));
                return;
        }
    }
}
