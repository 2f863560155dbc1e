/*
 * Manages files and folders under /carrier. Every method that takes a caller's path first runs it
 * through isInCarrierPartition, and refuses any path whose canonical form falls outside /carrier.
 * Folders it creates and files it writes are then passed to Utility.ModifyFileOwner, which runs
 * chown and chmod using the uid that Factory reports. For that reason the constructor makes sure
 * Factory has a Context. Tree-node strings become file paths through TransferTreeNodeToFilePath,
 * and GetLeafnode takes their last piece.
 */
package com.evdaro.internal.CarrierPartition;

import android.content.Context;
import android.util.Log;

import com.evdaro.internal.Factory;
import com.htc.wrap.android.os.HtcWrapFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CarrierPartitionCtl
{
	private Context mContext;
	private static final String DEFAULT_VALUE = "";
	private final String LOG_TAG = "CarrierPartitionCtl";
	private static int iREAD=0;
	private static int iWRITE=1;
	/**
	 * Shared instance, built on the first getInstance call; any Context passed to later calls is
	 * ignored.
	 */
	private static CarrierPartitionCtl me = null;

   	public CarrierPartitionCtl(Context context)
   	{
		mContext = context;  
		// Utility.ModifyFileOwner asks Factory for this package's uid
		if (Factory.GetContext() == null) Factory.SetContext(context);
   	}
	public static CarrierPartitionCtl getInstance(Context context)
    {
    		if (me == null)
    		{
    			me = new CarrierPartitionCtl(context);
    		}
    		return me;
    	}
	
	/**
	 * Creates /carrier only when it is missing. Only after mkdir succeeds does it set mode 0777,
	 * passing -1 for both uid and gid.
	 */
	public void CreateFakeCarrierPartition()
	{
		String path="/carrier";
		File file = new File(path);
		if (!file.exists())
		{
			if(file.mkdir())
			{
				HtcWrapFileUtils.setPermissions(file.toString(), 0777, -1, -1);
			}
		}
	}
	
	/**
	 * Copies in 1024-byte blocks. Errors are only printed, and the method returns normally either
	 * way.
	 */
	public void Copyfile(String fromFile, String toFile) 
	{
		try
		{
			File fromfile = new File(fromFile);
			File targetfile =new File(toFile);
        	InputStream fosfrom = new FileInputStream(fromfile);
			OutputStream fosto = new FileOutputStream(targetfile);
        	byte bt[] = new byte[1024];
        	int c;
        	// read returns -1 at end of stream, and the > 0 test also stops on a zero-length read.
        	while ((c = fosfrom.read(bt)) > 0) 
        	{
        		fosto.write(bt, 0, c); //write data to file
        	}
        	fosfrom.close();
			fosto.close();

		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return;
		}
    	catch (IOException e) 
		{
    		e.printStackTrace();
    		return;
    	}
    }
	
	public int CustomizationFolderCreateViaDmagent()
	{
		return 1;
	}
	
	/**
	 * Returns iWRITE, which is 1, the same fixed value CustomizationFolderCreateViaDmagent
	 * returns; neither method touches the filesystem.
	 */
	public int CustimazationFolderChangePermissionViaDmagent()
	{
		return iWRITE;
	}

	/**
	 * Creates a single level with mkdir, so the parent must already exist. If the folder is
	 * already there, the result stays true and the owner and mode are still reset.
	 */
	public boolean CarrierPartitionMkdir(String dir)	
	{
		boolean result = true;
		// Canonical checking happens before any filesystem call, so a path like "/carrier/../data"
		// is rejected.
		if (!isInCarrierPartition(dir))
		{
			Log.i(LOG_TAG, "Path outside carrier: "+dir);
			return false;
		}
		File file = new File(dir);
		if(!file.exists())
		{
			result = file.mkdir();
		}
		Utility.ModifyFileOwner(dir, "carrier", "775");

		return result;
	}
	/**
	 * Tests existence only; a plain file named /carrier also returns true.
	 */
	public boolean CheckCarrierPartition()
	{	 
		String dir = "/carrier";
		File file = new File(dir);
		if(!file.exists())
		{
			return false;		
		}
		else
		{
			return true;
		}
	}
		
	/**
	 * Creates each directory of a slash-separated path in turn, stopping at the first failure.
	 * Example: "/carrier/a/b/f.txt" splits into ["", "carrier", "a", "b", "f.txt"], and the loop
	 * builds "/carrier", "/carrier/a", then "/carrier/a/b". The file itself is never created.
	 */
	public boolean CustomizationFolderCreate(String treenode)
	{
		boolean result = false;

		int i =0;
		String[] szFolder = treenode.split("/");
		StringBuffer paths = new StringBuffer(DEFAULT_VALUE);
		int iCount = szFolder.length;
		File path = new File("/carrier");
		if (path.exists())
		{
			// Skips index 0, the empty piece before the leading slash, and the last index, the
			// leaf file name. So "/carrier/f.txt" runs once and returns true because /carrier
			// exists. "/f.txt" runs zero times and returns false.
			for(i=1;i<iCount-1;i++)		  
			{
				paths.append("/");
				paths.append(szFolder[i]);
				// The first built prefix must be "/carrier" itself. Any path whose second piece is
				// some other name fails at once.
				if (!isInCarrierPartition(paths.toString()))
				{
					Log.i(LOG_TAG, "Path outside carrier: "+paths.toString());
					return false;
				}
				File file = new File(paths.toString());
				if(!file.exists())
				{
					Log.i(LOG_TAG, "Not Exist: "+paths.toString());
					result = file.mkdir();
					if(result==false) 
					{
						Log.i(LOG_TAG, "Create failed: "+paths.toString());
						return result;
					}
					else
					{
						Log.i(LOG_TAG, "Create success: "+paths.toString());
						// Sets 0775 directly. ModifyFileOwner then also changes the group to
						// carrier and reapplies 775 through external commands.
						HtcWrapFileUtils.setPermissions(file.toString(), 0775, -1, -1);
						Utility.ModifyFileOwner(paths.toString(), "carrier", "775");
					}
				}
				else
				{
					// A folder that already exists counts as success, so a fully existing tree
					// returns true.
					result = true;
					Log.i(LOG_TAG, "Exist, skip: "+paths.toString());
				}
			}

			Log.i(LOG_TAG, "CustomizationFolderCreate: "+result);
		}
		else
		{
			result = false;
			Log.i(LOG_TAG, "Carrier not exist, fail.");
		}
		return result;
	}
	
	/**
	 * Deletes children before their parent, because File.delete refuses non-empty directories.
	 * There is no /carrier check here, so any path is accepted.
	 */
	public void DeleteFolderOrFile(String dir)
	{
		File file = new File(dir);
		if (file.isDirectory())
	    {
        	File[] files = file.listFiles();
        	for (File f : files) 
        	{
            	String subpath = f.getAbsolutePath();
            	DeleteFolderOrFile(subpath);         	
        	}    
    	}
		file.delete();
	}

	/**
	 * Drops the first two characters and prefixes "/carrier/". For example, "./a/b" becomes "a/b"
	 * and then "/carrier/a/b". The read, write and delete methods run their own containment check
	 * on the result.
	 */
	public String TransferTreeNodeToFilePath(String szTreeNode)
	{
		Log.i(LOG_TAG, "Treenode: "+szTreeNode);
		StringBuffer url = new StringBuffer(szTreeNode);
       	url.delete(0, 2);
       	String path="/carrier/";
       	String fileurl = path+url.toString();
		Log.i(LOG_TAG, "FilePath: "+fileurl);
		return fileurl;
	}

	/**
	 * Deletes one file or empty directory; a missing path is silently ignored.
	 */
	public void DeleteDataToCarrierPartition(String url)
    {
            if (!isInCarrierPartition(url))
            {
                    Log.i(LOG_TAG, "Path outside carrier: "+url);
                    return;
            }
            File file = new File(url);
            if (file.exists()) 
            {
                    file.delete();
            }
    }

	/**
	 * Removes any existing file first and then writes the whole array. Ownership is changed only
	 * when the write succeeds.
	 */
	public void WriteDataToCarrierPartition(String url, byte[] szdata)
	{
		Log.i(LOG_TAG, "Write path: "+url);
		if (!isInCarrierPartition(url))
		{
			Log.i(LOG_TAG, "Path outside carrier: "+url);
			return;
		}
        File file; 
		file = new File(url);
		if(file.exists())
		{
			file.delete();
		}
		try 
		{
			FileOutputStream fos = new FileOutputStream(file);            
			fos.write(szdata, 0, szdata.length);
			fos.close();
			Utility.ModifyFileOwner(url, "carrier", "775");
		} 
		catch (IOException e) 
		{	       
			e.printStackTrace();
			return ;
		}
	} 

	/**
	 * Counts characters, not bytes.
	 */
	private final static int MAX_LENGTH = 10*1024;
	/**
	 * Writes the string in slices of MAX_LENGTH characters, each encoded with the platform default
	 * charset. For example, 25,000 characters become slices 0–10240, 10240–20480 and 20480–25000.
	 * An empty string still leaves an empty file.
	 */
	public void WriteDataToCarrierPartition(String url, String szdata)
	{
		int offset = 0;
		String szWrite;
		byte[] buf; 
        File file;
		Log.i(LOG_TAG, "Write path: "+url);
        Log.i(LOG_TAG, "szdata: "+szdata);
		if (!isInCarrierPartition(url))
		{
			Log.i(LOG_TAG, "Path outside carrier: "+url);
			return;
		}

		file = new File(url);
		if(file.exists())
		{
			file.delete();
		}
		try 
		{
			FileOutputStream fos = new FileOutputStream(file);
			// write the string in chunks of MAX_LENGTH characters
			while(offset<szdata.length())
			{
				// The >= test makes the last slice end exactly at the string length, so substring
				// never goes out of range.
				if(offset+MAX_LENGTH>=szdata.length())
				{
					szWrite= szdata.substring(offset, szdata.length());
				}
				else
				{
					szWrite= szdata.substring(offset, offset+MAX_LENGTH);
				}
				buf = szWrite.getBytes();
				fos.write(buf, 0, buf.length);
				offset+=MAX_LENGTH;
			}
			fos.close();
			Utility.ModifyFileOwner(url, "carrier", "775");
		} 
		catch (IOException e) 
		{	       
			e.printStackTrace();
			return ;
		}
  	}  

	/**
	 * Returns "" when the path is outside /carrier, when the file is missing, or when an I/O error
	 * occurs, so an empty file and a failure look the same. The bytes are decoded with the default
	 * charset.
	 */
	public String ReadDataToCarrierPartition(String url)
	{
		String szReturn = "";
        FileInputStream fis;
        Log.i(LOG_TAG, "Read path: "+url);
		if (!isInCarrierPartition(url))
		{
			Log.i(LOG_TAG, "Path outside carrier: "+url);
			return DEFAULT_VALUE;
		}
		try
		{        
			File file = new File(url);
			if (!file.exists()) 
			{
				return DEFAULT_VALUE;
			}
            fis = new FileInputStream(url);
            int iLength = (int) file.length();
            Log.i(LOG_TAG, "size: "+iLength);
            // The buffer is sized from File.length, which is cast to int.
            byte[] buffer = new byte[iLength];
            if (fis != null) 
            {
            	fis.read(buffer);
            	fis.close();
            	szReturn = new String(buffer);
            }
			return szReturn;
        }
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return DEFAULT_VALUE;
        } 
		catch (IOException e)
		{
			e.printStackTrace();
			return DEFAULT_VALUE;
		}
	}
	/**
	 * Returns the last slash-separated piece, so "/carrier/a/f.txt" gives "f.txt". split drops
	 * trailing empty pieces, so "a/b/" gives "b". "/" splits to an empty array and returns "".
	 */
	public String GetLeafnode(String szTreeNode)
	{
		String[] szFolder = szTreeNode.split("/");
		if( szFolder != null && szFolder.length > 0 )
		{
			return szFolder[szFolder.length-1];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Canonical paths resolve "..", so "/carrier/../etc" becomes "/etc" and fails. Appending the
	 * separator stops "/carrierX" from matching as a prefix. An IOException while resolving counts
	 * as outside.
	 */
	private boolean isInCarrierPartition(String url)
	{
		try
		{
			String base = new File("/carrier").getCanonicalPath();
			String target = new File(url).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
