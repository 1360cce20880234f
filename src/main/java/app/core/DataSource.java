/*
 * Contract for a byte source: open it with a DataSpec, read into buffers, then close it.
 */
package app.core;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    void close() throws IOException;

    Uri getUri();

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] bArr, int i, int i2) throws IOException;
}
