/*
 * Mutable holder for a byte array reference that callers may replace.
 */
package app.core;

public final class ByteArrayHolder {
   public byte[] data;

   public ByteArrayHolder(byte[] data) {
      this.data = data;
   }
}
