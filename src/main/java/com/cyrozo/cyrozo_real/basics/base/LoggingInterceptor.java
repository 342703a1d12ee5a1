/*
 * Times each OkHttp call and, when logging is switched on, writes one log entry per successful
 * response. The entry holds the URL, method, elapsed milliseconds, request headers, the
 * URL-decoded POST body and the response body. intercept lets the call proceed, then hands the
 * request, response and duration to printMessage. The response body is read from a clone of its
 * buffer, so the caller still receives it whole. Backslash-u escapes in the body are turned into
 * characters by unicodeToUTF_8.
 */
package com.cyrozo.cyrozo_real.basics.base;

import android.util.Log;

import com.cyrozo.cyrozo_real.basics.logger.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 描述: OkHttp网络请求日志打印
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Off by default: until setShowLog(true) is called, printMessage returns before building
     * anything, though every call is still timed.
     */
    private boolean isShowLog = false;
    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t0 = System.nanoTime();
        Response response = chain.proceed(request);
        long t1 = System.nanoTime();
        // Nanoseconds become whole milliseconds, truncated: 1,999,999 ns gives 1 ms.
        long duration = (long) ((t1 - t0) / 1e6d);
        printMessage(request, response, duration);
        return response;
    }

    private void printMessage(Request request, Response response, long duration) {
        if(request == null){
            return;
        }

        if(!isShowLog){
            return;
        }
        // Stays empty unless the response body is read below.
        String responseBodyString = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n" + "请求链接:").append(request.url().toString()).append("\n" +
                "请求方式:").append(request.method()).append("\n" +
                "请求耗时:").append(duration).append("ms").append("\n" +
                "请求头 :" + " " + "\n").append(request.headers().toString());
        RequestBody requestBody = request.body();
        // Only POST bodies are printed, URL-decoded as UTF-8. If writing or decoding the body fails
        // (a "%" not followed by two hex digits), the parameters are dropped but the rest is still
        // logged.
        if (requestBody != null && "POST".equals(request.method())) {
            try {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                stringBuilder.append("\n" + "POST请求参数打印：").append(URLDecoder.decode(buffer.readUtf8(), "utf-8"));
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Unsuccessful or missing responses add nothing, and the whole entry, request part
        // included, is logged only inside this branch.
        if (response != null && response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            try {
                //Buffer the entire body.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // source.request above pulled the whole body into this buffer, and it is cloned before
            // reading so the bytes stay for whoever consumes the response next.
            Buffer buffer = source.buffer();
            // Falls back to UTF-8 when there is no content type or the content type names no
            // charset.
            Charset charset = StandardCharsets.UTF_8;
            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                charset = mediaType.charset();
                if (charset == null) {
                    charset = StandardCharsets.UTF_8;
                }
            }

            // An unknown length is reported as -1, so such bodies are still read; only a declared
            // empty body is skipped.
            if (contentLength != 0) {
               try {
                   Buffer clone = buffer.clone();
                   responseBodyString = clone.readString(charset);
                   stringBuilder.append("\n" +
                           "~~~~~~~~~~~~~~~~~~~~~~返回消息打印~~~~~~~~~~~~~~~~~~~~~~" + "\n")
                           .append(unicodeToUTF_8(responseBodyString));
               }catch (Exception e){
                   Log.i(TAG,"返回消息打印异常:"+e.toString());
               }
            }
            Logger.i(stringBuilder.toString());

        }

    }

    /**
     * Replaces each six-character backslash-u escape with the char whose four hex digits it
     * carries; all other characters are copied as they are.
     */
    private String unicodeToUTF_8(String result) {
        if (result == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for(int i = 0; i < result.length(); ) {
            char c = result.charAt(i);
            // An escape is decoded only when at least one more character follows it, so one that
            // ends the string is copied literally.
            if (i + 6 < result.length() && c == '\\' && result.charAt(i + 1) == 'u') {
                String temp = result.substring(i + 2, i + 6);
                try {
                    out.append((char) Integer.parseInt(temp, 16));
                } catch (NumberFormatException e) {
                    // A non-hex escape is dropped: nothing is appended for it, yet i still skips
                    // its six characters below.
                    e.fillInStackTrace();
                }
                i = i + 6;
            }else{
                out.append(result.charAt(i));
                i++;
            }
        }
        return out.toString();
    }


    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }
}
