/*
 * Saves edited bitmaps as JPEG files under external storage and registers them with the media
 * scanner so a gallery can list them; the other two helpers build a directory path and a
 * timestamped file name for it.
 */
package com.jalravik.lib.image_filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Utility {  
    public static String getExternalStragePath()
    {
        // The EXTERNAL_STORAGE environment variable wins over the Environment API; either way a
        // trailing slash is added so a file name can be appended directly.
        String str = System.getenv("EXTERNAL_STORAGE");        
        if (str == null)   
        {
        	str = Environment.getExternalStorageDirectory().getPath();
        }
        if (str.charAt(str.length()-1) != '/')                          
        {
            str += "/";
        }
        return str;                                                   
    }

    public static String makeNewFileName(String fname)   
    {
        // Names look like IMG_<fname>_<MMddyyyy_HHmmss>.jpg, so two calls within one second with
        // the same fname give the same name.
        final SimpleDateFormat dateformat = new SimpleDateFormat("MMddyyyy_HHmmss");
        final Date date = new Date( System.currentTimeMillis() );
        final String newName = "IMG_" + fname + "_" + dateformat.format( date ) + ".jpg";
        return new String( newName );
    }
    
	public static boolean saveJpegFile(Context context, String pathname, String fileName, Bitmap source)
	{
		boolean result = false;
		FileOutputStream stream = null;
		
		try {
			File dir = new File(pathname);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			File file = new File(pathname, fileName);
			// If the file already exists this returns false and the stream below overwrites it; an
			// existing file left read-only by an earlier save makes the stream constructor throw
			// FileNotFoundException, so the method returns false.
			file.createNewFile();
    		
			stream = new FileOutputStream(file);
			source.compress(CompressFormat.JPEG, 100, stream);
    		file.setReadOnly();
			// Set as soon as compress returns, whatever compress reports and whether or not the
			// media scan below succeeds.
			result = true;
			
			// insert to MediaStore DB for gallery: Android 10+ refuses a row that names its
			// file (_data), so the media scanner reads the saved file in.
			MediaScannerConnection.scanFile(context, new String[] { file.getPath() },
					new String[] { "image/jpeg" }, null);
            
		} catch (FileNotFoundException e) {
			Log.w("ImageEditor", e);
		} catch (IOException e) {
			Log.w("ImageEditor", e);
		} catch (NullPointerException e) {
			Log.w("ImageEditor", e);
		} finally {
			try {
				if(stream != null)
				{
					stream.close();
				}
			} catch (Throwable t) {
					
			}
		}
		return result;
	}
}
