/*
 * Bundles Android helpers: service start, stop and bind, receiver registration and in-package
 * broadcasts, signing-certificate fingerprints, device and advertising identifiers, and config
 * lookup. Config values resolve in layers: getManifest asks getAssetsQpConfig, which checks the
 * static tempMsg map, then the qp-config.json asset, and only when that yields nothing reads the
 * app's manifest meta-data. The Application used for asset reads is captured once by reflection in
 * the static initializer, so config lookups need no Context argument. Broadcast senders stamp
 * every intent with this package and a CHANNEL_ID extra obtained through getManifest.
 */
package com.cyrozo.cyrozo_real.basics.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import appinfo.AdIdHelper;
import appinfo.ManifestReader;

/**
 * sdk基于及外部业务方使用的工具类
 *
 */
public class SuperUtil {

    /**
     * Shared cache of config values: setManifest writes overrides here and getAssetsQpConfig
     * stores each non-empty asset value, so later lookups skip the file.
     */
    public static Map<String, String> tempMsg = new HashMap<String, String>();

    private static Application application;
    static {
        // The first reflective lookup may yield null or fail; the null case is turned into an
        // exception so both paths reach the second lookup, and finally stores whatever was found,
        // which can still be null.
        Application app = null;
        try {
            app = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            application = app;
        }
    }

    /**
     * 绑定服务
     */
    public static void bind_service(Context context, String class_name, ServiceConnection connect) {
        bind_service_action(context, null, class_name, connect);
    }

    public static void bind_service_action(Context context, String action, String class_name, ServiceConnection connect) {
        if (context == null || (action == null && class_name == null)) {
            return;
        }
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (class_name != null) {
            intent.setClassName(context, class_name);
        }
        // BIND_AUTO_CREATE creates the service if it is not already running; a null context or
        // having neither action nor class returns without binding.
        context.bindService(intent, connect, Context.BIND_AUTO_CREATE);
    }

