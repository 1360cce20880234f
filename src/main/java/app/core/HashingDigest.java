/*
 * Subclasses implement hash. getDigest lazily creates one MD5 MessageDigest, held in a static
 * field and shared by all instances.
 */
package app.core;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashingDigest {

    @Nullable
    public static MessageDigest md5Digest;

    public final Object digestLock    = new Object();

    public abstract byte[] hash(String cookie);

    @Nullable
    public final MessageDigest getDigest() {
        synchronized (digestLock) {
            if (md5Digest == null) {
                // Up to two attempts are made; if both fail, null is returned and the next call
                // tries again.
                for (int i = 0; i < 2; i++) {
                    try {
                        md5Digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException ignored) {
                    }
                }
            }
            return md5Digest;
        }
    }
}
