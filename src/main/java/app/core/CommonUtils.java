/*
 * Groups unrelated helpers: stream copying and quiet closing, null checks that throw
 * NullPointerException with this class's frames cut from the trace, and deep comparison of
 * Bundles. It also holds two index-to-number tables and one-line callback implementations that
 * cast their argument and forward to it. The static methods keep no state, and the three shared
 * instances hold no fields.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.util.zzbx;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;

@Deprecated
public final class CommonUtils implements zzbx, ResultCallback, Listener, DestroyAction, ItemIndexer {

  public static final CommonUtils DEFAULT = new CommonUtils();
  public static final CommonUtils SECONDARY = new CommonUtils();
  public static final CommonUtils TERTIARY = new CommonUtils();

  public CommonUtils() {}

  public CommonUtils(Object unused) {}

  @Deprecated
  public static long copyStream(
      @NonNull InputStream input, @NonNull OutputStream output, boolean closeStreams)
      throws IOException {
    // Copies in 1024-byte chunks until read returns -1, and returns the byte count (0 for an empty
    // stream). With closeStreams set, both streams are closed in finally, even when a read or
    // write throws, and close errors are dropped.
    int bytesRead;
    long total = 0;
    byte[] buffer = new byte[1024];
    try {
      while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
        total += bytesRead;
        output.write(buffer, 0, bytesRead);
      }
      return total;
    } finally {
      if (closeStreams) {
        closeQuietly(input);
        closeQuietly(output);
      }
    }
  }

  /**
   * A null argument does nothing, and an IOException from close is swallowed.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ignored) {}
  }

  /**
   * trimStackTrace cuts every frame up to the last one in this class, so the trace begins at the
   * method that called the check.
   */
  public static void checkNotNull(Object obj) {
    if (obj == null) {
      NullPointerException npe = new NullPointerException();
      throw (NullPointerException) trimStackTrace(npe, CommonUtils.class.getName());
    }
  }

  public static void checkNotNullWithMessage(Object obj, String message) {
    if (obj == null) {
      NullPointerException npe = new NullPointerException(message);
      throw (NullPointerException) trimStackTrace(npe, CommonUtils.class.getName());
    }
  }

  public static void checkNotNullNamed(Object obj, String objName) {
    if (obj == null) {
      NullPointerException npe = new NullPointerException(Messages.concat(objName, " must not be null"));
      throw (NullPointerException) trimStackTrace(npe, CommonUtils.class.getName());
    }
  }

  public static void throwReifiedError() {
    throw new UnsupportedOperationException(
        "This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
  }

  public static boolean bundlesEqual(@Nullable Bundle bundle1, @Nullable Bundle bundle2) {
    // Two null bundles are equal; a single null bundle is not. Once the sizes match, finding every
    // key of bundle1 in bundle2 proves the key sets are the same.
    if (bundle1 == null || bundle2 == null) {
      return bundle1 == null && bundle2 == null;
    } else if (bundle1.size() != bundle2.size()) {
      return false;
    } else {
      Set<String> keys = bundle1.keySet();

      for (String key : keys) {
        if (!bundle2.containsKey(key)) {
          return false;
        }

        Object o1 = bundle1.get(key);
        Object o2 = bundle2.get(key);

        // A null value matches only another null. Nested bundles compare recursively. Arrays of
        // any component type compare element by element through reflection with Equality.areEqual.
        // All other values use equals.
        if (o1 == null || o2 == null) {
          if (o1 != o2) {
            return false;
          }
          continue;
        }

        if (o1 instanceof Bundle) {
          if (!(o2 instanceof Bundle) || !bundlesEqual((Bundle) o1, (Bundle) o2)) {
            return false;
          }
        } else if (o1.getClass().isArray()) {
          int length1 = Array.getLength(o1);
          if (!o2.getClass().isArray() || length1 != Array.getLength(o2)) {
            return false;
          }

          int i = 0;
          while (i < length1 && Equality.areEqual(Array.get(o1, i), Array.get(o2, i))) {
            i++;
          }

          if (i < length1) {
            return false;
          }
        } else if (!o1.equals(o2)) {
          return false;
        }
      }
      return true;
    }
  }

  public static boolean safeEquals(Object object, Object other) {
    return object == null ? other == null : object.equals(other);
  }

  public static String concat(String value, Object other) {
    return value + other;
  }

  public static void checkParameterNotNull(Object value, String paramName) {
    if (value == null) {
      StackTraceElement caller;
      // The message names the direct caller, frame 1 of a trace taken here on any VM.
      NullPointerException npe =
          new NullPointerException(
              "Parameter specified as non-null is null: method "
                  + (caller = new Throwable().getStackTrace()[1]).getClassName()
                  + "."
                  + caller.getMethodName()
                  + ", parameter "
                  + paramName);
      throw (NullPointerException) trimStackTrace(npe, CommonUtils.class.getName());
    }
  }

  public static Throwable trimStackTrace(Throwable throwable, String thisName) {
    // j ends at the last frame whose class is thisName, and everything up to and including it is
    // dropped. For [CommonUtils.checkNotNull, Foo.bar, Main.main], j is 0 and the trace becomes
    // [Foo.bar, Main.main]. With no match, j stays -1 and the trace is kept whole.
    StackTraceElement[] elements = throwable.getStackTrace();
    int n = elements.length;
    int i = 0;
    int j = -1;
    while (i < n) {
      if (thisName.equals(elements[i].getClassName())) {
        j = i;
      }
      i++;
    }
    throwable.setStackTrace(Arrays.copyOfRange(elements, j + 1, n));
    return throwable;
  }

  /**
   * Indices 0 to 3 map to 1 to 4; any other value, negatives included, gives 0.
   */
  public static int flagFromIndex(int index) {
    switch (index) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
      case 3:
        return 4;
      default:
        return 0;
    }
  }

  /**
   * Indices 0 to 4 map to 2 to 6; any other value gives 0.
   */
  public static int codeFromIndex(int index) {
    switch (index) {
      case 0:
        return 2;
      case 1:
        return 3;
      case 2:
        return 4;
      case 3:
        return 5;
      case 4:
        return 6;
      default:
        return 0;
    }
  }

  @Override
  public int indexOf(Object object) {
    CodecInfo codec = (CodecInfo) object;
    Pattern pattern = CodecSelector.pattern;
    // Ranks codecs whose name begins with "OMX.google" as 1 and all others as 0.
    return codec.name.startsWith("OMX.google") ? 1
        : 0;
  }

  @Override
  public ResultHolder provideResult() {
    return null;
  }

  @Override
  public void destroy(Object object) {
    WebViewContext wv = (WebViewContext) object;
    wv.destroy();
  }

  @Override
  public void onEvent(Object obj) {
    FailureListener listener = (FailureListener) obj;
    listener.onFailure();
  }

  @Override
  public void onError(Throwable t) {}
}
