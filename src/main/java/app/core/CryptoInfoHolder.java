/*
 * Mutable per-sample record: a MediaCodec.CryptoInfo plus size, offset, flags and presentation
 * time.
 */
package app.core;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
   public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
   public long presentationTimeUs;
   public int size;
   public int offset;
   public int flags;
}
