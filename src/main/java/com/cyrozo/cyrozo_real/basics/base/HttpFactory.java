/*
 * Wraps one shared OkHttpClient behind static helpers: each request goes through target for its
 * URL, picks up the common headers and an optional sign header, and is enqueued. OkHttp calls back
 * on its own threads, so results, errors and download progress are all reposted through
 * mainHandler. Parameter maps become sorted form strings (formOf) or JSON (JsonFactory).
 */
package com.cyrozo.cyrozo_real.basics.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrozo.cyrozo_real.basics.utils.MD5Util;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述: OkHttp网络请求。回调都在主线程。
 * "NoSign" requests go as they are; the others carry a "sign" header, the MD5 of their content and the
 * sign key. The setting Super_Http_Server, when set, names the server every request goes to: scheme,
 * host and port are taken from it, path and query are kept, and a path with no host is sent to it.
 */
public class HttpFactory {
    private static final String SERVER_KEY = "Super_Http_Server";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String FORM = "application/x-www-form-urlencoded";
    private static HttpFactory instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so setLogLevel can switch logging after the client is built.
     */
    private final LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
    /**
     * Added to every request as it is built; addHeaders replaces values of keys already present,
     * and builder skips null values.
     */
    private final Map<String, String> headers = new HashMap<>();
    private Context context;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized HttpFactory getInstance() {
        if (instance == null) {
            instance = new HttpFactory();
        }
        return instance;
    }

    public void setLogLevel(boolean debug) {
        loggingInterceptor.setShowLog(debug);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addHeaders(Map<String, String> map) {
        headers.putAll(map);
    }

    public static void getDataAsync(String url, ResultCallback<String> callback) {
        getInstance().send(url, null, null, true, callback);
    }

    public static void getDataAsyncNoSign(String url, ResultCallback<String> callback) {
        getInstance().send(url, null, null, false, callback);
    }

    public static void getDataAsyncNoSign(String url, Map<String, Object> params, ResultCallback<String> callback) {
        getInstance().send(withQuery(url, params), null, null, false, callback);
    }

    public static void postDataAsync(String url, Map<String, Object> params, ResultCallback<String> callback) {
        getInstance().send(url, formOf(params), FORM, true, callback);
    }

    public static void postDataAsync(String url, String body, ResultCallback callback) {
        getInstance().send(url, body, JSON, true, callback);
    }

    public static void postDataAsyncNoSign(String url, Map<String, Object> params, ResultCallback<String> callback) {
        getInstance().send(url, formOf(params), FORM, false, callback);
    }

    public static void postDataAsyncNoSign(String url, Map<String, Object> params, ResultCallback<String> callback, String contentType) {
        // Any content type containing "json" gets the map as JSON; every other type gets a form
        // body, whatever the type says.
        String body = contentType.contains("json") ? JsonFactory.getInstance().toJson(params) : formOf(params);
        getInstance().send(url, body, contentType, false, callback);
    }

    public static void postDataAsyncNoSign(String url, String body, ResultCallback<String> callback, String contentType) {
        getInstance().send(url, body, contentType, false, callback);
    }

    public static void postDataAsyncJsonNoSign(String url, Map<String, Object> params, ResultCallback<String> callback) {
        getInstance().send(url, JsonFactory.getInstance().toJson(params), JSON, false, callback);
    }

    /**
     * Downloads into destDir under the url's file name. The bytes go to "<name>.tmp" first; a tmp
     * file left by an earlier try is resumed with a Range request. onResponse gets the file's path.
     */
    public static void downloadFileAsync(String url, String destDir, DownloadResultCallBack<String> callback) {
        HttpFactory factory = getInstance();
        // The name is what follows the last slash, minus any query: a url ending in
        // /apk/game.apk?v=2 saves to game.apk, via game.apk.tmp.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf('?'));
        }
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, name);
        File tmp = new File(dir, name + ".tmp");
        // length is 0 when no tmp file exists, so a first try sends no Range header; 1000 bytes on
        // disk sends bytes=1000-.
        long done = tmp.length();
        Request.Builder builder = factory.builder(url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        Request request = builder.build();
        factory.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                factory.mainHandler.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // one download at a time into the same file
                synchronized (file.getAbsolutePath().intern()) {
                    // The lock is the interned path, one object for all equal paths, so two
                    // downloads of one file save in turn.
                    save(response);
                }
            }

