/*
 * Static helpers for an SDK. It resolves the Application by reflection at class load and reads
 * configuration values through an override map in front of an assets JSON file and SdkManager. It
 * also derives signature and advertising identifiers and wraps Context calls for broadcasts,
 * receivers and services. Overloads without a Context get one from SuperHelper.geApi() and forward
 * to the fullest overload, which does the null checks and builds the Intent or IntentFilter. Every
 * broadcast sent here is limited to the app's own package and carries a CHANNEL_ID extra read
 * through getManifest.
 */
package com.cyrozo.cyrozo_real.superutil;

import SdkResources.SdkManager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.utils.SpUtil;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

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

import SdkHelpers.AdIdHelper;

public class SuperUtil {

    /**
     * The current {@link Application}
     */
    private static Application application;

    /**
     * load the application object when class is loading
     */
    static {
        // AppGlobals.getInitialApplication is tried first, and a null result is turned into an
        // exception so the catch falls back to ActivityThread.currentApplication. The finally
        // block stores whatever was found, which is null when both lookups fail; getApplication
        // and getAssetsQpConfig then see null.
        Application application = null;
        try {
            try {
                application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
                if (application == null) {
                    throw new IllegalStateException("Static initialization of Applications must be on main thread.");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } finally {
            SuperUtil.application = application;
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * in-memory cache of configuration values
     */
    public static Map<String, String> tempMsg = new HashMap<>();


    /**
     * return SuperHelper.geApi().getContext()
     *
     * @return SuperHelper.geApi().getContext()
     */
    private static Context getContext() {
        // Every overload without a Context relies on this, so those overloads work only once
        // SuperHelper.geApi() can supply a context.
        return SuperHelper.geApi().getContext();
    }

    /**
     * get application signature
     *
     * @param context context
     * @return signature
     */
    public static String getMD5Signature(Context context) {
        String str = null;

        try {
            // Only the first signing certificate, signatures[0], is hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] digst = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(digst);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns each signed byte into 0..255, and single digits are
                // zero-padded. For example, byte 0x0A gives "0A", so the result is 32 uppercase
                // hex characters. On a lookup or digest failure the method returns null, unlike
                // the "" from EncryptedDataHolder.MD5.
                String hexString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return str;
    }


    public static String getUTDID(Context context) {
        // The advertising id is cached under "adid". Only a value obtained from AdIdHelper is
        // saved, so the fallback path runs again on every call.
        String adId = SpUtil.getString(context, "adid", "");
        if (TextUtils.isEmpty(adId)) {
            try {
                Log.i("Api", ":" + SuperUtil.isGoogleServicesAvailable(context));
                // Installation of the com.google.android.gms package alone counts as availability;
                // its version and enabled state are not checked.
                if (isGoogleServicesAvailable(context)) {
                    adId = AdIdHelper.getAdId(context);
                    SpUtil.put(context, "adid", adId);
                } else {
                    // This fixed fallback string is returned but not saved.
                    adId = "0000-0000-0000-0000-0000";
                }
            } catch (Exception e) {
                // Any failure from AdIdHelper or SpUtil reaches the caller as an unchecked
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return adId;
    }


    public static boolean isGoogleServicesAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * get user device information
     *
     * @param context context
     * @return user device id
     */
    public static String getSuperDeviceInfo(Context context) {

        return getUTDID(context);
    }

    /**
     * @param key request key
     * @return request value
     */
    public static String getManifest(String key) {
        // Lookup order is the tempMsg entry, then qp-config.json in assets, then SdkManager. An
        // empty string counts as absent, so even an empty value put by setManifest falls through
        // to SdkManager.
        String config = getAssetsQpConfig(key);
        if (!TextUtils.isEmpty(config)) {
            return config;
        } else {
            return SdkManager.getInstance(getApplication()).getValue(key);
        }
    }

    /**
     * @param key  request key
     * @param item request value
     */
    public static void setManifest(String key, String item) {
        // Entries here take precedence over the assets file, because getAssetsQpConfig checks
        // tempMsg before reading it.
        tempMsg.put(key, item);
    }


    /**
     * query value
     *
     * @param key request key
     * @return request value
     */
    public static String getAssetsQpConfig(String key) {
        String itemMeg = "";
        // A cached hit, from setManifest or an earlier file read, is returned without touching
        // assets.
        if (tempMsg.containsKey(key)) {
            return tempMsg.get(key);
        }
        try {
            // The whole file is read and parsed again on every cache miss. A missing file, a
            // missing key or a null application all land in the empty catch, and the method
            // returns "".
            InputStream inputStream = application.getAssets().open("qp-config.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            String result = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(result);
            itemMeg = jsonObject.getString(key);
            // Only non-empty values are cached, so a key absent from the file causes the file to
            // be read again on the next lookup.
            if (!TextUtils.isEmpty(itemMeg)) {
                tempMsg.put(key, itemMeg);
            }
        } catch (Exception e) {
        }
        return itemMeg;
    }


    /**
     * read the content of the file in Assets
     *
     * @param context  context
     * @param fileName assets name
     * @return content of the file
     */
    public static String readAssetsTxt(Context context, String fileName) {
        // Opens fileName with ".txt" appended, so callers pass the name without an extension. The
        // bytes are decoded as GBK rather than UTF-8. On an IOException it returns the literal
        // text "false", which callers cannot tell apart from a file whose content is false.
        try {
            // get file input stream
            InputStream inputStream = context.getAssets().open(fileName + ".txt");
            // number of bytes in the file
            int length = inputStream.available();
            // instantiate the array of byte type
            byte[] buffer = new byte[length];
            // read the file into the buffer
            inputStream.read(buffer);
            // close stream
            inputStream.close();
            // decode the bytes as GBK
            return new String(buffer, "GBK");
        } catch (IOException e) {
            Log.e(Constant.tagError, "code:4000Assets文件获取异常");
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * judge whether the object is empty
     *
     * @param obj object
     * @return whether the object is empty
     */
    public static boolean isEmpty(String obj) {
        // True only for null or zero length; a string of spaces counts as non-empty.
        return (obj == null || obj.isEmpty());
    }


    /**
     * Unsubscribe broadcast
     *
     * @param broadcastReceiver input broadcast instance
     */
    public static void un_register_broadcast(BroadcastReceiver broadcastReceiver) {
        un_register_broadcast(getContext(), broadcastReceiver);
    }

    /**
     * Unsubscribe broadcast
     *
     * @param context           context
     * @param broadcastReceiver input broadcast instance
     */
    public static void un_register_broadcast(Context context, BroadcastReceiver broadcastReceiver) {
        // Null arguments are ignored silently, while unregistering a receiver that is not
        // registered still throws from unregisterReceiver.
        if (context == null || broadcastReceiver == null) {
            return;
        }
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Subscribe broadcast
     *
     * @param broadcastReceiver dynamic broadcast instance
     * @param intentFilter      filter instance
     * @param permission        permission declaration
     */
    public static void register_broadcast(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission) {
        register_broadcast(getContext(), broadcastReceiver, intentFilter, permission, null);
    }

    /**
     * Subscribe broadcast
     *
     * @param context           context
     * @param broadcastReceiver dynamic broadcast instance
     * @param intentFilter      filter instance
     * @param permission        permission declaration
     * @param handler           handler
     */
    public static void register_broadcast(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler) {
        // A filter with no actions could match nothing, so registration is skipped, as it is for a
        // null context or filter.
        if (context == null || intentFilter == null || intentFilter.countActions() == 0) {
            return;
        }

        try {
            // On API O and above the receiver is always registered with RECEIVER_NOT_EXPORTED, so
            // it takes broadcasts only from this app or the system. Any exception from
            // registration is swallowed and goes unreported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscribe broadcast
     *
     * @param context           context
     * @param broadcastReceiver dynamic broadcast instance
     * @param intentFilter      filter instance
     * @param permission        permission declaration
     * @param handler           Handler used to schedule event delivery. If null is transmitted, it will be delivered to the main thread of the application.
     * @param flags             receiver flags, such as Context.RECEIVER_EXPORTED or Context.RECEIVER_NOT_EXPORTED
     */
    public static void register_broadcast(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        if (context == null || intentFilter == null || intentFilter.countActions() == 0) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The caller's flags are used only on O and above; older versions take the
                // four-argument call and drop them.
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscribe broadcast
     *
     * @param context           context
     * @param broadcastReceiver dynamic broadcast instance
     * @param list              broadcast list
     */
    public static void register_broadcast(Context context, BroadcastReceiver broadcastReceiver, List<String> list) {
        // Defaults are priority 500, no permission and no handler.
        register_broadcast(context, broadcastReceiver, list, 500, null, null);
    }

    /**
     * Subscribe broadcast
     *
     * @param broadcastReceiver dynamic broadcast instance
     * @param list              broadcast list
     */
    public static void register_broadcast(BroadcastReceiver broadcastReceiver, List<String> list) {
        register_broadcast(getContext(), broadcastReceiver, list, 500, null, null);
    }

    /**
     * Subscribe broadcast
     *
     * @param broadcastReceiver dynamic broadcast instance
     * @param list              broadcast list
     * @param permission        permission list
     */
    public static void register_broadcast(BroadcastReceiver broadcastReceiver, List<String> list, int priority, String permission) {
        register_broadcast(getContext(), broadcastReceiver, list, priority, permission, null);
    }

    /**
     * Subscribe broadcast
     *
     * @param context           context
     * @param broadcastReceiver dynamic broadcast instance
     * @param list              broadcast list
     * @param permission        permission list
     * @param handler           the handler thread that is bound to the current
     * @param priority          when broadcasting, the transmission speed from highest to lowest is 1000-> 0
     */
    public static void register_broadcast(Context context, BroadcastReceiver broadcastReceiver, List<String> list, int priority, String permission, Handler handler) {
        // A null or empty action list, or a null receiver, registers nothing.
        if (list == null || list.size() == 0 || broadcastReceiver == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();

        // Priority is clamped to 0..1000. For example, 1500 becomes 1000 and -3 becomes 0.
        if (priority < 0) {
            priority = 0;
        } else if (priority > 1000) {
            priority = 1000;
        }

        intentFilter.setPriority(priority);

        for (String item : list) {
            intentFilter.addAction(item);
        }

        // Delegates to the five-argument overload, so on O and above this receiver is also
        // registered not exported.
        register_broadcast(context, broadcastReceiver, intentFilter, permission, handler);
    }

    /**
     * send broadcast
     *
     * @param action action
     * @param map    data
     */
    public static void send_broadcast(String action, Map<String, Serializable> map) {
        // The public send overloads always pass a null packageName, so a null action makes the
        // call a silent no-op.
        send_broadcast(getContext(), action, null, map);
    }

    /**
     * Send broadcast
     *
     * @param context context
     * @param action  action
     * @param map     data
     */
    public static void send_broadcast(Context context, String action, Map<String, Serializable> map) {
        send_broadcast(context, action, null, map);
    }

    /**
     * Send ordered broadcast
     *
     * @param action action
     * @param map    data
     */
    public static void send_ordered_broadcast(String action, Map<String, Serializable> map) {
        send_ordered_broadcast(getContext(), action, null, map, null);
    }

    /**
     * send ordered broadcast
     *
     * @param context context
     * @param action  action
     * @param map     data
     */
    public static void send_ordered_broadcast(Context context, String action, Map<String, Serializable> map) {
        send_ordered_broadcast(context, action, null, map, null);
    }

    /**
     * Send ordered broadcast
     *
     * @param action     action
     * @param map        data
     * @param permission permission list
     */
    public static void send_ordered_broadcast(String action, Map<String, Serializable> map, String permission) {
        send_ordered_broadcast(getContext(), action, null, map, permission);
    }

    /**
     * Send ordered broadcast
     *
     * @param context    context
     * @param action     action
     * @param map        data
     * @param permission permission list
     */
    public static void send_ordered_broadcast(Context context, String action, Map<String, Serializable> map, String permission) {
        send_ordered_broadcast(context, action, null, map, permission);
    }

    /***
     * Send broadcast
     *
     * @param context     context
     * @param action      action
     * @param packageName package name
     * @param map         data
     */
    private static void send_broadcast(Context context, String action, String packageName, Map<String, Serializable> map) {
        // Needs an action or a class name. packageName is passed to setClassName as a class name
        // inside this app, not as another package.
        if (context == null || (action == null && packageName == null)) {
            return;
        }

        Intent intent = new Intent();

        if (action != null) {
            intent.setAction(action);
        }

        if (packageName != null) {
            intent.setClassName(context, packageName);
        }

        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Serializable> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // setPackage limits delivery to this app's receivers. CHANNEL_ID is added after the
        // caller's map, so it overwrites a caller entry with that key.
        intent.setPackage(context.getPackageName());
        intent.putExtra("CHANNEL_ID", getManifest("Super_Channe_ID"));

        context.sendBroadcast(intent);
    }

    /**
     * Send ordered broadcast
     *
     * @param context     context
     * @param action      action
     * @param packageName package name
     * @param map         data
     * @param permission  permission list
     */
    private static void send_ordered_broadcast(Context context, String action, String packageName, Map<String, Serializable> map, String permission) {
        if (context == null || (action == null && packageName == null)) {
            return;
        }

        Intent intent = new Intent();

        if (action != null) {
            intent.setAction(action);
        }

        if (packageName != null) {
            intent.setClassName(context, packageName);
        }

        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Serializable> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        intent.setPackage(context.getPackageName());
        intent.putExtra("CHANNEL_ID", getManifest("Super_Channe_ID"));

        // Receivers run one at a time in IntentFilter priority order, and one can stop delivery
        // with end_broadcast. A non-null permission limits delivery to receivers holding it.
        context.sendOrderedBroadcast(intent, permission);
    }

    /**
     * Bind service
     *
     * @param action            action
     * @param serviceConnection service callback instance
     */
    public static void bind_service_action(String action, ServiceConnection serviceConnection) {
        bind_service_action(getContext(), action, serviceConnection);
    }

    /**
     * Bind service
     *
     * @param context           context
     * @param action            action
     * @param serviceConnection service callback instance
     */
    public static void bind_service_action(Context context, String action, ServiceConnection serviceConnection) {
        bind_service_action(context, action, null, serviceConnection);
    }

    /**
     * packageName is used as a class name within the caller's own app.
     */
    public static void bind_service(String packageName, ServiceConnection serviceConnection) {
        bind_service(getContext(), packageName, serviceConnection);
    }

    /**
     * Bind service
     *
     * @param context           context
     * @param packageName       packageName
     * @param serviceConnection service callback instance
     */
    public static void bind_service(Context context, String packageName, ServiceConnection serviceConnection) {
        bind_service_action(context, null, packageName, serviceConnection);
    }

    /**
     * Bind service
     *
     * @param context           context
     * @param action            action
     * @param packageName       packageName
     * @param serviceConnection service callback instance
     */
    public static void bind_service_action(Context context, String action, String packageName, ServiceConnection serviceConnection) {
        // Nothing is bound unless an action or a class name is given.
        if (context == null || (action == null && packageName == null)) {
            return;
        }

        Intent intent = new Intent();

        if (action != null) {
            intent.setAction(action);
        }

        if (packageName != null) {
            intent.setClassName(context, packageName);
        }

        // BIND_AUTO_CREATE creates the service if it is not running. The boolean result of
        // bindService is discarded, so a failed bind is not reported to the caller.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /***
     * Unbind the Service component
     *
     * @param serviceConnection service callback instance
     */
    public static void unbind_service_action(ServiceConnection serviceConnection) {
        unbind_service_action(getContext(), serviceConnection);
    }

    /***
     * Unbind the Service component
     *
     * @param context           context
     * @param serviceConnection service callback instance
     */
    public static void unbind_service_action(Context context, ServiceConnection serviceConnection) {
        if (context == null) {
            return;
        }
        // Only the context is checked. unbindService throws for a connection that is not currently
        // bound.
        context.unbindService(serviceConnection);
    }

    /**
     * launch service
     *
     * @param action action
     */
    public static void start_service_action(String action) {
        start_service_action(getContext(), action);
    }

    /**
     * launch service
     *
     * @param context context
     * @param action  action
     */
    public static void start_service_action(Context context, String action) {
        start_service(context, null, action);
    }

    /**
     * launch service
     *
     * @param packageName package name
     */
    public static void start_service(String packageName) {
        start_service(getContext(), packageName);
    }

    /**
     * launch service
     *
     * @param context     context
     * @param packageName package name
     */
    public static void start_service(Context context, String packageName) {
        start_service(context, packageName, null);
    }

    /**
     * launch service
     *
     * @param context     context
     * @param packageName package name
     * @param action      action
     */
    public static void start_service(Context context, String packageName, String action) {
        // Needs a class name or an action. Both may be set on one Intent, and the class name is
        // applied first.
        if (context == null || (packageName == null && action == null)) {
            return;
        }

        Intent intent = new Intent();

        if (packageName != null) {
            intent.setClassName(context, packageName);
        }

        if (action != null) {
            intent.setAction(action);
        }

        // The ComponentName returned by startService is discarded, so a missing service is not
        // reported.
        context.startService(intent);
    }

    /**
     * stop service
     *
     * @param action action
     */
    public static void stop_service_action(String action) {
        stop_service_action(getContext(), action);
    }

    /**
     * Stops the service component
     *
     * @param context context
     * @param action  action
     */
    public static void stop_service_action(Context context, String action) {
        stop_service(context, null, action);
    }

    /**
     * stop service
     *
     * @param packageName package name
     */
    public static void stop_service(String packageName) {
        stop_service(getContext(), packageName);
    }

    /**
     * stop service
     *
     * @param context     context
     * @param packageName package name
     */
    public static void stop_service(Context context, String packageName) {
        stop_service(context, packageName, null);
    }

    /**
     * stop service
     *
     * @param context     context
     * @param packageName package name
     * @param action      action
     */
    public static void stop_service(Context context, String packageName, String action) {
        if (context == null || (packageName == null && action == null)) {
            return;
        }

        Intent intent = new Intent();

        if (packageName != null) {
            intent.setClassName(context, packageName);
        }

        if (action != null) {
            intent.setAction(action);
        }

        // The boolean result is discarded; it would say whether a matching running service was
        // stopped.
        context.stopService(intent);
    }

    /**
     * Stops the ordered broadcast this receiver is handling from reaching lower-priority
     * receivers, such as those reached through send_ordered_broadcast.
     */
    public static void end_broadcast(BroadcastReceiver broadcastReceiver) {
        broadcastReceiver.abortBroadcast();
    }
}
