/*
 * Checks that a piece of data was signed by the holder of a given RSA key. verifyPurchase rejects
 * empty input, turns the Base64 public key into a PublicKey through generatePublicKey, then passes
 * that key with the data and signature to verify. Every method is static and creates its own
 * KeyFactory or Signature, so no state is shared between calls.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    private static final String TAG = "GoogleIap/Security";

    /**
     * This key factory algorithm name.
     */
    private static final String KEY_FACTORY_ALGORITHM = "RSA";

    /**
     * This the the signature algorithm name.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key.
     * @return PublicKey
     * @throws IOException if the key specification is invalid.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // A malformed Base64 string makes decode throw IllegalArgumentException, which is not
            // caught here and so propagates to the caller.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure; other encodings
            // fail with InvalidKeySpecException.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            // A bad key format becomes the checked IOException declared by this method and by
            // verifyPurchase, unlike a missing algorithm, which is unchecked.
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey  public key associated with the developer account
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that cannot be decoded counts as a mismatch, not an error, so verify
            // throws only when the algorithm itself is unavailable.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        final boolean verify;
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes() encodes with the platform default charset, so these are the bytes whose
            // signature is checked.
            sig.update(signedData.getBytes());
            verify = sig.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            // "SHA1withRSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key that cannot be used for verification, or a malformed signature block, also
            // gives false instead of an exception.
            return false;
        }
        if (!verify) {
            return false;
        }
        return true;
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // A null or empty argument returns false before any key parsing, so generatePublicKey
        // never receives empty input from here.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            Log.d(TAG, "verifyPurchase() called with: base64PublicKey = [" + base64PublicKey + "], signedData = [" + signedData + "], signature = [" + signature + "]");
            Log.w(TAG, "购买验证失败,数据丢失");
            return false;
        }
        // A malformed key throws IOException out of this method, while a signature that does not
        // match returns false.
        PublicKey key = Security.generatePublicKey(base64PublicKey);
        return Security.verify(key, signedData, signature);

    }

}
