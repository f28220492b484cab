/*
 * Removes all spaces from a URL, opens its content as a stream and wraps it in a Request. On a
 * malformed URL or an I/O error the stream stays null while the cleaned URL is still recorded, and
 * id is never set.
 */
package nl.syterio.evadoplayer_lib;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Request 
{
	
	String url;
	Integer id;
	InputStream inputstream;
	
	public static Request  GetRequestFromUrl(String url)
	{
		Request request = new Request();
		URL loadurl;
		InputStream is=null;
		url=url.replace(" ", "");
		 try 
		 {
			 loadurl = new URL(url);
			 is = (InputStream) loadurl.getContent();

		 } 
		 catch (MalformedURLException e) 
		 {
			e.printStackTrace();
			
		 } 
		 catch (IOException e) 
 		 {
			e.printStackTrace();
		 }
		request.inputstream=is;
		request.url=url;
		return request;
	}
		 
}
