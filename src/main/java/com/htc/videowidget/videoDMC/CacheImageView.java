/*
 * Loads an image off the UI thread and shows it in this ImageView. postSetImageResource and
 * postSetImageURI each start a new LoadImageTask. Its doInBackground picks a decoder by the
 * argument type and URI scheme, and onPostExecute sets the resulting drawable with FIT_CENTER
 * scaling. HTTP and HTTPS images are re-encoded as JPEG into a file in the application cache
 * directory and read from that file on later requests. getResourceId resolves android.resource
 * URIs and getDMSThumbNail reads DLNA middle-layer paths through a content provider; any failure
 * yields a null drawable, which leaves the current image unchanged.
 */
package com.htc.videowidget.videoDMC;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.htc.videowidget.videoview.utilities.LOG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class CacheImageView extends ImageView {
	private final static String TAG = CacheImageView.class.getSimpleName();
	/**
	 * Both timeouts are in milliseconds, so a stalled download waits up to 60 seconds to connect
	 * and up to 60 seconds between reads.
	 */
	private final int CONNECTION_TIMEOUT = 60000;
	private final int READ_TIMEOUT = 60000;

	public CacheImageView(Context context) {
		super(context);
	}

	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CacheImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// use to invoke AsyncTask to do decode process and display the drawable
	public void postSetImageResource(int resourceId) {
		if (LOG.isDebug())
			LOG.D(TAG, "postSetImageResource:" + resourceId);
		// Each call starts an independent task and none is cancelled, so when several are in
		// flight the last one to finish with a non-null drawable decides what is shown.
		LoadImageTask task = new LoadImageTask();
		task.execute(resourceId);
	}

	// Use to invoke AsyncTask to do decode process and display the drawable
	public void postSetImageURI(Uri uri) {
		if (LOG.isDebug())
			LOG.D(TAG, "postSetImageResource:" + uri);
		// The URI scheme, not this method, decides how the image is read; see doInBackground.
		LoadImageTask task = new LoadImageTask();
		task.execute(uri);
	}

	/*
	 * decode the Drawable from uri or resourceId param: 1. Integer: resource id
	 * 2. Uri: a. SCHEME_CONTENT / SCHEME_FILE, read through the content
	 * resolver b. SCHEME_ANDROID_RESOURCE, e.g.
	 * "android.resource://<package>/" + R.drawable.test c. http / https,
	 * the image is cached in the application's cache directory d. paths of the
	 * DLNA middle layer are read as DMS thumbnails e. anything else is decoded
	 * as a file path
	 */
	private class LoadImageTask extends AsyncTask<Object, Void, Drawable> {
		final Context mContext;
		final Resources mRes;

		/**
		 * Runs on the calling thread when a post method builds the task, so the application
		 * context and its Resources are captured before work moves to the background thread.
		 */
		LoadImageTask() {
			mContext = getContext().getApplicationContext();
			mRes = mContext.getResources();
		}

		@Override
		protected Drawable doInBackground(Object... params) {
			// Only the first argument is used; both post methods pass exactly one.
			Object param = params[0];
			if (LOG.isDebug())
				LOG.D(TAG, "doInBackground:" + param);
			Drawable drawable = null;
			try {
				// ===== decode drawable from integer resourceId first
				if (param instanceof Integer) {
					drawable = mRes.getDrawable((Integer) param);
				} else if (param instanceof Uri) {
					Uri uri = (Uri) param;
					String scheme = uri.getScheme();
					if (LOG.isDebug())
						LOG.D(TAG, "doInBackground param:" + uri + ",scheme:" + scheme);
					// A FileNotFoundException from getResourceId reaches the outer catch, so an
					// unresolvable resource URI ends with a null drawable.
					if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) { // Uri
																					// is
																					// ANDROID_RESOURCE
																					// format
						OpenResourceIdResult r = getResourceId(mContext, uri);
						drawable = r.resources.getDrawable(r.id);
						if (LOG.isDebug())
							LOG.D(TAG, "decode by getResourceId," + drawable);
					} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)
							|| ContentResolver.SCHEME_FILE.equals(scheme)) {
						InputStream is = mContext.getContentResolver().openInputStream(uri);
						try {
							drawable = Drawable.createFromStream(is, null);
						} finally {
							close(is);
						}
						if (LOG.isDebug())
							LOG.D(TAG, "decode by createFromStream:" + drawable);
					} else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) { // Uri
																										// is
																										// HTTP
																										// format
						// ===check if cache file exist
						File cacheDir = mContext.getCacheDir(); // return
																// application's
																// cacheDir
																// /data/data/package/cache
						String cacheFileName = uri.toString().replace('/', '%') + ".jpg"; // change
																							// '/'
																							// to
																							// '%'
																							// ,
																							// and
																							// set
																							// extension
																							// *.jpg
																							// for
																							// fileName
						if (!cacheDir.exists()) {
							// If the directory is missing it is created here, and a false result
							// is only logged.
							boolean result = cacheDir.mkdirs();
							if (LOG.isDebug())
								LOG.D(TAG, "mkdirs:" + cacheDir.toString() + "result:" + result);
						}
						File cacheFile = new File(cacheDir, cacheFileName);
						if (LOG.isDebug())
							LOG.D(TAG, "cacheFile:" + cacheFile.getAbsolutePath()); // /data/data/packagename/cache/fileName
						// ===decode cache file and decode
						BufferedInputStream bis = null;
						BufferedOutputStream bos = null;
						try {
							// The class-wide lock makes the existence check and creation atomic
							// across every CacheImageView task in the process; it does not cover
							// the download and write that follow.
							synchronized (CacheImageView.class) {
								if (!cacheFile.exists())
									cacheFile.createNewFile();
							}
							// A zero-length file counts as a cache miss, which covers both a file
							// just created above and one left empty when no bitmap was written, so
							// the image is fetched again.
							if (cacheFile.exists() && cacheFile.length() != 0) {
								bis = new BufferedInputStream(new FileInputStream(cacheFile));
								drawable = BitmapDrawable.createFromStream(bis, null);
								if (LOG.isDebug())
									LOG.D(TAG, "read from cache directly,result" + drawable);
							} else {
								if (LOG.isDebug())
									LOG.D(TAG, "try to decode BitmapDrawable from uri:" + uri);
								URL uriURL = new URL(uri.toString());
								URLConnection conn = uriURL.openConnection();
								conn.setConnectTimeout(CONNECTION_TIMEOUT);
								conn.setReadTimeout(READ_TIMEOUT);
								Resources res = mRes;
								bis = new BufferedInputStream(conn.getInputStream());
								// the result is only kept once it is written to the cache file
								BitmapDrawable downloaded = new BitmapDrawable(res, bis);
								Bitmap bitmap = downloaded.getBitmap();
								CompressFormat format = CompressFormat.JPEG;
								bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
								// Quality 100 is the highest JPEG setting; the flush below pushes
								// the buffered bytes into the file before the streams are closed.
								bitmap.compress(format, 100, bos);
								if (LOG.isDebug())
									LOG.D(TAG, "compress to cache file:" + cacheFile.toString());
								bos.flush();
								drawable = downloaded;
							}
						} catch (Exception e) {
							LOG.W(TAG, "exception during decode!!");
							LOG.W(TAG, e);
						} finally {
							// Output is closed before input; close ignores null, so this works for
							// the cache-hit branch, which opens only bis, and for failures before
							// either stream was opened.
							close(bos);
							close(bis);
						}
					} else if (uri.toString().startsWith("/data/data/com.htc.htcdlnamiddlelayer")
							|| uri.toString().startsWith("/data/data/com.htc.dlnamiddlelayer")) {
						// Matched by prefix on the whole URI string, because these are bare file
						// paths with no scheme.
						drawable = getDMSThumbNail(uri, mContext);
						if (LOG.isDebug())
							LOG.D(TAG, "Drawable From DMS:" + drawable);
					} else {
						// Any other URI, including a scheme-less path that matched no prefix, is
						// treated as a filesystem path and decoded directly.
						drawable = Drawable.createFromPath(uri.toString());
						if (LOG.isDebug())
							LOG.D(TAG, "Drawable.createFromPath:" + drawable);
					}
				}
				// ============= some debug code to verify the width and height
				// of decoded bitmap
				if (drawable != null && drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						if (LOG.isDebug())
							LOG.D(TAG, "bitmap width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight());
					}
				}
				// ==========================
			} catch (Exception e) {
				LOG.W(TAG, "get exception");
				LOG.W(TAG, e);
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Runs on the UI thread; a null result leaves whatever image the view already shows.
			try {
				if (result != null) {
					setImageDrawable(result);
					setScaleType(ScaleType.FIT_CENTER);
				} else {
					LOG.D(TAG, "Drawable result is null");
				}
			} catch (Exception e) {
				LOG.W(TAG, "failed to setDrawable!!");
				LOG.W(TAG, e);
			}

		}
	}

	/**
	 * Null-tolerant close that swallows any exception, so it can sit in finally blocks without
	 * replacing an earlier exception.
	 */
	public static void close(final Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (final Exception e) {
			return;
		}
	}

	/**
	 * Pairs the Resources of the package named by the URI authority with the resolved id, since
	 * the id is looked up against those Resources.
	 */
	private static class OpenResourceIdResult {
		public Resources resources;
		public int id;
	}

	private static OpenResourceIdResult getResourceId(final Context context, final Uri uri)
			throws FileNotFoundException {
		final String authority = uri.getAuthority();
		Resources r;
		if (TextUtils.isEmpty(authority)) {
			throw new FileNotFoundException("No authority: " + uri);
		} else {
			try {
				r = context.getPackageManager().getResourcesForApplication(authority);
			} catch (NameNotFoundException ex) {
				throw new FileNotFoundException("No package found for authority: " + uri);
			}
		}
		final List<String> path = uri.getPathSegments();
		if (path == null) {
			throw new FileNotFoundException("No path: " + uri);
		}
		final int len = path.size();
		int id;
		if (len == 1) {
			try {
				LOG.W(TAG, "getResourceId from SCHEME_ANDROID_RESOURCE len = 1");
				id = Integer.parseInt(path.get(0));
			} catch (NumberFormatException e) {
				throw new FileNotFoundException("Single path segment is not a resource ID: " + uri);
			}
		} else if (len == 2) {
			id = r.getIdentifier(path.get(1), path.get(0), authority);
			LOG.W(TAG, "getResourceId from SCHEME_ANDROID_RESOURCE len = 2");
		} else {
			throw new FileNotFoundException("More than two path segments: " + uri);
		}
		if (id == 0) {
			throw new FileNotFoundException("No resource found for: " + uri);
		}
		OpenResourceIdResult res = new OpenResourceIdResult();
		res.resources = r;
		res.id = id;
		return res;
	}

	/*
	 * Read the DMS image through the DLNA content provider and decode it
	 */
	private BitmapDrawable getDMSThumbNail(final Uri imageUri, Context context) {
		BitmapDrawable dmsDrawable = null;

		String dmsAuthority = "content://dlna/images";

		Uri dmsImageUri = Uri.parse("file://" + imageUri.toString());

		if (LOG.isDebug())
			LOG.D(TAG, "getDMSThumbNail(), Uri = " + dmsImageUri.toString());

		if (context == null) {
			LOG.W(TAG, "getDMSThumbNail(), context Null!");
			return dmsDrawable;
		}

		if (LOG.isDebug())
			LOG.D(TAG, "getDMSThumbNail(), DLNA Authority = " + dmsAuthority);

		// The client is acquired for the provider authority and released at the end; exceptions
		// from opening and decoding are caught before that point, so release is reached once a
		// client was obtained.
		final ContentProviderClient cpClient = context.getContentResolver().acquireContentProviderClient(
				Uri.parse(dmsAuthority));

		if (cpClient == null) {
			LOG.W(TAG, "getDMSThumbNail(), acquireContentProviderClient Null!");
			return dmsDrawable;
		}

		if (LOG.isDebug())
			LOG.D(TAG, "getDMSThumbNail(), cpClient = " + cpClient.toString());

		try {
			final AssetFileDescriptor fd = cpClient.openAssetFile(dmsImageUri, "r");
			if (fd != null) {
				final ParcelFileDescriptor pfd = fd.getParcelFileDescriptor();
				if (pfd != null) {
					// Full-size decode (sample size 1) into RGB_565, which uses two bytes per
					// pixel instead of four and has no alpha.
					final Options bitmapOpt = new Options();
					bitmapOpt.inSampleSize = 1;
					bitmapOpt.inJustDecodeBounds = false;
					bitmapOpt.inDither = false;
					bitmapOpt.inPreferredConfig = Bitmap.Config.RGB_565;
					Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, bitmapOpt);
					if (bitmap != null) {
						dmsDrawable = new BitmapDrawable(context.getResources(), bitmap);
					} else {
						LOG.W(TAG, "getDMSThumbNail(), decodeFileDescriptor for Bitmap Fails!");
					}
				} else {
					LOG.W(TAG, "getDMSThumbNail(), ParcelFileDescriptor is Null!");
				}
				fd.close();
			} else {
				LOG.W(TAG, "getDMSThumbNail(), AssetFileDescriptor is Null!");
			}
		} catch (Exception e) {
			LOG.W(TAG, "getDMSThumbNail(), Get ThumbNail Fail!");
			LOG.W(TAG, e);
			// Any failure is reported to the task as null.
			dmsDrawable = null;
		}
		cpClient.release();
		return dmsDrawable;
	}
}