            private void save(Response response) {
                try (InputStream in = response.body().byteStream()) {
                    // 206 means the Range was honoured and bytes are appended; any other status
                    // starts tmp over from 0, discarding the earlier part.
                    boolean append = response.code() == 206;
                    long current = append ? done : 0;
                    // Resuming after 1000 bytes with 500 left gives total 1500; when the length is
                    // unknown OkHttp reports -1, so total falls one short of the offset.
                    long total = current + response.body().contentLength();
                    try (FileOutputStream out = new FileOutputStream(tmp, append)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            final long progress = current;
                            // A final copy for the lambda; one progress post per buffer read of up
                            // to 8192 bytes.
                            factory.mainHandler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // Any earlier file of that name is removed before tmp takes its place; a
                    // failed rename goes to onError and tmp stays for a later resume.
                    file.delete();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename " + tmp);
                    }
                    factory.mainHandler.post(() -> callback.onResponse(file.getAbsolutePath()));
                } catch (IOException e) {
                    factory.mainHandler.post(() -> callback.onError(request, e));
                }
            }
        });
    }

    /**
     * A null body means GET; otherwise POST with the given content type. The callback is untyped
     * here, so any ResultCallback receives the body as a String.
     */
    private void send(String url, String body, String contentType, boolean sign, ResultCallback callback) {
        Request.Builder builder = builder(url);
        if (sign) {
            // The signed text is the body, or with no body the url as the caller gave it, before
            // target rewrites it, followed by Constant.SIGN.
            builder.header("sign", MD5Util.MD5Encode((body != null ? body : url) + Constant.SIGN));
        }
        if (body != null) {
            builder.post(RequestBody.create(body, MediaType.parse(contentType)));
        }
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status reaches onResponse with its body, a 404 or 500 included; callers
                    // judge success from the body's content, as PayCallback does with code.
                    String result = response.body().string();
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(request, e));
                }
            }
        });
    }

    private Request.Builder builder(String url) {
        Request.Builder builder = new Request.Builder().url(target(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static String target(String url) {
        // The setting is read through SuperUtil.getManifest on every request.
        String server = SuperUtil.getManifest(SERVER_KEY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl given = HttpUrl.parse(url);
        // Only the fragment is lost; trailing slashes are stripped from the server and the url's
        // path appended, so a server path prefix survives: server .../v1/ with path /pay gives
        // .../v1/pay.
        String pathAndQuery = given != null ? given.encodedPath() + (given.encodedQuery() != null ? "?" + given.encodedQuery() : "")
                : (url.startsWith("/") ? url : "/" + url);
        return server.replaceAll("/+$", "") + pathAndQuery;
    }

    private static String withQuery(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // A url that already has a query is extended with &, so ...?a=1 with {b:2} gives
        // ...?a=1&b=2.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        sb.append(formOf(params));
        return sb.toString();
    }

    private static String formOf(Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        // The TreeMap sorts keys, so equal maps always give the same body and sign; a null key
        // throws, and a null value is sent as the text "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        FormBody body = form.build();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            // FormBody has already percent-encoded each name and value; the pairs are joined by
            // hand because only the string is sent.
            sb.append(i == 0 ? "" : "&").append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        return sb.toString();
    }

    /**
     * Both methods run on the main thread; the request in onError carries the url after target
     * rewrote it.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * onProgress may be called many times before the final onResponse or onError.
     */
    public abstract static class DownloadResultCallBack<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T filePath);

        public abstract void onProgress(long current, long total);
    }
}
