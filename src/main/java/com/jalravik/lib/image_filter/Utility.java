package com.jalravik.lib.image_filter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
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
        String str = System.getenv("EXTERNAL_STORAGE");        
        if (str == null)   
        {
        	str = Environment.getExternalStorageDirectory().getPath();
        }
        // The trailing slash lets callers append a file name directly.
        if (str.charAt(str.length()-1) != '/')                          
        {
            str += "/";
        }
        return str;                                                   
    }

    public static String makeNewFileName(String fname)   
    {
        // Seconds are the finest unit, so two names made for the same fname within one second are
        // identical.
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
			// createNewFile leaves an existing file in place; the stream then overwrites it.
			file.createNewFile();
    		file.setReadOnly();
    		
			stream = new FileOutputStream(file);
			source.compress(CompressFormat.JPEG, 100, stream);
			// Set as soon as compress returns, whatever compress reports and whether or not the
			// MediaStore insert below succeeds.
			result = true;
			
			// insert to MediaStore DB for gallery
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            
            values.put(Media.MIME_TYPE, "image/jpeg");
            // MediaStore expects DATE_MODIFIED in seconds, hence the division.
            values.put(Media.DATE_MODIFIED, System.currentTimeMillis()/1000);
            values.put(Media.SIZE, file.length());
            values.put(Media.TITLE, file.getName());
            values.put(Media.DATA, file.getPath());
            resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
            
		} catch (FileNotFoundException e) {
			Log.w("ImageEditor", e);
		} catch (IOException e) {
			Log.w("ImageEditor", e);
		} catch (NullPointerException e) {
			Log.w("ImageEditor", e);
		} finally {
			// Close failures are ignored and never change the returned result.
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
