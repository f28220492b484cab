/*
 * Downloads the player XML on a shared fixed thread pool, caches it and hands it back to the
 * calling navigate task. start may deliver a cached copy at once on the first run, then queues a
 * loader. run lets one loader work at a time and skips checks made within 150 seconds outside the
 * first run. It downloads with retries, merges through XmlHelper when the server reports a change,
 * stores the result and calls OnXmlLoaded. Each request carries the current layout|page hash so
 * the server can answer 304. A 404 either resets the login or rewrites the url with the window
 * size. initialize must run before start, clearCache or setThreadPoolSize, which all use the
 * static executor and cache.
 */
package nl.syterio.evadoplayer_lib;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;
import nl.syterio.evadoplayer_lib.EvadoObjects.LayoutCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;

public class XmlLoader implements Runnable
{
	// - executor used for running multiple threads
	private static ThreadPoolExecutor executor;
	// - xmlcache is used for caching xml
	private static XmlCache xmlCache;
	// - number of retries
	private static int numRetries = XmlLoader.DEFAULT_NUM_RETRIES;
	
	private static final int DEFAULT_POOL_SIZE = 3;
    private static final int DEFAULT_NUM_RETRIES = 3;
    private static final int DEFAULT_RETRY_HANDLER_SLEEP_TIME = 1000;
    /**
     * 60*24*28 = 40320 minutes, which is 28 days.
     */
    private static final int DEFAULT_TTL_MINUTES = 60*24*28;
    
    /**
     * Time of the last download attempt, shared by all loaders, used to throttle checks.
     */
    private static Date LastDate = null;

    private static long expirationInMinutes = DEFAULT_TTL_MINUTES;
    
    private String xmlUrl;
	/**
	 * Set once layouts are loaded; the shown code never clears it, so later requests always check
	 * the response for 304.
	 */
	private static boolean refresh = false;
	/**
	 * The url before a 404 rewrite, so results stay cached under the key start looks up. start
	 * resets it to "".
	 */
	private static String orgUrl;
	private static String CachedXml;
	/**
	 * Set by a non-304 response while refresh is on, and read by run to decide whether to merge
	 * with the cached copy.
	 */
	private static boolean hasChanged = false;
	
	private static boolean isRunning = false;
	private static boolean lowMem = false;
	
	public static void setThreadPoolSize(int numThreads) 
	{
        // the core size follows, in the order that keeps it at most the maximum
        if (numThreads < executor.getCorePoolSize())
        	executor.setCorePoolSize(numThreads);
        // Growing from 3 to 5 raises the maximum to 5 before the core follows. Shrinking from 3 to
        // 2 lowers the core first. ThreadPoolExecutor rejects a core above the maximum, so these
        // steps keep that from happening.
        executor.setMaximumPoolSize(numThreads);
        executor.setCorePoolSize(numThreads);
    }
	
	public static void setMaxDownloadAttempts(int numAttempts) 
	{
        numRetries = numAttempts;
    }
	
