/*
 * Decodes bitmaps from files, assets, content URIs, raw resources or downloaded URLs on one
 * background thread. Each result goes to an ImageView or a Glide SimpleTarget on the main thread.
 * Every public entry builds a Source that opens its stream only once the worker runs it. decode
 * reads that stream, and load wraps an ImageView in a target. Failures are only printed, and the
 * view or target is left untouched.
 */
package com.cyrozo.cyrozo_real.basics.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * 描述: 图片加载。Images are decoded off the main thread and handed to the view or target on it.
 */
public class ImageFactory {
    private static final String ASSET = "file:///android_asset/";
    /**
     * One worker thread serves every decode, so images decode one at a time in the order asked,
     * and a slow file holds back the ones queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opening is deferred so the stream is opened on the worker, not on the caller's thread.
     */
    private interface Source {
        InputStream open() throws IOException;
    }

    public static void loadImageView(Context context, File file, ImageView imageView) {
        load(() -> new java.io.FileInputStream(file), imageView);
    }

    /**
     * Takes the same path as loadImageView for a file; no separate cache is kept here.
     */
    public static void loadImageViewCache(Context context, File file, ImageView imageView) {
        loadImageView(context, file, imageView);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView) {
        // Set at once on the caller's thread, with no decode on the worker.
        imageView.setImageResource(resId);
    }

    public static void loadImageView(Context context, Uri uri, ImageView imageView) {
        load(() -> open(context, uri), imageView);
    }

    /**
     * Fetched through HttpFactory into the cache directory ("images"), then shown from there.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        HttpFactory.downloadFileAsync(url, new File(context.getCacheDir(), "images").getPath(), new HttpFactory.DownloadResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The error is only printed, and the view keeps whatever image it had.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String filePath) {
                loadImageView(context, new File(filePath), imageView);
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    public static void loadImageToBitmap(Context context, int resId, SimpleTarget<Bitmap> target) {
        decode(() -> context.getResources().openRawResource(resId), target);
    }

    public static void loadImageToBitmap(Context context, Uri uri, SimpleTarget<Bitmap> target) {
        decode(() -> open(context, uri), target);
    }

    public static void loadImageToBitmapSkipCache(Context context, File file, SimpleTarget<Bitmap> target) {
        decode(() -> new java.io.FileInputStream(file), target);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String path = uri.toString();
        if (path.startsWith(ASSET)) {
            return context.getAssets().open(path.substring(ASSET.length()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static void load(Source source, ImageView imageView) {
        decode(source, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private static void decode(Source source, SimpleTarget<Bitmap> target) {
        executor.execute(() -> {
            // try-with-resources closes the stream on the worker once decoding ends or fails.
            try (InputStream in = source.open()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Undecodable data gives a null bitmap, and then nothing is posted, so the target
                // is never called.
                if (bitmap != null) {
                    // Posted to the main looper so the target and any ImageView are touched only
                    // on the UI thread; the transition is always null.
                    mainHandler.post(() -> target.onResourceReady(bitmap, null));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
