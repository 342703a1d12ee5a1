/*
 * Loads images into views by name, and decodes bitmaps from resources, files or assets at a
 * reduced size. Each decode method runs two passes with one Options object. The bounds-only pass
 * fills outWidth and outHeight without allocating pixels. calculateInSampleSize turns those into a
 * power-of-two factor, and the second pass decodes at that factor.
 */
package com.sellalia.sellalia_real.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.sellalia.sellalia_real.constant.Config;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按名字加载 GM 图片，以及按目标尺寸采样解码
 */
public class ImageFactory {

    /**
     * 先用已下载的图片 (Config.getResourcePath(name))，没有下载过则用同名 drawable
     */
    public static void loadImageView(Context context, ImageView imageView, String name) {
        // Config.getInstance() picks the source. If it reports the name as present, the file at
        // its resource path is decoded at full size. Otherwise the drawable id is looked up under
        // the same name.
        if (Config.getInstance().containsResources(name)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(Config.getInstance().getResourcePath(name)));
        } else {
            imageView.setImageResource(MResource.getIdByName(context, "drawable", name));
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromAssetsFile(AssetManager assets, String path, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The asset is opened twice because the bounds pass consumes the stream. Each stream is
        // closed by its try-with-resources block.
        try (InputStream in = assets.open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * 2 的幂次采样率：取最大的一个，使采样后宽高仍大于要求的尺寸
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubling stops once halving again would bring either side to or below its requested
        // size. Example: 1600x1200 with 400x300 requested gives 2, because the next step of 4
        // makes the width 400, which is not greater than 400. With unknown bounds (outWidth 0) the
        // loop never runs and 1 is returned.
        while (options.outWidth / (inSampleSize * 2) > reqWidth && options.outHeight / (inSampleSize * 2) > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