	/**
	 * Creates the pool and cache only when they are absent. Later calls keep the existing ones.
	 */
	public static synchronized void initialize(Context context)
	{
		if (executor == null)
		{
			executor =  (ThreadPoolExecutor)Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);
		}
		if (xmlCache == null) {
            xmlCache = new XmlCache(100, expirationInMinutes, DEFAULT_POOL_SIZE);
            xmlCache.enableDiskCache(context, 1);
        }
	}
	
	/**
	 * The expiry takes effect only if this runs before the cache is created, because initialize
	 * never rebuilds an existing cache.
	 */
	public static synchronized void initialize(Context context, long expirationInMinutes)
	{
		XmlLoader.expirationInMinutes = expirationInMinutes;
		initialize(context);
	}
	
	// - keep a reference to the calling task, so the loaded xml can be passed back
	private MainActivity.AsyncNavigateTask handler; 
	
	// - constructor
	private XmlLoader(String url, MainActivity.AsyncNavigateTask navigateTask) 
	{
      xmlUrl =url;
      handler = navigateTask;
      // CachedXml is static, so building any loader overwrites the value every other loader sees.
      CachedXml = null;
    }
	private XmlLoader(String url, MainActivity.AsyncNavigateTask navigateTask, String cache) 
	{
      xmlUrl =url;
      handler = navigateTask;
      CachedXml = cache;
    }
	
	// - static method for adding xml download request to queue
	public static void start(String url, MainActivity.AsyncNavigateTask navigateTask) 
	{
		orgUrl = "";
		String cache = null;
		
		// A cached copy is delivered at once only on a first run that is not a restart. The loader
		// is queued in every case, so OnXmlLoaded may be called a second time from run with true
		// instead of false.
		if(MainActivity.firstRun && !MainActivity.restartplayer)
		{   
			cache = xmlCache.getXml(url);
			if (cache != null)
			{   
				System.err.println("got from cache:"+url);
				navigateTask.OnXmlLoaded(url, cache, false);
			}
		}
		executor.execute(new XmlLoader(url, navigateTask,cache));
	}
	
	public static void clearCache() 
	{
		CachedXml = null;
        xmlCache.clear();
	}
	public static XmlCache getXmlCache() 
	{
        return xmlCache;
    }
	
	@Override
	public void run() 
	{
		// - fetch data in background thread
		Log.e("RUNNING","loader is running = " + isRunning);
		// A static flag, taken at once by one loader, keeps only one loader working at a time. A
		// loader that finds it set does nothing.
		if(takeRunning())
		{
			String xml = null;
			if (!MainActivity.firstRun)
			{
				if(LastDate != null)
				{
					Date currentTime = new Date();
				
					long diff = currentTime.getTime() - LastDate.getTime();
					
					long diffInSeconds = diff / 1000;
					
					System.err.println("diffInSeconds : "+diffInSeconds);				
					
					// A check two minutes after the last one gives diff 120000 ms, which is 120 s.
					// That is below 150, so the flag is released and nothing loads.
					if(diffInSeconds < 150)
					{
						isRunning = false;
						return;
					}
				}
			}
			if (!MainActivity.updatesDisabled)
			{
				// Set before downloading, so a failed attempt also counts for the throttle.
				LastDate = new Date();
				System.err.println("check if changed : "+xmlUrl);
				
				xml = downloadXml();
				// Null covers a 304 answer, the low-memory stop, offline mode and exhausted
				// retries. None of these calls the handler.
				if(xml == null)
				{
					isRunning = false;
				}
				else
				{
					System.err.println("new or changed. Update cache : "+xmlUrl);
					Log.e("diskXML","new or changed");	
					// Merging reads the cached text under orgUrl when the url was rewritten. If
					// EditXml returns null, the downloaded text is kept as it is.
					if(hasChanged)
					{			
						Log.e("LOWMEM","pos1");					
						if(orgUrl != xmlUrl && orgUrl != "" )
						{
							CachedXml = xmlCache.getXml(orgUrl);
						}
						else
						{
							CachedXml = xmlCache.getXml(xmlUrl);
						}						
						if (CachedXml == null)
						{
							Log.e("LOWMEM","CachedXml is NULL");
						}
						String combine = XmlHelper.EditXml(CachedXml,xml);
						if(combine != null)
						{
							xml = combine;
							Log.e("HashCodes", "New XML created under : "+ xmlUrl);
						} 
					}
					
					if(orgUrl != xmlUrl && orgUrl != "")
					{
						xmlCache.put(orgUrl,xml);
					}
					else
					{
						xmlCache.put(xmlUrl,xml); 
					}
					isRunning = false;
					// The flag is cleared before the callback, so a loader queued from inside
					// OnXmlLoaded can start.
					handler.OnXmlLoaded(xmlUrl, xml, true);
				}
			}
			else
			{
				isRunning = false;
			}
		}
	}

	/**
	 * Synchronized so the check and the set happen as one step between pool threads.
	 */
	private static synchronized boolean takeRunning()
	{
		if (isRunning)
			return false;
		isRunning = true;
		return true;
	}

	/**
	 * Makes up to numRetries attempts. Only exceptions are retried, each after a one-second sleep.
	 * With 3 attempts that all throw, timesTried ends at 4.
	 */
	protected String downloadXml() 
	{
		String result = null;
		int timesTried = 1;
		if(MainActivity.OFFLINE_MODE == false)
		{
			while (timesTried <= numRetries)
			{
				try 
				{
					result = retrieveXmlData();
					if (result != null)
					{
						return result;
					}
					// A null result, from a 304 or the low-memory stop, ends the loop without
					// retrying. timesTried then stays within the limit, so no login reset follows.
					break;
				} 
				catch (Throwable t) 
				{
					System.err.println("download for "+xmlUrl+" failed (attempt "+timesTried+")");
					t.printStackTrace();
					SystemClock.sleep(DEFAULT_RETRY_HANDLER_SLEEP_TIME);
					timesTried++;
				}
			}
			
			// A login reset happens only when every attempt failed, with the new navigation and
			// outside the first run.
			if((timesTried > numRetries) && MainActivity.newPlayerNavigation && !MainActivity.firstRun)
			{
				ChangeServerMenu reset = new ChangeServerMenu();
				reset.ResetLogin(MainActivity.currentPlayer);
			}
		}
		return result;
	}
	
	/**
	 * Returns null on a 304 or under low memory, otherwise the response body, decoded from gzip
	 * when the server says so. IOExceptions reach downloadXml, which retries.
	 */
	protected String retrieveXmlData() throws IOException
	{
		System.err.println("start download : "+xmlUrl);
		
		
		String hash = "";
		if(LayoutCollection.Layouts.size()  > 0)
		{
			hash = "&hash="+LayoutCollection.hashcode+"|"+PageCollection.hashcode;
			Log.e("HashCodes","hashcodes from collection : "+ hash);
			// Only this branch turns on the 304 check. A restart with no layouts sends the hash
			// but never tests the response for 304.
			refresh = true;

		}
		if(MainActivity.restartplayer)
		{
			hash = "&hash="+LayoutCollection.hashcode+"|"+PageCollection.hashcode;
			Log.e("HashCodes","hashcodes from collection : "+ hash);
		}
		
		URL url = new URL(xmlUrl+hash);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setConnectTimeout(120000);
		conn.setReadTimeout(120000);
		if( refresh == true)
		{
			// Reading the response code sends the request.
			int responseCode = conn.getResponseCode();
			Log.e("HashCodes","Checking for modify on  : "+ url);
			if(responseCode == 304)
			{
				Log.e("HashCodes"," XML not modified ");
				return null;
			}
			else
			{
				Log.e("HashCodes"," XML modified ");
				hasChanged = true;
			}
		}	
		// Under low memory after a change, the main handler gets a message with what 7 at the
		// front of its queue, and the download stops.
		if(MainActivity.lowMemory && !MainActivity.firstRun && hasChanged)
		{
			Log.e("LOWMEM","low memory warning : display dialog");
			lowMem = true;
			isRunning = false;
			
			Message m = new Message();
			m.what = 7;
			MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(m);
			
			return null;
		}
		InputStream stream;
		String encoding;
		Reader in = null;
		
		// The error body is read to tell a rejected login from a url the server does not know.
		if(conn.getResponseCode() == 404)
		{			
			System.err.println("404 not found , edit url : "+xmlUrl);
			
			stream = conn.getErrorStream();
			encoding  = conn.getContentEncoding();
			in = null;
			if ("gzip".equals(encoding)) 
			{
				GZIPInputStream unzip = new GZIPInputStream(stream);
				in = new InputStreamReader(unzip, "UTF-8");
			} 
			else 
			{
				in = new InputStreamReader(stream, "UTF-8");
			}
			
			int read;
			char[] buffer = new char[1024*64];
			StringBuilder out = new StringBuilder();
			do 
			{
				read = in.read(buffer, 0, buffer.length);
				if (read>0) 
				{
					out.append(buffer, 0, read);
				}
			} while (read>=0);
			if(out.toString().toLowerCase().contains("player not found for login/password"))
			{
				System.err.println("\tUSER / PASS changed on server");
				ChangeServerMenu reset = new ChangeServerMenu();
				reset.ResetLogin(MainActivity.currentPlayer);
			}
			else
			{
				// - rewrite url : drop device and orientation, add window size
				String device = MainActivity.device;
				String orientation = MainActivity.Orientation;
				int dw = MainActivity.windowWidth;
				int dh = MainActivity.windowHeight;
				// Keeps the starting url so the result is still cached under it. A url rewritten
				// before stays as it is.
				if (!xmlUrl.contains("&dw="))
				{
					orgUrl = xmlUrl;
					// For a url ending in "&X" with device X and orientation Y, "&X" is removed,
					// then every "Y" is removed, then "&dw=<width>&dh=<height>" is appended.
					xmlUrl = xmlUrl.replace("&"+device, "");
					xmlUrl = xmlUrl.replace(orientation, "");
					xmlUrl = xmlUrl+"&dw="+dw+"&dh="+dh;
				}
				
			}
		}
		
		// After a 404 this call throws on the same connection. downloadXml catches that and
		// retries with the rewritten url.
		stream = conn.getInputStream();
		encoding = conn.getContentEncoding();
		in = null;
		if ("gzip".equals(encoding)) 
		{
			GZIPInputStream unzip = new GZIPInputStream(stream);
			in = new InputStreamReader(unzip, "UTF-8");
		} 
		else 
		{
			in = new InputStreamReader(stream, "UTF-8");
		}
			
		System.err.println("download done->xml string: "+xmlUrl);
				    
		int read;
		char[] buffer = new char[1024*64];
		StringBuilder out = new StringBuilder();
		// Reads in chunks of 64K chars until read returns -1. Zero-length reads append nothing.
		do 
		{
			read = in.read(buffer, 0, buffer.length);
			if (read>0) 
			{
				out.append(buffer, 0, read);
			}
		} while (read>=0);
		System.err.println("got xml string : "+xmlUrl);
		
		isRunning = false;
		in.close();
		stream.close();
				
		return out.toString();
	}
	
}
