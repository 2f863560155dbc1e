/*
 * Static bitmap helpers for loading drawables from other installed packages and for cropping,
 * combining, masking, rounding and converting bitmaps. The positioned operations share the
 * ALIGNMENT_* codes. The private getHorizontalAlignment and getVerticalAlignment turn a code into
 * a factor of 0, 1 or 2, which multiplies half the size difference to place an image at the start,
 * middle or end. Ownership differs by helper: getBitmapWithConfig, the resource-based
 * getMaskedBitmap and roundifyBitmap can recycle their input, so callers must drop it afterward.
 * Other helpers leave the input alone or return it unchanged.
 */
package com.htc.graphics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.htc.opensense.graphics.ImageUtil;
import com.htc.opensense.widget.SNLog;

public class HtcBitmapUtils
{
  /**
   * Codes 1000 to 1008 form a 3x3 grid in row-major order: the offset from 1000 modulo 3 is the
   * column, and the offset divided by 3 is the row.
   */
  public static final int ALIGNMENT_TOP_LEFT = 1000;
  public static final int ALIGNMENT_TOP_CENTER = 1001;
  public static final int ALIGNMENT_TOP_RIGHT = 1002;
  public static final int ALIGNMENT_MIDDLE_LEFT = 1003;
  public static final int ALIGNMENT_MIDDLE_CENTER = 1004;
  public static final int ALIGNMENT_MIDDLE_RIGHT = 1005;
  public static final int ALIGNMENT_BOTTOM_LEFT = 1006;
  public static final int ALIGNMENT_BOTTOM_CENTER = 1007;
  public static final int ALIGNMENT_BOTTOM_RIGHT = 1008;
  private static final String LOG_TAG = HtcBitmapUtils.class.getSimpleName();

  private HtcBitmapUtils()
  {
  }

  public static int countSampleValue(int value1, int value2, int value3, int value4)
  {
    return ImageUtil.countSampleValue(value1, value2, value3, value4);
  }

  /**
   * Resolves a drawable by name from another installed package and returns its bitmap. Returns
   * null when either name is empty, the package is not found, the name resolves to id 0, or the
   * drawable is not a BitmapDrawable.
   */
  public static Bitmap getBitmapFromPackage(Context context, String packageName, String resourceName, int width, int height)
  {
    if (TextUtils.isEmpty(packageName))
      return null;

    if (TextUtils.isEmpty(resourceName))
      return null;

    Resources resources = null;
    int resId;

    try
    {
      PackageManager packageManager = context.getPackageManager();
      resources = packageManager.getResourcesForApplication(packageName);
      if (resources == null)
        return null;

      resId = resources.getIdentifier(resourceName, "drawable", packageName);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      SNLog.w(LOG_TAG, "getBitmapFromPackage error", e);
      // An id of 0 marks the failure, so the checks below end in return null.
      resId = 0;
    }

    // The empty branches fall through to the final return null; only a non-null resources with a
    // nonzero id reaches the loading branch.
    if (resources == null);

    else
    if (resId == 0);

    else
    {
      Drawable drawable = context.getPackageManager().getDrawable(packageName, resId, null);
      // Width and height only set the drawable's bounds; getBitmap returns the decoded bitmap at
      // its own size.
      drawable.setBounds(0, 0, width, height);
      if ((drawable instanceof BitmapDrawable))
      {
        return ((BitmapDrawable)drawable).getBitmap();
      }
    }
    return null;
  }

  /**
   * Returns the input itself when its config already matches or is unknown (getConfig returned
   * null). Otherwise it redraws the input into a new bitmap of the target config and recycles the
   * input. config must be non-null whenever the input's config is known, since equals is called on
   * it.
   */
  public static Bitmap getBitmapWithConfig(Bitmap bitmap, Bitmap.Config config)
  {
	  if (!isValidBitmap(bitmap))
		  return null;

	  Bitmap.Config currentConfig = bitmap.getConfig();

	  if ((currentConfig == null) || (config.equals(currentConfig)))
		  return bitmap;

	  Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
	  Canvas canvas = new Canvas(convertedBitmap);
	  Paint paint = new Paint();

	  paint.setAntiAlias(true);
	  // A null source rect draws the whole bitmap into a destination of the same size, so pixels
	  // keep their positions.
	  canvas.drawBitmap(bitmap, null, new Rect(0, 0, convertedBitmap.getWidth(), convertedBitmap.getHeight()), paint);
	  // Recycled only after drawing; the caller gets the new bitmap and must drop the old
	  // reference.
	  bitmap.recycle();
	  return convertedBitmap;
  }

