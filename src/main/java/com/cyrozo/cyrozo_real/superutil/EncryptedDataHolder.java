/*
 * Keeps a Triple DES key and IV for the game's API in memory and in a private SharedPreferences
 * file, and uses them to encrypt and decrypt Base64 text. The getters load lazily from
 * preferences. When either value is empty, checkKeys or encode starts an asynchronous fetch, and
 * its KeyResponseCallback writes the results back through setApiKey and setApiCi. Because the
 * fetch is asynchronous, calls made before it finishes still see empty keys and get empty strings
 * back.
 */
package com.cyrozo.cyrozo_real.superutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import SdkHelpers.DesCbcUtil;

public class EncryptedDataHolder {
    /**
     * volatile lets the double-checked lock in getInstance see a fully built instance without
     * entering the synchronized block.
     */
    private static volatile EncryptedDataHolder sInstance;
    private static final String encoding = "UTF-8";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * An empty string here means not yet loaded, so the getters read preferences again on every
     * call until a non-empty value has been stored.
     */
    private String apiKey = "";
    private String ciKey = "";

    private Context context;
    private static final String KEY_STORE_ALIAS = "new_ecs"; // preferences file name
    private static final String KEY_API_KEY = "api_key";     // api key
    private static final String KEY_API_CI = "api_ci";       // api ci

    public EncryptedDataHolder(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(KEY_STORE_ALIAS, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
    }

    /**
     * Preferences are consulted only while the cached value is empty. For example, if nothing is
     * saved, the first call stores "" and the next call reads preferences again.
     */
    private String getApiCi() {
        if (TextUtils.isEmpty(ciKey)) {
            ciKey = pref.getString(KEY_API_CI, "");
        }
        return ciKey;
    }

    private String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = pref.getString(KEY_API_KEY, "");
        }
        return apiKey;
    }

    /**
     * Double-checked locking. On API levels below M no instance is ever created, so this returns
     * null there on every call and callers must handle that.
     */
    public static EncryptedDataHolder getInstance(Context mContext) {
        if (sInstance == null) {
            synchronized (EncryptedDataHolder.class) {
                if (sInstance == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sInstance = new EncryptedDataHolder(mContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Check whether the key exists
     */
    public void checkKeys() {
        // Only schedules the request and returns at once; the keys are not available until
        // KeyResponseCallback has run.
        if (TextUtils.isEmpty(getApiKey()) || TextUtils.isEmpty(getApiCi())) {
            Log.e(EncryptedDataHolder.class.getName(), "EncryptedDataHolder encode error : {key is Null，Do Check it！}");
            requestKeys();
        }
    }

    /**
     * request secret key
     */
    public void requestKeys() {
        String url = "https://api-v1.keyserver.example/index/getSecretKey?gameId=" + SuperUtil.getManifest("Super_Game_ID");
        Log.e(EncryptedDataHolder.class.getName(), "request Keys ，Now！");
        HttpFactory.getDataAsync(url, new KeyResponseCallback(EncryptedDataHolder.this));
    }

    /**
     * save the parameter `ciKey`
     *
     * @param s param value
     */
    public void setApiCi(String s) {
        // The field is set before persisting so that getApiCi sees the new value immediately, even
        // before the preference write lands.
        ciKey = s;
        editor.putString(KEY_API_CI, ciKey);
        editor.apply();
        editor.commit();
    }

    /**
     * save the parameter `apiKey`
     *
     * @param s param value
     */
    public void setApiKey(String s) {
        apiKey = s;
        editor.putString(KEY_API_KEY, apiKey);
        editor.apply();
        editor.commit();
    }

    /**
     * encode for md5
     *
     * @param info content
     * @return encode content
     */
    public String MD5(String info) {
        // Returns "" when MD5 is unavailable; info.getBytes() uses the platform default charset.
        String tmp = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(info.getBytes());
            byte b[] = messageDigest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                int x = b[i];
                // Maps each signed byte to 0..255 and zero-pads single digits. For example, byte
                // -1 becomes 255, giving "ff", and byte 5 gives "05", so the result is 32
                // lowercase hex characters.
                if (x < 0) {
                    x += 256;
                }
                if (x < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(x));
            }
            tmp = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }

        return tmp;
    }

    /**
     * decode for desede/cbc/PKCS5padding
     *
     * @param encData data needed to decode
     * @return decoded data
     */
    public String decode(String encData) {
        String decoderStr = "";
        try {
            // decode data
            DESedeKeySpec dks = new DESedeKeySpec(getApiKey().getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("desede");

            SecretKey key = skf.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            // CBC mode for Triple DES needs an 8-byte IV; any other length makes cipher.init
            // throw, which also ends in "".
            IvParameterSpec ips = new IvParameterSpec(getApiCi().getBytes());

            cipher.init(Cipher.DECRYPT_MODE, key, ips);

            // Expects NO_WRAP Base64 ciphertext and reads the plaintext as UTF-8, mirroring
            // encode.
            decoderStr = new String(cipher.doFinal(Base64.decode(encData, Base64.NO_WRAP)), encoding);
        } catch (Exception e) {
            Log.e(DesCbcUtil.class.getName(), "DesCbcUtil decode error : {}" + e.getMessage());
        }
        return decoderStr;
    }

    /**
     * encode for desede/cbc/PKCS5padding
     *
     * @param strParam data need to encode
     * @return encoded string data
     */
    public String encode(String strParam) {
        String encoderStr = "";
        try {
            // check keys
            if (TextUtils.isEmpty(getApiKey()) || TextUtils.isEmpty(getApiCi())) {
                Log.e(EncryptedDataHolder.class.getName(), "EncryptedDataHolder encode error : {key is Null，Do Check it！}");
                requestKeys();
                return "";
            }
            // encode data
            DESedeKeySpec dks = new DESedeKeySpec(getApiKey().getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("desede");

            SecretKey key = skf.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            IvParameterSpec ips = new IvParameterSpec(getApiCi().getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, key, ips);

            // Plaintext bytes are UTF-8 and the output is Base64 without line breaks, which is
            // exactly what decode expects.
            encoderStr = Base64.encodeToString(cipher.doFinal(strParam.getBytes(encoding)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(EncryptedDataHolder.class.getName(), "EncryptedDataHolder encode error : {}" + e.toString());
        }
        return encoderStr;
    }
}
