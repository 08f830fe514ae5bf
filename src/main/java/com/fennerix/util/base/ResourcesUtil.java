/*
 * Looks up Android resource IDs by name at run time, and loads PNG images from a fixed folder on
 * external storage into Bitmaps and Drawables. Single IDs come from Resources.getIdentifier in the
 * context's own package. Int-array IDs come from reading a static field of the app's nested R
 * class by reflection. Image loaders either decode the file as is, or decode it with a given
 * source density so it is scaled to the screen density. A static Activity reference is kept for
 * callers that set and read it.
 */
package com.fennerix.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 获取资源文件
 */
public final class ResourcesUtil {
	/**
	 * Resource type names, passed as the type argument to getIdentifier or matched against the
	 * nested class names of R.
	 */
	public static final String LAYOUT = "layout";
	public static final String ID = "id";
	public static final String DRAWABLE = "drawable";
	public static final String COLOR = "color";
	public static final String DIMEN = "dimen";
	public static final String STRING = "string";
	public static final String ATTR = "attr";
	public static final String STYLE="style";
	public static final String STYLEABLE="styleable";
	public static final String ANIM="anim";
	/**
	 * get resource id.
	 * 
	 * @param context
	 * @param type
	 * @param resourcesName
	 */
	private static int getResourcesIdByName(Context context, String type, String resourcesName) {
		// getIdentifier returns 0 when no resource of that name and type exists; the 0 is logged
		// and then returned unchanged, so every wrapper below can yield 0.
		Resources res = context.getResources();
		int id = res.getIdentifier(resourcesName, type,
				context.getPackageName());
		if (id == 0) {
			WDLogUtil.e(resourcesName + "资源文件读取不到！");
		}
		return id;
	}
	
	private static int[] getResourceIDsByName(Context context,String type, String resourcesName)
	{
		int[] ids = null;
		try {
		  // Nested classes of R have binary names such as "pkg.R$styleable", so splitting on "$"
		  // and comparing the second part with the type picks the matching class; the first match
		  // wins.
		  Class[] classes = Class.forName(context.getPackageName() + ".R").getClasses();
		  Class desClass = null;
		  for (int i = 0; i < classes.length; i++) {
		    final String[] temp = classes[i].getName().split("\\$");
		    if (temp.length >= 2 && temp[1].equals(type)) {
		      desClass = classes[i];
		      break;
		    }
		  }
		  if (desClass != null) {
		    // The field is static, so the argument to get is ignored. A missing field, a field
		    // that is not int[], or a missing R class all end in the catch, which logs it, and the
		    // caller gets null.
		    ids = (int[]) desClass.getField(resourcesName).get(resourcesName);
		  }
		} catch (Exception e) {
		  WDLogUtil.e(resourcesName + "资源文件读取不到！", e);
		}
		return ids;
	}
	/**
	 * 获取动画文件ID
	 * @param context
	 * @param animName
	 */
	public static int getAnimId(Context context,String animName)
	{
		return ResourcesUtil.getResourcesIdByName(context, ANIM,animName);
	}
	
	
	/**
	 * 获取图片文件ID
	 * @param context
	 * @param drawableName
	 */
	public static int getDrawableId(Context context,String drawableName)
	{
		return ResourcesUtil.getResourcesIdByName(context, DRAWABLE,drawableName);
	}

	/**
	 * 获取页面文件ID
	 * @param context
	 * @param layoutName
	 */
	public static int getLayoutId(Context context,String layoutName)
	{
		return ResourcesUtil.getResourcesIdByName(context, LAYOUT,layoutName);
	}

	/**
	 * 获取控件ID
	 * @param context
	 * @param viewId
	 */
	public static int getViewID(Context context,String viewId)
	{
		return ResourcesUtil.getResourcesIdByName(context,ID,viewId);
	}

	

	/**
	 * get resource id.
	 * 
	 * @param context
	 * @param colorName
	 */
	public static int getColorId(Context context,String colorName) {
		return ResourcesUtil.getResourcesIdByName(context,COLOR,colorName);
	}

	/**
	 * get resource id.
	 * 
	 * @param context
	 * @param dimenName
	 */
	public static int getDimenId(Context context, String dimenName) {
		return ResourcesUtil.getResourcesIdByName(context,DIMEN,dimenName);
	}

	/**
	 * get resource id.
	 * 
	 * @param context
	 * @param stringName
	 */
	public static int getStringId(Context context,String stringName) {
		return ResourcesUtil.getResourcesIdByName(context,STRING,stringName);
	}

	/**
	 * 获取资源ID
	 * 
	 * @param context
	 * @param attrName
	 */
	public static int getAttrId(Context context, String attrName) {
		return ResourcesUtil.getResourcesIdByName(context,ATTR,attrName);
	}