  public static Bitmap getBitmapWithResId(Context context, int resId)
  {
    return BitmapFactory.decodeResource(context.getResources(), resId);
  }

  public static Bitmap getCombinedBitmap(Bitmap firstBitmap, Bitmap secondBitmap)
  {
    return getCombinedBitmap(firstBitmap, secondBitmap, 1004);
  }

  /**
   * Overlays secondBitmap onto firstBitmap on a canvas as wide as the wider image and as tall as
   * the taller one. If only one is non-null, that same object is returned.
   */
  public static Bitmap getCombinedBitmap(Bitmap firstBitmap, Bitmap secondBitmap, int alignment) {
	  Bitmap result = null;

	  if ((firstBitmap == null) && (secondBitmap == null))
		  result = null;
	  else if (firstBitmap != null) {
		  if (secondBitmap == null)
			  result = firstBitmap;
		  else {
			  int width = Math.max(firstBitmap.getWidth(), secondBitmap.getWidth());
			  int height = Math.max(firstBitmap.getHeight(), secondBitmap.getHeight());
      
			  result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      
			  int horizontalAlignment = getHorizontalAlignment(alignment);
			  int verticalAlignment = getVerticalAlignment(alignment);
			  Canvas canvas = new Canvas(result);
      
			  // Each image is offset by factor * (canvas size - image size) / 2. For example, with
			  // canvas width 100 and image width 60, factor 0 gives x 0, factor 1 (centre) gives
			  // 20, and factor 2 (right, as for 1008) gives 40.
			  canvas.drawBitmap(firstBitmap, horizontalAlignment * (width - firstBitmap.getWidth()) / 2, verticalAlignment * (height - firstBitmap.getHeight()) / 2, null);
			  // Drawn second, so it covers the first image wherever its pixels are opaque.
			  canvas.drawBitmap(secondBitmap, horizontalAlignment * (width - secondBitmap.getWidth()) / 2, verticalAlignment * (height - secondBitmap.getHeight()) / 2, null);
		  }
	  } else {
		  result = secondBitmap;
	  }

	  return result;
  }

  public static Bitmap getCroppedBitmap(Bitmap bitmap, int width, int height)
  {
    return getCroppedBitmap(bitmap, width, height, 1004);
  }

  /**
   * Crops to at most the bitmap's own size, positioned by alignment, and returns null for a null
   * bitmap. For example, a 200x100 bitmap cropped to 120x120 centred gives a 120x100 region
   * starting at x 40, y 0.
   */
  public static Bitmap getCroppedBitmap(Bitmap bitmap, int width, int height, int alignment)
  {
    Bitmap result;

    if (bitmap == null) {
    	result = null;
    } else {
    	int bitmapWidth = bitmap.getWidth();
    	int bitmapHeight = bitmap.getHeight();
    	int croppedWidth = Math.min(bitmapWidth, width);
    	int croppedHeight = Math.min(bitmapHeight, height);
      
    	int horizontalAlignment = getHorizontalAlignment(alignment);
    	int verticalAlignment = getVerticalAlignment(alignment);
      
    	result = Bitmap.createBitmap(bitmap, horizontalAlignment * (bitmapWidth - croppedWidth) / 2, verticalAlignment * (bitmapHeight - croppedHeight) / 2, croppedWidth, croppedHeight);
    }

    return result;
  }

  private static int getHorizontalAlignment(int alignment)
  {
    // Alignments 1000 to 1008 map to columns 0, 1, 2 repeating. Below 1000, Java's remainder can
    // be negative, and a negative column resets to 0 (left).
    int column = (alignment - 1000) % 3;

    if ((column < 0) || (column > 3))
      column = 0;
    
    return column;
  }

