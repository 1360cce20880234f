/*
 * Picks a stream extractor for a media source and connects it to an output sink. sniff wraps the
 * reader in a peekable input at the given position. If no extractor has been chosen yet, it asks
 * the factory for candidates for the URI and headers. A single candidate is taken as is; otherwise
 * each candidate is tried in turn until one recognizes the data. The chosen extractor is kept
 * across calls, so later calls only replace the input and do not initialize it again.
 */
package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.EOFException;
import java.util.List;
import java.util.Map;

public final class ExtractorSniffer {
    public final ExtractorFactory extractorsFactory;
    @Nullable
    public PeekableInput input;
    @Nullable
    public StreamExtractor extractor;

    /**
     * Returns -1 before the first sniff call, when there is no input yet.
     */
    public final long getPosition() {
        if (this.input != null) {
            return this.input.position;
        }
        return -1;
    }

    public final void sniff(DataSourceReader dataReader, Uri uri, Map<String, List<String>> responseHeaders, long position, long length, ExtractorSink output) throws UnreadableStreamException {
        // The input is replaced on every call, even when an extractor was already chosen.
        this.input = new PeekableInput(dataReader, position, length);
        if (this.extractor != null) {
            return;
        }
        StreamExtractor[] extractors = this.extractorsFactory.createExtractors(uri, responseHeaders);
        // With exactly one candidate no sniffing is done, and that extractor is used directly.
        if (extractors.length == 1) {
            this.extractor = extractors[0];
        } else {
            for (StreamExtractor extractorCandidate : extractors) {
                try {
                    if (extractorCandidate.sniff(this.input)) {
                        this.extractor = extractorCandidate;
                        // Rewinding the peek position lets the chosen extractor read from the
                        // start of the data that was peeked.
                        this.input.peekPosition = 0;
                        break;
                    }
                } catch (EOFException e) {
                    // Not enough data for this extractor; go on with the next one.
                } catch (Throwable th) {
                    boolean z2 = true;
                    // Sniffing may only peek. If no extractor was chosen, the read position must
                    // still equal the start position, or the check fails before the error is
                    // rethrown.
                    if (this.extractor == null && this.input.position != position) {
                        z2 = false;
                    }
                    StateChecks.check(z2);
                    this.input.peekPosition = 0;
                    throw th;
                }
                boolean z3 = true;
                if (this.extractor == null && this.input.position != position) {
                    z3 = false;
                }
                StateChecks.check(z3);
                // The peek position is reset after each attempt, so every candidate peeks from the
                // same point.
                this.input.peekPosition = 0;
            }
            // An empty candidate array also ends here, because the loop never runs.
            if (this.extractor == null) {
                int i = PlatformUtil.sdkVersion;
                StringBuilder sb = new StringBuilder();
                int i2 = 0;
                while (i2 < extractors.length) {
                    sb.append(extractors[i2].getClass().getSimpleName());
                    if (i2 < extractors.length - 1) {
                        sb.append(", ");
                    }
                    i2++;
                }
                String valueOf = String.valueOf(sb.toString());
                // The 58 extra characters are exactly the fixed text placed around the joined
                // class names.
                StringBuilder sb2 = new StringBuilder(valueOf.length() + 58);
                sb2.append("None of the available extractors (");
                sb2.append(valueOf);
                sb2.append(") could read the stream.");
                throw new UnreadableStreamException(sb2.toString());
            }
        }
        this.extractor.init(output);
    }

    public ExtractorSniffer(ExtractorFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }
}
