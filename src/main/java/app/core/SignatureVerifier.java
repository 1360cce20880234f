/*
 * Hashes each signing certificate the package manager reports with SHA-256, Base64-encodes the
 * digest and compares the text with RELEASE_DIGEST. The first equal certificate counts a pass in
 * checkCounter and returns true. No certificates, no match or any exception gives false.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Checks that the installed package is signed with the release certificate.
 */
public final class SignatureVerifier {
    /**
     * SHA-256 digest (Base64) of the release signing certificate. It is not part of this source,
     * so no build made from it passes the check.
     */
    private static final String RELEASE_DIGEST = "";

    /** How many checks have passed. */
    public static int checkCounter;

    public static boolean checkSignatureDigest(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            // One matching certificate is enough when the package reports several.
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                // NO_WRAP keeps line breaks out of the encoding, so equals compares the bare
                // digest text.
                if (Base64.encodeToString(digest, Base64.NO_WRAP).equals(RELEASE_DIGEST)) {
                    checkCounter++;
                    return true;
                }
            }
        } catch (Exception e) {
            // A missing package or digest algorithm fails the check.
        }
        return false;
    }
}
