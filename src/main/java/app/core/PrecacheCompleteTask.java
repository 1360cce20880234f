/*
 * Runnable that packages a finished precache as a map holding the event name "precacheComplete",
 * the source, the cached source and the byte count, then passes the owner and that map to
 * PrecacheReporter.report.
 */
package app.core;

import java.util.HashMap;

public final class PrecacheCompleteTask implements Runnable {
    public final PrecacheReporter owner;
    public final String src;
    public final String cachedSrc;
    public final int totalBytes;
    
    @Override
    public final void run() {
        final HashMap params = new HashMap<>();
        params.put("event", "precacheComplete");
        params.put("src", this.src);
        params.put("cachedSrc", this.cachedSrc);
        // The count is stored as decimal text, for example 2048 becomes "2048", so every value in
        // the map is a String.
        params.put("totalBytes", Integer.toString(this.totalBytes));
        PrecacheReporter.report(this.owner, params);
    }
    
    public PrecacheCompleteTask(final PrecacheReporter owner, final String src, final String cachedSrc, final int totalBytes) {
        this.owner = owner;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.totalBytes = totalBytes;
    }
}
