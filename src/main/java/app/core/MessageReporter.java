/*
 * Sends text messages either to a report queue, as ReportEntry objects carrying a value from
 * zzt.zzA() and the ad's identifier, or, when the settings disable reporting, to a plain log
 * without the type. The settings flag is read for every message, so a batch can change path midway
 * if the flag changes.
 */
package app.core;

import com.google.android.gms.ads.internal.zzt;

import java.util.List;

public final class MessageReporter {
    public final AdInfo adInfo;
    public final AdSettings settings;
    public final ReportQueue reporter;
    public final MessageLog fallbackLogger;
    
    public MessageReporter(final ReportQueue reporter, final MessageLog fallbackLogger, final AdSettings settings, final AdInfo adInfo) {
        this.settings = settings;
        this.adInfo = adInfo;
        this.reporter = reporter;
        this.fallbackLogger = fallbackLogger;
    }
    
    public final void reportMessage(final String s, final int n) {
        if (!this.settings.reportingEnabled) {
            this.fallbackLogger.log(s);
            return;
        }
        this.reporter.enqueue(new ReportEntry(zzt.zzA().ॱ(), this.adInfo.identifier, s, n));
    }
    
    public final void reportMessages(final List<String> list, final int n) {
        for (final String s : list) {
            this.reportMessage(s, n);
        }
    }
    
    /**
     * Every message in this batch is reported with type 2.
     */
    public final void reportMessagesWithDefaultType(final List<String> list) {
        for (final String s : list) {
            this.reportMessage(s, 2);
        }
    }
}
