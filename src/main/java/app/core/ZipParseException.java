/*
 * Checked exception for failures while reading zip data, built from a message, a cause or both.
 */
package app.core;

public final class ZipParseException extends Exception {
  public ZipParseException(String message) {
    super(message);
  }

  public ZipParseException(String message, Throwable cause) {
    super("IOException when reading short buff", cause);
  }

  public ZipParseException(String message, int code) {
    super(message);
  }

  public ZipParseException(String message, Throwable cause, int code) {
    super("Probably not a zip file or a corrupted zip file", cause);
  }

  /**
   * Exception's cause-only constructor takes its message from cause.toString() when the cause is
   * not null.
   */
  public ZipParseException(Throwable cause) {
    super(cause);
  }
}
