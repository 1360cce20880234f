/*
 * Encrypts strings to Base64 text and back with one AES key derived at construction from a
 * password and a salt. The constructor sets up both ciphers once. encrypt puts a fixed marker in
 * front of the text before encrypting it. decrypt checks for that marker and strips it, and turns
 * any decoding, padding or marker failure into ConfigException.
 */
package app.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implementation of {@link StringCipher} via AES/CBC/PKCS5Padding with a PBE-derived key.
 */
public final class AesStringCipher implements StringCipher {

    /**
     * Both ciphers are initialised with this array; it is 16 bytes long, the AES block size that
     * CBC needs for its IV.
     */
    private static final byte[] IV = new byte[]{
            (byte) 0x7a, (byte) 0x49, (byte) 0x5a, (byte) 0x06,
            (byte) 0x55, (byte) 0x66, (byte) 0x23, (byte) 0x70,
            (byte) 0x18, (byte) 0x24, (byte) 0x60, (byte) 0x44,
            (byte) 0x34, (byte) 0x01, (byte) 0x18, (byte) 0x4f
    };

    /**
     * Each cipher is created once and reused, because doFinal returns it to its initialised state,
     * so every call starts again from the same key and IV.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesStringCipher(String app, byte[] salt, String app2) {
        try {
            // The password is app2 followed by app, so swapping those two arguments derives a
            // different key; the derivation runs 1024 iterations for a 256-bit key.
            final PBEKeySpec pBEKeySpec = new PBEKeySpec((app2 + app).toCharArray(), salt, 1024, 256);
            Key key = SecretKeyFactory.getInstance("PBEWITHMD5AND256BITAES-CBC-OPENSSL").generateSecret(pBEKeySpec);
            // Only the derived key bytes are kept, rewrapped as a plain AES key for the two CBC
            // ciphers.
            final SecretKeySpec secret = new SecretKeySpec(key.getEncoded(), "AES");
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm or a failed key setup makes construction fail with an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String encrypt(String originalText) {
        // Null input comes back as null, while decrypt turns null or empty input into an empty
        // string.
        if (originalText == null) {
            return null;
        }
        try {
            // Insert a fake header to ensure successful decryption is a good sign.
            originalText = "com.example.flightpanel" + originalText;
            // Base64.DEFAULT output can contain line breaks; decrypt decodes with the same flag,
            // which accepts them.
            return Base64.encodeToString(encryptCipher.doFinal(originalText.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String decrypt(String encryptedText) throws ConfigException {
        if (encryptedText == null || encryptedText.length() == 0) {
            return "";
        }
        try {
            // With a wrong key or damaged ciphertext, doFinal usually fails on the padding and
            // ends in the catch below; malformed Base64 makes decode throw
            // IllegalArgumentException.
            final byte[] bytes = decryptCipher.doFinal(Base64.decode(encryptedText.getBytes(), Base64.DEFAULT));
            if (bytes == null) {
                throw new ConfigException();
            }
            // If the padding happens to pass with a wrong key, the text is very unlikely to start
            // with the marker, so the check below still rejects it. For example, encrypt("abc")
            // encrypts the marker followed by abc, and decrypt returns abc once the marker's
            // length is removed from the front.
            final String aa = new String(bytes, "UTF-8");
            // Check for fake header
            if (aa.indexOf("com.example.flightpanel") != 0) {
                throw new ConfigException();
            }
            // Remove fake header and return the string
            return aa.substring("com.example.flightpanel".length(), aa.length());
        } catch (IllegalArgumentException | IllegalBlockSizeException | UnsupportedEncodingException | BadPaddingException e) {
            throw new ConfigException();
        }
    }
}
