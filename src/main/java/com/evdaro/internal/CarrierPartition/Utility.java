/*
 * Static helpers: one unpacks a zip file into a folder, and the others hand a path to this
 * package's uid with a named group and mode by starting chown and chmod processes.
 */
package com.evdaro.internal.CarrierPartition;

import android.util.Log;

import com.evdaro.internal.Factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Utility {
	
	/**
	 * Returns the names of the entries written, in zip order, or null on any I/O error. Directory
	 * entries and entries that resolve outside destdir are skipped and left out of the list.
	 * destdir itself is created one level deep only.
	 */
	public static String [] ExtractZipFile(String filepath, String destdir, boolean IsDeleteZip)
	{
        FileInputStream fIn;
        ZipEntry zE;
        List<String> al_filename = new ArrayList<String>();       
		try
		{
            fIn = new FileInputStream(filepath);
            ZipInputStream zipIn = new ZipInputStream(fIn);
            File des_s = new File(destdir);
            if (!(des_s.exists())) des_s.mkdir();
            while((zE = zipIn.getNextEntry()) != null)
            {
                String file_name = zE.getName();
                Log.i("Utitliy", "unzipping file: " + file_name);
                if (!(zE.isDirectory()))
				{					
	            	File fileout = new File(destdir + "/" + file_name);
					// skip entries that would land outside the destination folder
					if (!fileout.getCanonicalPath().startsWith(des_s.getCanonicalPath() + File.separator))
					{
						Log.i("Utitliy", "Format wrong of zip file");
						continue;
					}
					Log.i("Utitliy", file_name + " is a normal file");
					al_filename.add(file_name);
	            	fileout.createNewFile();
	            	FileOutputStream out = new FileOutputStream(fileout);
	            	byte[] buffer = new byte[1024];
			    	while (true) 
			    	{
						int i = zipIn.read(buffer);
						if (i == -1)
						  	break;
						out.write(buffer, 0, i);
						out.flush();
			    	}
					out.close();
					if(IsDeleteZip == true) new File(filepath).delete(); // delete the .zip file 
				}
				else
				{
					Log.i("Utitliy", "Format wrong of zip file");
					continue;
				}
			}
			zipIn.close();

					
	        String[] lsFiles = new String[al_filename.size()];
			for (int i=0; i<al_filename.size(); i++)
			{			
			    lsFiles[i] = al_filename.get(i);
			}
			return lsFiles;
		 }
		 catch (IOException e)
		 {
			Log.i("Utitliy", "File io exception.");
            return null;
		 }
	}
	
	/**
	 * Starts chown and then chmod as separate processes and does not wait for them, so the changes
	 * may not be finished when this returns. Passing an argument array means the path is not
	 * parsed by a shell.
	 */
	public static void ModifyFileOwner(String path, String target_group, String permission)
	{
		long s_UID = Factory.GetSelfUID();
		String szUID = String.valueOf(s_UID);
		// Built for the log line only; the exec call assembles its own arguments.
		String commandGroup = "chown "+szUID+"."+target_group+" "+path;
		try 
		{
			Log.i("Utitliy", "ModifyFileOwner: "+commandGroup);
			Runtime.getRuntime().exec(new String[] {"chown", szUID+"."+target_group, path});
			Runtime.getRuntime().exec(new String[] {"chmod", permission, path});
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Same as ModifyFileOwner, but -R applies the owner and mode to everything below path.
	 */
	public static void ModifyPathFileOwner(String path, String target_group, String permission)
	{
		long s_UID = Factory.GetSelfUID();
		String szUID = String.valueOf(s_UID);
		String commandGroup = "chown -R "+szUID+"."+target_group+" "+path;
		try 
		{
			Log.i("Utitliy", "ModifyFileOwner: "+commandGroup);
			Runtime.getRuntime().exec(new String[] {"chown", "-R", szUID+"."+target_group, path});
			Runtime.getRuntime().exec(new String[] {"chmod", "-R", permission, path});
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
	
	}

	/**
	 * Private so the class cannot be instantiated.
	 */
	private Utility()
	{
	}

}