  public static Bitmap getMaskedBitmap(Resources resources, Bitmap bitmap, int resId)
  {
    if (bitmap == null) {
    	return null;
    } else {
    	// The foreground must be smaller than the background in both dimensions. Otherwise the
    	// blank result is returned and the input is not recycled.
    	Bitmap foreground = BitmapFactory.decodeResource(resources, resId);
    	Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

    	if ((result.getWidth() <= foreground.getWidth()) || (result.getHeight() <= foreground.getHeight())) {
    		SNLog.w(LOG_TAG, "[getMaskedBitmap] The dimension of foreground bitmap is greater than background one");
    		return result;
    	}
    	Canvas canvas = new Canvas(result);
    	canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    	canvas.save();
    	Paint paint = new Paint();
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

    	// SRC_OVER composites the foreground, centred by half the size difference, over the copied
    	// background.
    	canvas.drawBitmap(foreground, (bitmap.getWidth() - foreground.getWidth()) / 2, (bitmap.getHeight() - foreground.getHeight()) / 2, paint);
    	canvas.restore();
    	// The input is recycled only on this path, after its pixels have been copied into result.
    	bitmap.recycle();
    	return result; 
    }
  }

  /**
   * Returns bitmap unchanged when mask is null or recycled. Otherwise the output takes the mask's
   * size, and bitmap must be non-null.
   */
  public static Bitmap getMaskedBitmap(Bitmap bitmap, Bitmap mask)
  {
    if (!isValidBitmap(mask))
      return bitmap;

    // extractAlpha yields a bitmap holding only the mask's alpha, which serves below as the shape
    // to erase.
    Bitmap maskAlpha = mask.extractAlpha();
    Bitmap result = Bitmap.createBitmap(maskAlpha.getWidth(), maskAlpha.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);

    if ((bitmap.getWidth() == result.getWidth()) && (bitmap.getHeight() == result.getHeight())) {
    	canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, result.getWidth(), result.getHeight()), null);
    } else {
    	// A bitmap of a different size is first scaled and centre-cropped to exactly the mask's
    	// size. That temporary copy is recycled after drawing; the input is not.
    	Bitmap scaledBitmap = getScaledAndCenterCroppedBitmap(bitmap, result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
    	if (scaledBitmap != null) {
    		canvas.drawBitmap(scaledBitmap, new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), new Rect(0, 0, result.getWidth(), result.getHeight()), null);
    		scaledBitmap.recycle();
    	}
    }

    Paint paint = new Paint();
    // CLEAR erases the result wherever the mask has alpha, so opaque mask areas become transparent
    // and transparent mask areas keep the image.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    canvas.drawBitmap(maskAlpha, new Rect(0, 0, maskAlpha.getWidth(), maskAlpha.getHeight()), new Rect(0, 0, result.getWidth(), result.getHeight()), paint);

    if (maskAlpha != null) {
    	maskAlpha.recycle();
    }
    return result;
  }

  /**
   * Decodes the raw resource and renders it as a nine-patch stretched to width x height in a new
   * ARGB_8888 bitmap. Returns null on an empty name, an unknown package, id 0 or a failed decode.
   */
  public static Bitmap getNinePatchBitmapFromPackage(Context context, String packageName, String resourceName, int width, int height)
  {
	Resources resources = null;
    if (TextUtils.isEmpty(packageName))
      return null;

    int resId = 0;

    // An empty resourceName skips the lookup and leaves resources null, so the method ends in
    // return null.
    if (TextUtils.isEmpty(resourceName));

    else
    try
    {
      PackageManager packageManager = context.getPackageManager();
      resources = packageManager.getResourcesForApplication(packageName);
      
      if (resources == null) {
    	  return null;
      }

      resId = resources.getIdentifier(resourceName, "drawable", packageName);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      SNLog.w(LOG_TAG, "getBitmapFromPackage error", e);
    }

    if (resources == null);

    else
    if (resId == 0);

    else
    {
      Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
      if (bitmap == null) {
    	  return null;
      }
      // The chunk read from the decoded bitmap gives the nine-patch its stretch data; the new
      // Rect() is passed as its padding.
      byte[] ninePatchChunk = bitmap.getNinePatchChunk();
      NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(resources, bitmap, ninePatchChunk, new Rect(), null);
      ninePatchDrawable.setBounds(0, 0, width, height);

      Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      ninePatchDrawable.draw(canvas);
      return result;
    }
    return null;
  }

  public static int[] getOriginalSize(String path)
  {
    return ImageUtil.getOriginalSize(path);
  }

  /**
   * Fills width x height without distortion: it crops the bitmap around its centre to the target
   * aspect ratio, then scales the crop. The axis with the smaller source-to-target ratio is kept
   * whole. A null config means ARGB_8888.
   */
  public static Bitmap getScaledAndCenterCroppedBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config)
  {
    Bitmap result = null;

    if (bitmap == null)
      result = null;
    else {
    	Bitmap.Config bitmapConfig = config;
    	if (config == null)
    		bitmapConfig = Bitmap.Config.ARGB_8888;
      
    	int bitmapWidth = bitmap.getWidth();
    	int bitmapHeight = bitmap.getHeight();
    	float widthRatio = (float) bitmapWidth / width;
    	float heightRatio = (float) bitmapHeight / height;
    	Canvas canvas;

    	// For example, a 300x400 bitmap scaled to 100x100 has widthRatio 3 <= heightRatio 4. So
    	// croppedHeight = 3 * 100 = 300 and top = 50, and the middle 300x300 is scaled to 100x100.
    	if (widthRatio <= heightRatio) {
    		int croppedHeight = (int)(widthRatio * height);
    		int top = (bitmapHeight - croppedHeight) / 2;
    		Bitmap croppedBitmap = Bitmap.createBitmap(bitmapWidth, croppedHeight, bitmapConfig);
    		canvas = new Canvas(croppedBitmap);
    		Paint paint = new Paint();
    		canvas.drawBitmap(bitmap, new Rect(0, top, bitmapWidth, top + croppedHeight), new Rect(0, 0, bitmapWidth, croppedHeight), paint);
    		// The intermediate crop is recycled after scaling; the input bitmap is left alone.
    		result = Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
    		if (croppedBitmap != null)
    			croppedBitmap.recycle();
    	} else {
    		// For example, a 400x300 bitmap scaled to 100x100 has heightRatio 3, giving
    		// croppedWidth 300 and left 50.
    		int croppedWidth = (int)(heightRatio * width);
    		int left = (bitmapWidth - croppedWidth) / 2;
    		Bitmap croppedBitmap = Bitmap.createBitmap(croppedWidth, bitmapHeight, bitmapConfig);
    		canvas = new Canvas(croppedBitmap);
    		Paint paint = new Paint();
    		canvas.drawBitmap(bitmap, new Rect(left, 0, left + croppedWidth, bitmapHeight), new Rect(0, 0, croppedWidth, bitmapHeight), paint);
    		result = Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
    		if (croppedBitmap != null)
    			croppedBitmap.recycle();
    	} 
    }

    return result;
  }

  private static int getVerticalAlignment(int alignment) {
	  // Integer division gives rows 0, 1, 2 for 1000 to 1008. A negative row or a row past 3
	  // resets to 0 (top).
	  int row = (alignment - 1000) / 3;

	  if ((row < 0) || (row > 3))
		  row = 0;

	  return row;
  }

  /**
   * Recycled bitmaps count as invalid because their pixels can no longer be drawn.
   */
  private static final boolean isValidBitmap(Bitmap bitmap)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      return true;
    }
    return false;
  }

  /**
   * Clips the bitmap to a rounded rectangle with 8-pixel corner radii, on a new ARGB_8888 bitmap
   * of the same size. Returns null for an invalid input, and recycles the input only when
   * isBitmapChanged is true.
   */
  public static Bitmap roundifyBitmap(Context context, Bitmap bitmap, boolean isBitmapChanged)
  {
	  Bitmap result = null;

	  if (isValidBitmap(bitmap)) {
		  Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		  Canvas canvas = new Canvas(roundedBitmap);
		  Paint paint = new Paint();
      
		  paint.setAntiAlias(true);
		  paint.setColor(-12434878);
		  Rect rect = new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
		  // The rounded rectangle is drawn first as the shape. Its fill colour matters only
		  // through its alpha, because SRC_IN then keeps the bitmap only where that shape has
		  // pixels, leaving the corners transparent.
		  canvas.drawRoundRect(new RectF(rect), 8.0F, 8.0F, paint);
		  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		  canvas.drawBitmap(bitmap, null, rect, paint);
		  if (isBitmapChanged)
			  bitmap.recycle();
      
		  result = roundedBitmap;
	  }

	  return result;
  }
}