    /**
     * 终止广播
     */
    public static void end_broadcast(BroadcastReceiver receiver) {
        // Only meaningful while handling an ordered broadcast, where it keeps lower-priority
        // receivers from getting the intent.
        receiver.abortBroadcast();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getMD5Signature(Context context) {
        try {
            // Only the first signing certificate is hashed. Each digest byte becomes two uppercase
            // hex digits with no separators, so the 16-byte MD5 digest gives 32 characters; a byte
            // 0x0A yields "A", which the padding below turns into "0A". Returns null when the
            // package or algorithm lookup fails.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature);
            StringBuilder fingerprint = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    fingerprint.append("0");
                }
                fingerprint.append(appendString);
            }
            return fingerprint.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getManifest(String str) {
        // tempMsg or asset values win; a key set to "" by setManifest still falls through to the
        // meta-data read below.
        String value = getAssetsQpConfig(str);
        if (TextUtils.isEmpty(value)) {
            Application app = getApplication();
            if (ManifestReader.instance == null) {
                // Double-checked creation of the shared ManifestReader, locking on a string
                // literal; the reader is built from the reflected Application.
                synchronized ("vIHjuUYmKmj.pdQYQaNUx") {
                    if (ManifestReader.instance == null) {
                        ManifestReader.instance = new ManifestReader(app);
                    }
                }
            }
            ManifestReader reader = ManifestReader.instance;
            Bundle metaData;
            try {
                metaData = reader.packageManager.getApplicationInfo(reader.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (Exception e) {
                e.printStackTrace();
                metaData = null;
            }
            // Meta-data values found here are returned but not written to tempMsg, so each call
            // repeats the PackageManager query; a missing key gives "" rather than null.
            if (metaData != null && metaData.containsKey(str)) {
                value = metaData.get(str).toString();
            } else {
                value = "";
            }
        }
        return value;
    }

    public static String getSHA1Signature(Context context) {
        try {
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            // Same as getMD5Signature but with SHA1 and colons between bytes: 20 bytes give 40 hex
            // digits plus 19 colons, 59 characters.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature);
            StringBuilder fingerprint = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    fingerprint.append("0");
                }
                fingerprint.append(appendString);
                if (i != digest.length - 1) {
                    fingerprint.append(":");
                }
            }
            return fingerprint.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备信息，用于设备唯一性和封禁设备
     */
    public static String getSuperDeviceInfo(Context appContext) {
        return getUTDID(appContext);
    }

    public static String getUTDID(Context context) {

        String adid = null;

        // An id saved under "adid" in SpUtil is returned directly, so the lookup below runs only
        // until one succeeds.
        adid = SpUtil.getString(context, "adid", "");

        if (TextUtils.isEmpty(adid)) {
            try {
                Log.i("Api",":"+isGoogleServicesAvailable(context));
                // When the package is present the fetched id is persisted; otherwise the fixed
                // placeholder is returned without saving, so the check repeats on every call. Any
                // exception from the fetch or save is rethrown unchecked.
                if (isGoogleServicesAvailable(context)) {
                    adid = AdIdHelper.fetchId(context);
                    SpUtil.put(context,"adid",adid);
                }else{
                    adid = "0000-0000-0000-0000-0000";
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return adid;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isGoogleServicesAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks only for basic package info; the lookup throwing NameNotFoundException
            // is the sole signal that the package is absent.
            pm.getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 初始化注册Broadcast
     */
    public static void register_broadcast(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        // A filter with no actions would never match, so it is rejected up front.
        if (context == null || filter == null || filter.countActions() == 0) {
            return;
        }
        try {
            // The flags overload exists from API 26 (O), so older versions use the four-argument
            // call; RECEIVER_NOT_EXPORTED asks that only this app's broadcasts reach the receiver.
            // Registration failures are logged and swallowed, so callers cannot tell whether it
            // succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
            }
        } catch (Exception e) {
            errorlog.ErrorLog errorLog = errorlog.ErrorLogHolder.instance;
            String message = "注册广播：" + e.toString();
            Log.e("SuperUtil", message);
        }
    }

    /**
     * 发送广播
     */
    private static void send_broadcast(Context context, String action, String class_name, Map<String, Serializable> mapdata) {
        if (context == null || (action == null && class_name == null)) {
            return;
        }
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (class_name != null) {
            intent.setClassName(context, class_name);
        }
        // Extras are added before CHANNEL_ID, so a mapdata entry with that key is overwritten by
        // the manifest value.
        if (mapdata != null && mapdata.size() > 0) {
            for (Map.Entry<String, Serializable> entry : mapdata.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Restricting the intent to this package means only receivers in this app get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("CHANNEL_ID", getManifest("Super_Channe_ID"));
        context.sendBroadcast(intent);
    }

    private static void send_ordered_broadcast(Context context, String action, String class_name, Map<String, Serializable> mapdata, String receiverPermission) {
        if (context == null || (action == null && class_name == null)) {
            return;
        }
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (class_name != null) {
            intent.setClassName(context, class_name);
        }
        if (mapdata != null && mapdata.size() > 0) {
            for (Map.Entry<String, Serializable> entry : mapdata.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra("CHANNEL_ID", getManifest("Super_Channe_ID"));
        // A null receiverPermission, as passed by the three-argument overload, lets any receiver
        // within the package take part.
        context.sendOrderedBroadcast(intent, receiverPermission);
    }

    public static void setManifest(String key, String value) {
        // Overrides take effect on the next getAssetsQpConfig or getManifest call, since tempMsg
        // is checked before the asset file.
        tempMsg.put(key, value);
    }

    public static void start_service(Context context, String class_name, String action) {
        // Returns quietly unless there is a context and at least one of class name or action;
        // stop_service keeps the same rule.
        if (context == null || (class_name == null && action == null)) {
            return;
        }
        Intent intent = new Intent();
        if (class_name != null) {
            intent.setClassName(context, class_name);
        }
        if (action != null) {
            intent.setAction(action);
        }
        context.startService(intent);
    }

    public static void start_service_action(Context context, String action) {
        start_service(context, null, action);
    }

    public static void stop_service(Context context, String class_name, String action) {
        if (context == null || (class_name == null && action == null)) {
            return;
        }
        Intent intent = new Intent();
        if (class_name != null) {
            intent.setClassName(context, class_name);
        }
        if (action != null) {
            intent.setAction(action);
        }
        context.stopService(intent);
    }

    public static void stop_service_action(Context context, String action) {
        stop_service(context, null, action);
    }

    public static void un_register_broadcast(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; nulls are skipped silently.
            context.unregisterReceiver(receiver);
        }
    }

    public static void unbind_service_action(Context context, ServiceConnection connect) {
        if (context == null) {
            return;
        }
        // connect is passed through as is; only a null context is screened out.
        context.unbindService(connect);
    }

    public static String getAssetsQpConfig(String key) {
        String str = "";
        // A key present in tempMsg short-circuits the asset read, even when its value is null or
        // empty.
        if (tempMsg.containsKey(key)) {
            return tempMsg.get(key);
        }
        try {
            // Reads the whole asset using the byte count from available() and parses it as a UTF-8
            // JSON object; a missing file, bad JSON or absent key leaves str as "", which is
            // returned but not cached.
            InputStream is = application.getAssets().open("qp-config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            JSONObject json = new JSONObject(new String(buffer, "UTF-8"));
            str = json.getString(key);
        } catch (Exception unused) {
        }
        if (!TextUtils.isEmpty(str)) {
            tempMsg.put(key, str);
        }
        return str;
    }

    public static String readAssetsTxt(Context context, String fileName) {
        if (context == null) {
            // The string "false" stands for both a null context and a read failure, so an asset
            // whose text is exactly "false" cannot be told apart.
            return "false";
        }
        try {
            // fileName gets ".txt" appended, e.g. "notice" opens notice.txt, and the bytes are
            // decoded as GBK, not UTF-8.
            InputStream is = context.getAssets().open(fileName + ".txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "GBK");
        } catch (IOException e) {
            return "false";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getDevicesId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the id only with READ_PHONE_STATE granted; denial, a null id or a
            // RuntimeException such as SecurityException all end in "" rather than null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm.getDeviceId() != null) {
                deviceId = tm.getDeviceId();
            }

        } catch (RuntimeException e) {
            Log.e("GET_DEVICEID", e.toString());
        }
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static void bind_service_action(Context context, String action, ServiceConnection connect) {
        bind_service_action(context, action, null, connect);
    }

    public static void start_service(Context context, String class_name) {
        start_service(context, class_name, null);
    }

    public static void stop_service(Context context, String class_name) {
        stop_service(context, class_name, null);
    }

    /**
     * 初始化注册Broadcast
     */
    public static void register_broadcast(Context context, BroadcastReceiver receiver, List<String> list_action, int priority, String broadcastPermission, Handler scheduler) {
        if (list_action == null || list_action.size() == 0 || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Priority is clamped to 0 through 1000: -5 becomes 0 and 1500 becomes 1000; the
        // three-argument overload passes 500.
        if (priority < 0) {
            priority = 0;
        } else if (priority > 1000) {
            priority = 1000;
        }
        filter.setPriority(priority);
        for (String action : list_action) {
            filter.addAction(action);
        }
        // The built filter goes through the other register_broadcast, so the same API-level choice
        // and error swallowing apply.
        register_broadcast(context, receiver, filter, broadcastPermission, scheduler);
    }

    /**
     * 发送广播
     */
    public static void send_broadcast(Context context, String action, Map<String, Serializable> mapdata) {
        send_broadcast(context, action, null, mapdata);
    }

    public static void send_ordered_broadcast(Context context, String action, Map<String, Serializable> mapdata) {
        send_ordered_broadcast(context, action, null, mapdata, null);
    }

    public static void send_ordered_broadcast(Context context, String action, Map<String, Serializable> mapdata, String receiverPermission) {
        send_ordered_broadcast(context, action, null, mapdata, receiverPermission);
    }

    public static void register_broadcast(Context context, BroadcastReceiver receiver, List<String> list_action) {
        // No permission and a null scheduler, so onReceive runs on the main thread.
        register_broadcast(context, receiver, list_action, 500, null, null);
    }
}
