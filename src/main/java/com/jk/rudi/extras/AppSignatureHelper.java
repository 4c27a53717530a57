/*
 * Computes short hashes of the running app's signing certificates. getAppSignatures reads the
 * package's signatures through the wrapped Context and passes each one, with the package name, to
 * hashPackageSignature. It collects the 11-character results. A missing package or missing SHA-256
 * support gives fewer or no entries rather than an exception.
 */
package com.jk.rudi.extras;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public static final String LOG_TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Returns an empty list, never null, when the package lookup fails. Otherwise it holds one
     * entry per signature, minus any signature that failed to hash.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignatures = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hashPackageSignature(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignatures.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Unable to find package to obtain hash.", e);
        }
        return appSignatures;
    }

    // Builds an 11-character hash from the first 9 bytes of SHA-256("<package> <signature>").
    private static String hashPackageSignature(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // Flag value 3 is Base64.NO_PADDING | NO_WRAP. The 9 digest bytes are 72 bits, which
            // encode to exactly 12 characters, and only the first 11 are kept.
            String hash = Base64.encodeToString(Arrays.copyOfRange(messageDigest.digest(), 0, 9), 3).substring(0, 11);
            Log.e(LOG_TAG, String.format("pkg: %s -- hash: %s", packageName, hash));
            return hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, "hash:NoSuchAlgorithm", e);
            return null;
        }
    }
}