	/**
	 * 获取String值
	 * 
	 * @param context
	 * @param key
	 */
	public static String getStringFormResouse(Context context, String key) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException rather
		// than returning null.
		return context.getResources().getString(getStringId(context, key));
	}
	/**
	 * 获取资源ID
	 * 
	 * @param context
	 * @param resName
	 */
	public static int getStyleable(Context context,String  resName)
	{
		// Returns a single int ID through getIdentifier, while getStyleableArray reads the int[]
		// field by reflection.
		return ResourcesUtil.getResourcesIdByName(context,STYLEABLE, resName)	;
	}
	
	/**
	 * 获取数组类资源ID
	 * 
	 * @param context
	 * @param resName
	 */
	public static int[] getStyleableArray(Context context,String  resName)
	{
		return ResourcesUtil.getResourceIDsByName(context,STYLEABLE, resName);
	}
	/**
	 * 获取资源ID
	 * 
	 * @param context
	 * @param resName
	 */
	public static int getStyleId(Context context,String  resName)
	{
		return ResourcesUtil.getResourcesIdByName(context,STYLE, resName)	;
	}
	
	/**
	 * 加载Drawable
	 * @param context
	 * @param name
	 */
	public static Drawable getDrawable(Context context ,String name){
		// The file is treated as medium density (160 dpi), so on a 320 dpi screen a 100-pixel-wide
		// image decodes 200 pixels wide.
		Bitmap mBitmap = getBitmap(context, name, DisplayMetrics.DENSITY_MEDIUM);
		if (mBitmap != null){
			return new BitmapDrawable(mBitmap);
		}
		return null;
	}
	
	/**
	 * 加载九宫格图片
	 * @param context
	 * @param name
	 */
	public static NinePatchDrawable getNinePatchDrawable(Context context ,String name){
		// Uses the one-argument getBitmap, so no density scaling is applied and the file name
		// carries no prefix.
		Bitmap mBitmap = getBitmap(name);
		NinePatchDrawable d = null;
		if (mBitmap != null){
			// The nine-patch chunk is read from the decoded bitmap and passed with an empty
			// padding Rect.
			byte[] np = mBitmap.getNinePatchChunk();
			d = new NinePatchDrawable(context.getResources(), mBitmap,np,  new Rect(), null);
		}
		return d;
	}
	
	
	
	/**
	 * 指定图片密度加载九宫格图片
	 * @param context
	 * @param name			文件名
	 * @param inDensity		图片的密度
	 */
	public static NinePatchDrawable getNinePatchDrawable(Context context ,String name,int inDensity){
		// Unsupported densities are mapped to medium before decoding.
		Bitmap mBitmap = getBitmap(context, name, filterDensity(inDensity));
		NinePatchDrawable d = null;
		if (mBitmap != null){
			byte[] np = mBitmap.getNinePatchChunk();
			d = new NinePatchDrawable(context.getResources(), mBitmap,np,  new Rect(), null);
		}
		return d;
	}
	
	
	/**
	 * 获取支持的密度，不支持的密度按DENSITY_MEDIUM处理。
	 * @param denstiy	传入的密度
	 */
	private static int filterDensity(int denstiy)
	{
		// The listed densities pass through unchanged; any other value, such as 400 or 0, becomes
		// DENSITY_MEDIUM (160).
		switch (denstiy) {
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_TV:
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
			break;
		default:
			denstiy = DisplayMetrics.DENSITY_MEDIUM;
			break;
		}
		return denstiy;
	}
	
	/**
	 * 加载Bitmap.
	 * @param context
	 * @param name
	 * @param density
	 */
	public static Bitmap getBitmap(Context context ,String name,int density){
		Bitmap mBitmap = null;
		// Nothing is read unless external storage is mounted; otherwise the result is null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The path is the external storage root, a fixed folder, "resource", then a fixed
			// prefix plus the name and ".png".
			StringBuilder builder = new StringBuilder();
	        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
	        .append(File.separator)
	        .append("dkmgame")
	        .append(File.separator)
	        .append("resource")
	        .append(File.separator)
	        .append("dkmsdk_")
	        .append(name)
	        .append(".png");
	        File backupFile = new File(builder.toString());
	        // A missing file gives null, and decodeFile also returns null for a file it cannot
	        // decode.
	        if (backupFile.exists()){
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				// BitmapFactory scales the pixels by inTargetDensity / inDensity; for example, 240
				// dpi source on a 480 dpi screen doubles each side.
				opts.inDensity = density;
				opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
				mBitmap = BitmapFactory.decodeFile(builder.toString(), opts);
			}
		}
		return mBitmap;
	}
	
	

	/**
	 * 加载Drawable
	 * @param name
	 */
	public static Drawable getDrawable(String name){
		// Decodes with default options, so the bitmap keeps its stored pixel size before the
		// BitmapDrawable wraps it.
		Bitmap mBitmap = getBitmap(name);
		if (mBitmap != null){
			return new BitmapDrawable(mBitmap);
		}
		return null;
	}
	/**
	 * 加载Bitmap
	 * @param name
	 */
	public static Bitmap getBitmap(String name){
		Bitmap mBitmap = null;
		// Same mount check and folder as the density-aware loader, but the file name is the bare
		// name plus ".png", with no prefix.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			StringBuilder builder = new StringBuilder();
	        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
	        .append(File.separator)
	        .append("dkmgame")
	        .append(File.separator)
	        .append("resource")
	        .append(File.separator)
	        .append(name)
	        .append(".png");
	        File backupFile = new File(builder.toString());
	        if (backupFile.exists()){
				// No Options are passed, so no density is set on the decode.
				mBitmap = BitmapFactory.decodeFile(builder.toString());
			}
		}
		return mBitmap;
	}
	
	
	
	/**
	 * Stores the Activity in a static field shared by all callers; each call replaces the earlier
	 * value.
	 */
	public static void setMainActivity(Activity act){
		activity = act;
	}
	/**
	 * Returns null until setMainActivity has been called.
	 */
	public static Activity getMainActivity(){
		return activity;
	}

	private static Activity activity;
}
