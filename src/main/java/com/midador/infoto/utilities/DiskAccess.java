/*
 * Stores and reads rendered pictures as PNG files in an images folder under the app's directory on
 * external storage. Picture n is kept either as a single file "n.png" or as parts "n-0.png",
 * "n-1.png" and so on. The scanning methods try indices 0 to 98 and parts 0 to 29, stop at the
 * first missing part, and most stop entirely at the first index that has neither form. The save
 * methods write this layout, and the count, load, size, URI and delete methods read it back, so
 * all of them must keep the same naming.
 */
package com.midador.infoto.utilities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiskAccess {

	static String TAG = "File.DiskAccess";
	
	/**
	 * This path is relative. getImageDirectoryFile resolves it against the external storage root.
	 */
	private static String getImageDirectory(Context context)
	{
		return "Android/data/"+ context.getPackageName() +"/images";
	}

	public static File getImageDirectoryFile(Context context)
	{
		return new File(Environment.getExternalStorageDirectory(), getImageDirectory(context));
	}

	/**
	 * A one-element list is saved as "number.png". Longer lists become "number-0.png",
	 * "number-1.png" and so on, so three bitmaps for number 4 give 4-0, 4-1 and 4-2. An empty list
	 * writes nothing.
	 */
	public static void SaveToDisk(List<Bitmap> bitmap, int number, Context context) 
	{
		int num = 0;

		if(bitmap.size()==1)
		{
			SaveToDisk(bitmap.get(0),number,context);
		}
		else
		{
			for(Bitmap bmp: bitmap)
			{
				SaveToDisk(bmp, number + "-" + num, context);	
				num++;
			}
		}
	}
	
	public static void SaveToDisk(Bitmap bitmap, Integer number, Context context) 
	{	
		SaveToDisk(bitmap, number.toString(), context);	
	}
	
	/**
	 * Creates the folder if needed and replaces any file with the same name. A failed write is
	 * logged and the method returns without the success log.
	 */
	public static void SaveToDisk(Bitmap bitmap, String name, Context context) 
	{
		//Create new dir
		File pngDir = getImageDirectoryFile(context);
		if (!pngDir.exists())
        {
			pngDir.mkdirs(); 
        	
        }
        try 
        {  
        	//Write to disk
        	File pngFile = new File( pngDir, name + ".png");
        	
    		if (pngFile.exists()) 
    			pngFile.delete();
            FileOutputStream out = new FileOutputStream(pngFile);  
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } 
        catch (Exception e) {
        	Log.e(TAG, "Could not save image " + name, e);
        	return;
        } 
        
        Log.d(TAG,"Saved image to disk " + name);
        
	}
	
	/**
	 * Writes each bitmap as "i.png" in list order. i only advances after a successful write, so a
	 * failed bitmap's name is reused by the next one.
	 */
	public static void SaveToDisk(ArrayList<Bitmap> emailbitmaps, Context context) 
	{    		
		//Create new dir
		File pngDir = getImageDirectoryFile(context);
		if (!pngDir.exists())
        {
			pngDir.mkdirs();      	
        }
		         
		int i=0;
	        
	    for (Bitmap bitmap: emailbitmaps)
	    {
	        try 
	        {  
	        	//Write to disk
	        	File pngFile = new File( pngDir, i + ".png");
	        	
	    		if (pngFile.exists()) 
	    			pngFile.delete();
	            FileOutputStream out = new FileOutputStream(pngFile);  
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	            out.close();
	            i++;
	        } 
	        catch (Exception e) {} 
	    }
	    
        Log.d(TAG,"Saved images to disk " + emailbitmaps.size());
	}
	
	/**
	 * Returns one entry per consecutive index: 1 for a single file, or the number of consecutive
	 * parts. For files 0.png, 1-0.png and 1-1.png and nothing for index 2, the result is [1, 2].
	 */
	public static List<Integer> GetCountFromDisk(Context context) 
	{   		
	    List<Integer> emailbitmaps = new ArrayList<Integer>();
	    
		File pngDir = getImageDirectoryFile(context);
        if (pngDir.exists())
        {    		        
	        for(int i=0; i<99; i++)
	        {
	        	try 
		        {  
		        	File pngFile = new File( pngDir, i + ".png");
		        	if (pngFile.exists()) 
		        	{
		        		//Single image
		        		emailbitmaps.add(1);
		        		continue;
		        	}
		        		
		        	//Check for more than one image
		        	int count = 0;
		        	
		        	// Parts are counted only while they are consecutive. A gap after "i-1" hides
		        	// any later parts.
		        	for(int x=0; x<30; x++)
			        {
		        		File pngFile1 = new File( pngDir, i + "-" + x + ".png");
		        		if (!pngFile1.exists()) break;
		        			
		        		if (pngFile1.exists())
		        			count++;
	
			        }
		        	
	            	// The first index with neither form ends the scan, so later indices are never
	            	// seen.
	            	if(count!=0)
		            	 emailbitmaps.add(count);
	            	else
	            		return emailbitmaps;
	           }	
		       catch (Exception e) {
	       }
		}
		}
	        
	     return emailbitmaps;    	
	}	
	
	
	
	/**
	 * Maps each index to its decoded bitmaps, with one element for a single file or the
	 * consecutive parts in order. Scanning stops at the first index with no files. The map is
	 * empty if the folder is missing.
	 */
	public static Map<Integer,ArrayList<Bitmap>> LoadFromDisk(Context context) 
	{    		
	    Map<Integer,ArrayList<Bitmap>> emailbitmaps = new HashMap<Integer,ArrayList<Bitmap>>();
	    
		File pngDir = getImageDirectoryFile(context);
        if (pngDir.exists())
        {    		        
	        for(int i=0; i<99; i++)
	        {
	    		ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	        	try 
		        {  
		        	File pngFile = new File( pngDir, i + ".png");

		        	if (pngFile.exists()) 
		        	{
		        		 //Get the bitmap from disk
	            		images.add(decodeFile(pngFile));
	            		emailbitmaps.put(i, images);
		            	continue;
		        	}

		        	//Check for more than one image
		        	Boolean exists = false;
		        	
		        	for(int x=0; x<30; x++)
			        {
		        		File pngFile1 = new File( pngDir, i + "-" + x + ".png");
		        		if (!pngFile1.exists()) break;
	
			            // A part whose decode throws is skipped but still marks the index as
			            // present. If BitmapFactory cannot decode a file, it returns null, which
			            // is added as is.
			            try {
			            	images.add(decodeFile(pngFile1)); 
			            } catch (Exception e) {}
		        		exists=true;
			        }
		        	
	            	if(exists)
		            	 emailbitmaps.put(i, images);
	            	else
	            		break;
	           }	
		       catch (Exception e) { }	        	
	    	}
	     }
	        
        Log.d(TAG,"Images loaded from disk " + emailbitmaps.size());
        
	     return emailbitmaps;    	
	}	
	
	/**
	 * Returns the bitmaps for one picture: the single file, or its consecutive parts. The list is
	 * empty when nothing is found or the folder is missing.
	 */
	public static ArrayList<Bitmap> LoadFromDisk(Context context, int Number) 
	{    		
		ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	    
		File pngDir = getImageDirectoryFile(context);
        if (pngDir.exists())
        {    		        
        	try 
	        {  
	        	File pngFile = new File( pngDir, Number + ".png");
	        	if (pngFile.exists()) 
	        	{
	        		 //Get the bitmap from disk
	        		images.add(decodeFile(pngFile));
	        	}
	        	else
	        	{
	        		//Check for more than one image
		        	for(int x=0; x<30; x++)
			        {
		        		File pngFile1 = new File( pngDir, Number + "-" + x + ".png");
		        		if (!pngFile1.exists()) 
		        		{
		        			break;
		        		}
					 try {
			            	images.add(decodeFile(pngFile1));
					 } catch (Exception e) {}	            	
			       }
	        	}
	       }
	       catch (Exception e) { }	        	
	     }
	        

	     return images;    	
	}	
	
	/**
	 * Returns the bitmap for one part of a picture, or null when it is not found.
	 */
	public static Bitmap LoadFromDiskSingle(Context context, int Number, int ordinal) 
	{    		
	    
		File pngDir = getImageDirectoryFile(context);
        if (pngDir.exists())
        {    		        
        	try 
	        {  
	        	File pngFile = new File( pngDir, Number + ".png");
	        	// When "Number.png" exists, it is returned whatever ordinal was asked for.
	        	if (pngFile.exists()) 
	        	{
	        		 //Get the bitmap from disk
	                 return decodeFile(pngFile);
	        	}
	        	else
	        	{
	        		//Check for more than one image
	        		File pngFile1 = new File( pngDir, Number + "-" + ordinal + ".png");
	        		if (pngFile1.exists()) 
	        		{
						try
						{
		                   return decodeFile(pngFile1);
						}
						catch (Exception e) {}	            	
	        		}
	        	}
	       }
	       catch (Exception e) { }	        	
	     }
	        

	     return null;    	
	}	
	
	/**
	 * Checks only for "0.png". A picture saved only as parts "0-x.png" does not count.
	 */
	public static Boolean ExistsOnDisk(Context context) 
	{
		File pngDir = getImageDirectoryFile(context);
        if (pngDir.exists())
        {    		        
        	try 
	        {
	        	File pngFile = new File( pngDir, 0 + ".png");
	        	if (pngFile.exists()) 
	        		return true;
	       }
	       catch (Exception e) 
		   { }
	     }
	        
	     return false;    	
	}	
	
	/**
	 * Returns a file URI for "name.png", or null when the folder or file is missing.
	 */
	public static Uri GetURIFromDisk(String name, Context context) 
	{    		
		Uri filePath = null;
		File pngDir = getImageDirectoryFile(context);
        
        if (pngDir.exists())
        {    		        
	        File pngFile = new File( pngDir, name + ".png");
	        	
        	if (pngFile.exists()) 
        		filePath = Uri.fromFile(pngFile);

        }
        
        return filePath;
	}
	
	/**
	 * Returns the URI of the single-file form "i.png" only. Pictures stored as parts give null.
	 */
	public static Uri GetURIFromDisk(int i, Context context) 
	{    		
		Uri filePath = null;
		File pngDir = getImageDirectoryFile(context);
        
        if (pngDir.exists())
        {    		        
	        File pngFile = new File( pngDir, i + ".png");
	        	
        	if (pngFile.exists()) 
        		filePath = Uri.fromFile(pngFile);

        }
        
        return filePath;
	}
	
	/**
	 * Deletes files in the same layout the loaders read. The folder itself is kept.
	 */
	public static void DeleteFromDisk(Context context) 
	{    		
		Log.d(TAG,"Initiating DeleteFromDisk");
		File pngDir = getImageDirectoryFile(context);
        
        if (pngDir.exists())
        {    		        
	
	        for(int i=0; i<99; i++)
	        {
	        	try 
		        {  
		        	File pngFile = new File( pngDir, i + ".png");

		        	if (pngFile.exists()) 
		        	{
		        		pngFile.delete();
		            	continue;
		        	}

		        	//Check for more than one image
		        	Boolean exists = false;
		        	
		        	for(int x=0; x<30; x++)
			        {
		        		File pngFile1 = new File( pngDir, i + "-" + x + ".png");
		        		if (!pngFile1.exists()) break;	        		
		        		pngFile1.delete();
		        		exists=true;
			        }
		        	
	            	// Stops at the first index with no file in either form, so anything after a
	            	// gap stays on disk.
	            	if(!exists)
	            		return;
	           }	
		       catch (Exception e) { }	        	
	    	}
        }
		
	}
	 
	 /**
	  * Decodes with purgeable, input-shareable options. BitmapFactory returns null when the file
	  * cannot be decoded.
	  */
	 private static Bitmap decodeFile(File f){
		    Bitmap b = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true; // inPurgeable is used to free up memory while required
			options.inInputShareable = true; //inInputShareable is used to create a new bitmap that shares raw data with old bitmap
	        b = BitmapFactory.decodeFile(f.getPath(), options); //decodes the file path, and creates the bitmap according to the options set.
		    return b;
		    
		}
	 
	public static int GetBitmapHeight(int number, Context context)
	{
		int height = 0;
		
		File pngDir = getImageDirectoryFile(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        File pngFile = new File( pngDir, number + ".png");
    	if (!pngFile.exists()) 
    	{
    		
    		//check for more than one image
        	for(int x=0; x<30; x++)
	        {
        		File pngFile1 = new File( pngDir, number + "-" + x + ".png");
        		if (!pngFile1.exists()) break;
        		
        		try
        		{
	        		BitmapFactory.decodeFile(pngFile1.getPath(), options);
	        		// Part heights are summed, so parts of 800 and 600 pixels give 1400. The
	        		// result is 0 when neither form exists.
	        		height+= options.outHeight;
        		}
				catch (Exception e) {}
        		
	        }
    	}
    	else 
    	{	    	
			BitmapFactory.decodeFile(pngFile.getPath(), options);
			height = options.outHeight;
    	}
        
		return height;
	}
	
	public static int GetBitmapWidth(int number, Context context)
	{
		int width = 0;
		
		File pngDir = getImageDirectoryFile(context);
		
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        
        File pngFile = new File( pngDir, number + ".png"); 
        if (!pngFile.exists()) 
        {
        	//check for more than one image
        	for(int x=0; x<10; x++)
	        {
        		File pngFile1 = new File( pngDir, number + "-" + x + ".png");
        		if (!pngFile1.exists()) break;
        		
        		try{
        			BitmapFactory.decodeFile(pngFile1.getPath(), options);
        	        width = options.outWidth;
        	        // The width is taken from the first readable part alone. Later parts are not
        	        // checked.
        	        break;
        		}
				catch (Exception e) {}
	        }	    	
    	}
        else 
        {
        	BitmapFactory.decodeFile(pngFile.getPath(), options);
			width = options.outWidth;
        }
		return width;
	}
	
	/**
	 * Copies the root asset whose name matches assetName into the image folder under the same
	 * name. The folder must already exist, or the failure is caught and logged.
	 */
	public static void CopyAssets(String assetName, Context context) {
	    AssetManager assetManager = context.getAssets();
	    String[] files = null;
	    try {
	        files = assetManager.list("");
	    } catch (IOException e) {
	        Log.e(TAG, e.getMessage());
	    }
	    for(String filename : files) {
	            if(filename.equals(assetName))
	            {
		            InputStream in = null;
		            OutputStream out = null;
		            try {
		              in = assetManager.open(filename);
		              out = new FileOutputStream(new File(getImageDirectoryFile(context), filename));
		              copyFile(in, out);
		              in.close();
		              out.flush();
		              out.close();
		           } catch(Exception e) {
		               Log.e(TAG, e.getMessage());
		           }
	            }
	    }
	  }

	  /**
	   * Copies in 1 KB chunks until read returns -1. Closing both streams is left to the caller.
	   */
	  private static void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	  }

	
	
}
