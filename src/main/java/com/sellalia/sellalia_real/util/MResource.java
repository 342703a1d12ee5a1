/*
 * Looks up Android resources by name and loads images from assets, resources and files. Ids are
 * resolved either through Resources.getIdentifier or by reflection on the app's generated R nested
 * classes. Instances of those classes are cached in ResourceClass, so the class scan runs once per
 * key. The bitmap helpers decode directly or delegate decoding at a requested size to
 * ImageFactory. The load methods pass a File, Uri or resource id to the cyrozo ImageFactory and
 * put the result on an ImageView or a view background.
 */
package com.sellalia.sellalia_real.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 获取资源文件</br>
 */
public class MResource {

	/**
	 * Maps the key passed to getResourceClass to an instance of the first matching R nested class.
	 * Entries are only ever added. A failed lookup adds nothing, so it is retried on the next
	 * call.
	 */
	private static HashMap<String, Object> ResourceClass = new HashMap<String, Object>();

	/**
	 * getIdByName: 根据名字获取资源id
	 * @param context 上下文信息
	 * @param className 资源文件夹名(drawable、string)
	 * @param name 文件的名字(abc)
	 * @return: int 资源id
	 */
	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();

		// getIdentifier returns 0 when no resource of that type and name exists in the context's
		// package. The 0 is logged and still returned, so callers have to check for it.
		int res = context.getResources().getIdentifier(name, className, packageName);
		if (res == 0) {
			LogUtil.e(Constant.tagError, "getIdByName err=>  name"+ "  " + name + "  className  " + className);
		}
		return res;
	}
	
	/** 
     * getStringById: 根据给定字符串资源名称获取字符串 
     * @param context 上下文
     * @param name 自定名
     * @return 字符串
     */  
    public static String getStringById(Context context, String name) {
		// A missing name yields id 0, and getString(0) throws Resources.NotFoundException rather
		// than returning null.
		return context.getResources().getString(MResource.getIdByName(context, "string", name));
	}

	/**
	 * getResourceData: 获取资源集合中相应的id
	 * @param context 上下文
	 * @param className 资源集合名称(drawable、anim、string等)
	 * @param name 相应的数据
	 * @return: Object 具体的资源id,获取失败返回null
	 */
	public static Object getResourceData(Context context, String className, String name) {
		Object object = null;
		try {
			// getResourceClass can return null; getClass() then throws NullPointerException, which
			// the catch turns into a null result.
			Class cls = getResourceClass(context, className).getClass();
			Field localField = cls.getField(name);
			// R fields are static, so the argument to get is ignored. The result is the boxed int
			// id, e.g. className "drawable" and name "icon" return R.drawable.icon as an Integer.
			object = localField.get(cls);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			if (object == null) {
				return null;
			}
			return object;
		}
	}

	/**
	 * getResourceClass: 获取相应名字的类(R.对应名字的类)
	 * @param context 上下文
	 * @param string 对应的名
	 * @return: Object 相应名字的类
	 */
	private static Object getResourceClass(Context context, String string) {
		Object object = null;
		if (ResourceClass.containsKey(string)) {
			object = ResourceClass.get(string);
			return object;
		}
		try {
			String path = context.getPackageName();
			Class cls;
			// Loads the R class of the context's package by name. If no such class exists,
			// ClassNotFoundException is caught and null is returned.
			cls = Class.forName(path + ".R");
			Class[] classes = cls.getClasses();
			for (int i = 0; i < classes.length; i++) {
				int modifiers = classes[i].getModifiers();
				String className = classes[i].getName();
				// The test is a substring match on the fully qualified nested class name, e.g. key
				// "string" matches a name ending in "R$string". When several names contain the
				// key, the first static one in getClasses order wins.
				if ((!Modifier.toString(modifiers).contains("static")) || (!className.contains(string))) {
					continue;
				}
				// This needs a public no-argument constructor. The instance is cached, and
				// getResourceData uses only its Class.
				object = classes[i].getConstructor().newInstance();
				ResourceClass.put(string, object);
				return ResourceClass.get(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (object == null) {
				return null;
			}
			return object;
		}
		// Reached when no nested class matches; null is returned and nothing is cached.
		return object;
	}

	/*
	 * 没有压缩的
	 * */
	/**获取bitmap类型资源，处理原生加载bitmap的oom 
	 * getAssetsBitmapResource: 获取为bitmap类型资源并设置图片的大小 
	 * @param activity 所在的activity 
	 * @param assetsPath asset文件路径 
	 * @return bitmap类型数据,获取失败则返回null 
	 */  
	public static Bitmap getAssetsBitmapResource(Activity activity,String assetsPath){  
	    AssetManager assetManager = activity.getAssets();  
	    InputStream inputStream = null;  
	    Bitmap bitmap = null;  
	    try {  
	        // Decodes the asset at full size with no scaling. bitmap stays null when open throws
	        // IOException or when BitmapFactory cannot decode the data.
	        inputStream =  assetManager.open(assetsPath);    
	        //normal  
	        bitmap = BitmapFactory.decodeStream(inputStream);  
	        inputStream.close();  
	        //normal end  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return bitmap;  
	}


	/**
	 * Decodes resourceId through ImageFactory.decodeSampledBitmapFromResource at the caller's
	 * reqWidth and reqHeight.
	 */
	public static Bitmap getAssetsBitmapResourceDecodeFromResources(Activity activity,
																	int resourceId, int reqWidth, int reqHeight){
		WindowManager 	manager 		= (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display 		display 		= manager.getDefaultDisplay();
		Point 			displaySize 	= new Point();
		display.getSize(displaySize);

		return ImageFactory.decodeSampledBitmapFromResource(activity.getResources(), resourceId, reqWidth, reqHeight);
	}


	/**获取bitmap类型资源,但是进行重新设置大小，处理原生加载bitmap的oom
	 * getAssetsBitmapResourceDecodeFromFile: 获取为bitmap类型资源,但是进行重新设置大小
	 * @param activity 所在的activity
	 * @param assetsPath asset文件路径
	 * @param reqWidth 被重新设置的大小
	 * @param reqHeight 被重新设置的大小
	 * @return bitmap类型数据,获取失败则返回null
	 */
	public static Bitmap getAssetsBitmapResourceDecodeFromFile(Activity activity,String assetsPath, int reqWidth, int reqHeight){
        Log.e("MResource", "widthsize:" + reqWidth + ",heightsize:" + reqHeight);
        AssetManager assetManager = activity.getResources().getAssets();
        // assetsPath is handed to ImageFactory.decodeSampledBitmapFromFile as a file path, not
        // opened through the AssetManager.
        return ImageFactory.decodeSampledBitmapFromFile(assetsPath, reqWidth, reqHeight);
    }

    /**获取bitmap类型资源,但是进行重新设置大小，处理原生加载bitmap的oom
     * getAssetsBitmapResourceFromAssetsFile: 获取为bitmap类型资源,但是进行重新设置大小
     * @param activity 所在的activity
     * @param assetsPath asset文件路径
     * @param reqWidth 被重新设置的大小
     * @param reqHeight 被重新设置的大小
     * @return bitmap类型数据,获取失败则返回null
     */
    public static Bitmap getAssetsBitmapResourceFromAssetsFile(Activity activity,String assetsPath, int reqWidth, int reqHeight){
		Log.e("MResource", "widthsize:" + reqWidth + ",heightsize:" + reqHeight);
		AssetManager 	assetManager;
		assetManager 	= activity.getResources().getAssets();
    	Bitmap 			bitmap 			= null;
    	try {
			// This variant passes the AssetManager, so assetsPath is resolved among the app's
			// assets. An IOException leaves bitmap null.
			bitmap = ImageFactory.decodeSampledBitmapFromAssetsFile(assetManager, assetsPath, reqWidth, reqHeight);
		} catch (IOException e) {
			e.printStackTrace();
		}

    	return bitmap;
    }

	/**通过glide进行加载本地文件上的图片
	 * loadFileBitmapFormGlide: 通过glide进行加载本地文件上的图片
	 * @param activity 所在的activity
	 * @param imageView 所在的imageview控件
	 * @param path 对应文件的路径名
	 * @return: void
	 */
	public static void loadFileBitmapFormGlide(Activity activity, ImageView imageView, final String path) {
		// The path is wrapped in a File, so it must be a filesystem path rather than an asset
		// path.
		com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageView(activity, new File(path), imageView);
	}

	/**通过glide进行加载本地图片上的图片
	 * loadBitmapResourcesFormGlide: 通过glide进行加载本地图片上的图片
	 * @param contxt 所在的contxt
	 * @param imageView 所在的imageview控件
	 * @param resId 对应图片的资源id
	 * @return: void
	 */
	public static void loadBitmapResourcesFormGlide(final Context contxt, ImageView imageView, final int resId) {
		// Takes an id such as one from getIdByName; an id of 0 from a failed lookup is passed on
		// unchanged.
		com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageView(contxt, resId, imageView);
	}


	public static void loadBackgroundResourcesFormGlide(final Context contxt, final View view, final int resId) {
		int width = 0;
		int height = 0;
		if(view.getWidth() >= 0){
			width = view.getWidth();
		}
		if(view.getHeight() >= 0){
			height = view.getHeight();
		}
		// The bitmap reaches the SimpleTarget asynchronously. It is wrapped in a BitmapDrawable
		// and replaces the view's current background.
		com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageToBitmap(contxt, resId, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady( Bitmap bitmap, Transition<? super Bitmap> transition) {
				Drawable drawable = new BitmapDrawable(bitmap);
				view.setBackgroundDrawable(drawable);
			}
		});
	}

	/**通过glide进行加载assets文件上的图片，是从Resources或者asset中直接利用glide加载进来图片(为加载资源文件中的图片加的)
	 * loadAssetsBitmapResourceFormGlide: 通过glide进行加载assets文件上的图片，是从Resources或者asset中直接利用glide加载进来图片(为加载资源文件中的图片加的)
	 * @param context 所在的activity
	 * @param imageView 所在的imageview控件
	 * @param assetsPath 对应文件的路径名
	 * @return: void
	 */
	public static void loadAssetsBitmapResourceFormGlide(Context context, ImageView imageView, final String assetsPath) {
		if (assetsPath.contains("Resources")) {
			com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageViewCache(context, new File(assetsPath), imageView);
		} else {
			com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageView(context, Uri.parse("file:///android_asset/" + assetsPath), imageView);
		}
	}


	/**通过glide进行加载assets文件上的图片，是从Resources或者asset中直接利用glide加载进来图片(为加载资源文件中的图片加的)
	 * loadAssetsBackgroundResourceFormGlide: 通过glide进行加载assets文件上的图片，设置为控件背景
	 * @param context 所在的context
	 * @param imageView 所在的view控件id
	 * @param assetsPath 对应文件的路径名
	 * @return: void
	 */

	public static void loadAssetsBackgroundResourceFormGlide(final Context context, final View imageView, final String assetsPath) {
		int width = Integer.MAX_VALUE;
		int height = Integer.MAX_VALUE;
		Log.e("ss", "width: " + width + ", height:" +height);
		width = imageView.getWidth() > 0 ? imageView.getWidth() : Integer.MAX_VALUE;
		height = imageView.getHeight() > 0 ? imageView.getHeight() : Integer.MAX_VALUE;

		Log.e("ss", "width: " + width + ", height:" +height);

		// Same split as loadAssetsBitmapResourceFormGlide: paths containing "Resources" load as
		// files through loadImageToBitmapSkipCache, and others load as asset URIs through
		// loadImageToBitmap. Either bitmap becomes the view background once ready.
		if (assetsPath.contains("Resources")) {
            com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageToBitmapSkipCache(context, new File(assetsPath), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    imageView.setBackgroundDrawable(drawable);
                }
            });
		} else {
            com.cyrozo.cyrozo_real.basics.base.ImageFactory.loadImageToBitmap(context, Uri.parse("file:///android_asset/" + assetsPath), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    imageView.setBackgroundDrawable(drawable);
                }
            });
		}
	}


}
