/*
 * Opens the URI through the context's ContentResolver. The caller owns the stream and must close
 * it; a URI that cannot be opened throws.
 */
package app.core.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens content and file URIs, such as documents in a folder the user granted.
 */
public final class UriStreams {

    public static InputStream openUriStream(Context context, Uri uri) throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }
}
