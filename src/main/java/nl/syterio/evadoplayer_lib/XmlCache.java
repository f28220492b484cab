/*
 * A droidfu AbstractCache that maps string keys to XML text held in memory and on disk. File names
 * come from CacheHelper's URL-to-file-name mapping. readValueFromDisk loads a whole file into one
 * string, and writeValueToDisk writes a value unchanged. getXml and removeAllWithPrefix are
 * synchronized wrappers over the base cache and CacheHelper.
 */
package nl.syterio.evadoplayer_lib;

import android.util.Log;

import com.github.droidfu.cachefu.AbstractCache;
import com.github.droidfu.cachefu.CacheHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class XmlCache extends AbstractCache<String, String>
{
    /**
     * Creates a new xml cache.
     *
     * @param initialCapacity  the initial capacity of the internal HashMap that
     *                         holds the cache items
     * @param expirationInMinutes the expiration time of elements in the cache,
     *                         in minutes
     * @param maxConcurrentThreads the maximum number of threads that are
     *                         expected to concurrently access the cache
     */
    public XmlCache(int initialCapacity,
                                long expirationInMinutes,
                                int maxConcurrentThreads)
    {
        // "XmlCache" is the name handed to the base cache; the other arguments pass through
        // unchanged.
        super("XmlCache", initialCapacity, expirationInMinutes, maxConcurrentThreads);
    }
    
    public synchronized void removeAllWithPrefix(String prefix) {
        CacheHelper.removeAllWithStringPrefix(this, prefix);
	   }

    @Override
    public String getFileNameForKey(String key) 
    {
    	return CacheHelper.getFileNameFromUrl(key);
    }

    @Override
    protected String readValueFromDisk(File file)
		throws IOException
	{
		// Files larger than Integer.MAX_VALUE bytes are refused up front with an IOException.
		if (file.length() > Integer.MAX_VALUE) 
		{
		       Log.e("diskXML","filesize too big");
		      throw new IOException("Cannot read files larger than " + Integer.MAX_VALUE + " bytes");
		}
		// 10000 is only an initial size; the buffer grows as chunks are appended.
		StringBuffer fileData = new StringBuffer(10000);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		char[] buf = new char[1024];
		int len;
		// The file is read in chunks of up to 1024 characters until read returns -1; FileReader
		// decodes the bytes with the platform default charset.
		while ((len = reader.read(buf)) != -1) 
		{
		      String readData = String.valueOf(buf, 0, len);
		      fileData.append(readData);
		}
		reader.close();
		Log.e("diskXML","local file read");
		return fileData.toString();
	}

    /**
     * Because it is synchronized, getXml calls and removeAllWithPrefix calls on the same instance
     * never overlap.
     */
    public synchronized String getXml(Object key)
    {
        return super.get(key);
    }

    
    
	@Override
	protected void writeValueToDisk(File file, String value)
			throws IOException {
		
		 Log.e("newXML","saving file to disk");
		 BufferedWriter writer = null;
		 try {
		      // FileWriter replaces any existing file content.
		      writer = new BufferedWriter(new FileWriter(file));
		      writer.write(value);
		   } catch (IOException e) 
		   {
			      Log.e("newXML","saving file failed");
			      // The IOException is wrapped as unchecked, so it leaves the method as a
			      // RuntimeException rather than through the declared throws clause.
			      throw new RuntimeException(e); 
		   } 
		   finally {
			   // The finally block runs on both paths, so "done" is logged even after a failure,
			   // and errors from close are swallowed.
			   Log.e("newXML","saving file done");
			      try 
			      {
			         if (writer != null) 
			         {
			            writer.close();
			         }
			      } 
			      catch (IOException e)
			      {
			      }
		   }
		
	}

}
