/*
 * Downloads XML over HTTP and parses it into DOM Documents. GetNewPlayer tries the private fetch
 * up to three times and returns null when all attempts fail. checkOtherOrientation swaps the
 * Portrait/Landscape resolution value in a URL and fetches that alternative. getXmlDocument
 * requests gzip, applies three-second timeouts, and turns any exception into null.
 */
package nl.syterio.evadoplayer_lib;

import android.app.Activity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class EvadoXmlImporter 
{
	public static Document GetPlayer(Activity activity)
	{
		return GetNewPlayer("http://publication-server.example/GetPublication.ashx?pid=135&playlist=menu");
	}
	
	public static Document checkOtherOrientation(String url,int currentOrientation)
	{
		// For example ...Resolution=Portrait becomes ...Resolution=Landscape; a URL with neither
		// value returns null without any download.
		if (url.contains("Resolution=Portrait"))
			url = url.replace("Portrait", "Landscape");
		else 
			if (url.contains("Resolution=Landscape"))
			url = url.replace("Landscape", "Portrait");
		else
			return null;
		
		return GetNewPlayer(url);
		
	}

	public static Document GetNewPlayer(String url)
	{
		System.out.println("download xml from:"+url);
		Document dok = getXmlDocument(url);
		// At most three attempts are made, and the first non-null result is returned straight
		// away.
		if (dok==null)
		{
			dok = getXmlDocument(url);
			if (dok==null)
			{
				System.out.println("download failed#2");
				dok = getXmlDocument(url);
				if (dok==null)
				{
					System.out.println("download failed#3");
					return null;
				}
			}
			else
			{
				System.out.println("download succeeded");
			}
		}
		System.gc();
		return dok;
	}
	
	private static Document getXmlDocument(String url)
	{
		Document dok;
		try 
		{
			String fixurl;
			// Only spaces are percent-encoded; other characters pass through unchanged.
			fixurl=url.replace(" ", "%20");
			URL evadourl = new URL(fixurl);
			DocumentBuilderFactory dbf =
			     DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(false);
			        
			DocumentBuilder db = dbf.newDocumentBuilder();
			URLConnection conn = evadourl.openConnection();
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            InputStream inputStream = conn.getInputStream();
            InputSource is;
            // The header only asks for gzip, so the stream is decompressed only when the server
            // reports that encoding.
            if("gzip".equals(conn.getContentEncoding()))
                is = new InputSource(new GZIPInputStream(inputStream));
            else
                is = new InputSource(inputStream);
			System.out.println("xml downloaded. Now parse it");
			dok = db.parse(is);
			// normalize merges adjacent text nodes, so readers see each element's text as one
			// node.
			dok.getDocumentElement().normalize();
			inputStream.close();
			System.out.println("xml downloaded and parsed");
			return dok;

			}
			catch (Exception e)
			{
			// Any failure, including timeouts and parse errors, yields null so GetNewPlayer can
			// retry.
			System.err.println("exception downloading xml from:" + e.toString());
			
			dok=null;
			}
		return dok;
		
	}
	
}
