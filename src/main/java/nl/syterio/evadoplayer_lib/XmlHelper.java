/*
 * Merges a newly downloaded player XML with the cached copy when only the page half of its
 * "layout|pages" hash has changed. EditXml reads the hash pair from the first tag of the new text
 * and compares it with the hashes held statically by LayoutCollection and PageCollection. When the
 * layout hash matches but the page hash differs, CreateNewXml joins the cached text before the
 * playlist command to the new text from that command onward. It then swaps the hash string. Other
 * helpers parse a string into a DOM, read the hash pair from a DOM root, swap the playlist node
 * inside a DOM and write a DOM back to text.
 */
package nl.syterio.evadoplayer_lib;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.syterio.evadoplayer_lib.EvadoObjects.LayoutCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlHelper
{
	
	/**
	 * Returns newXml unchanged unless the layout hashes match and the page hashes differ, with
	 * both compared case-insensitively. In that case it returns the merged text, or null when the
	 * merge fails. A null cachedXml is only logged here. The merge then throws inside
	 * CreateNewXml, which returns null, so the result is null.
	 */
	public static String EditXml(String cachedXml,String newXml)
	{
		if (cachedXml == null)
		{
			Log.e("newXML", "no cached xml to merge with");
		}
		// The old pair comes from the collections currently loaded, not from the cached text. The
		// merge later looks for this exact pair inside the cached text.
		String layoutHash = LayoutCollection.hashcode;
		String pageHash = PageCollection.hashcode;
		String oldHashString = layoutHash + "|" + pageHash;
		
		int hashpos = newXml.indexOf("Player hash=");
		int last = newXml.indexOf(">", hashpos);
		// The hash sits in the first tag, as in <Player hash="ab|cd">. "Player hash=" is 12
		// characters, so +13 also skips the opening quote. last is the '>' that ends the tag, and
		// last-1 drops the closing quote, which leaves "ab|cd".
		String hashes = newXml.substring(hashpos+13,last-1);
		Log.e("newXML", hashes);
		// split takes a regex, so the pipe is escaped. "ab|cd" gives ab and cd. A plain "ab" gives
		// a single element, so the page hash falls back to ab as well.
		String[] codes = hashes.split("\\|");
		
		String newLhash = codes[0];
		String newPhash;
        if(codes.length > 1) 
        {
        	newPhash = codes[1];
        }
        else
        {
        	newPhash = codes[0];
        }
		String newHashString = newLhash + "|" + newPhash;
		Log.e("newXML", "oldHash : " +oldHashString);
		Log.e("newXML", "newHash : " +newHashString);
		
		// - same layout but changed pages: keep the cached layout and take the new playlist
		if(layoutHash.equalsIgnoreCase(newLhash) && !pageHash.equalsIgnoreCase(newPhash))
		{
			String xmlCombine = CreateNewXml(cachedXml,newXml,oldHashString,newHashString);
			if(xmlCombine != null)
			{
				newXml = xmlCombine;
			}
			else
			{
				newXml = null;
			}
		}
		return newXml;
	}
	
	/**
	 * Parses the string into a namespace-aware DOM and turns off external entities where the
	 * parser supports them. Any parse failure is swallowed, so the caller gets null and must check
	 * for it.
	 */
	public static Document CreateDoc(String xml)
	{
		    DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
		    dbf.setNamespaceAware(true);
		    dbf.setIgnoringElementContentWhitespace(false);
		    try
		    {
		    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    }
		    catch (ParserConfigurationException pce)
		    {
		    	// - parser does not support these features
		    }
		    Document doc = null;
		
			try 
		    {
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xml));
				doc = db.parse(is);
		    }
			catch (Exception ex) 
		    {
		      
		    }
			return doc;
	}

	/**
	 * Always returns a two-element list of layout hash and page hash, read from the hash attribute
	 * of the document's first child. "ab|cd" gives [ab, cd] and "ab" gives [ab, ab]. A first child
	 * with no attributes gives two empty strings.
	 */
	public static ArrayList<String> GetHashes(Document doc)
	{
	    ArrayList<String> hashes = new ArrayList<String>(0);
		Node node = doc.getFirstChild();
	    NamedNodeMap attr = node.getAttributes();
	    String layoutHash = "" ;
	    String pagesHash = "" ;
	    if(attr.getLength() > 0)
	    {
	        String[] codes = attr.getNamedItem("hash").getTextContent().split("\\|");
	        layoutHash = codes[0];
	        if(codes.length > 1) 
	        {
	        	pagesHash = codes[1];
	        }
	        else
	        {
	        	pagesHash = codes[0];
	        }
	    }
	    
	    hashes.add(layoutHash);
	    hashes.add(pagesHash);
	    
	    return hashes;
	}
	
	private static Document CombineXml(Document orgDoc,Document newDoc,String hashString)
	{
		
        boolean succeeded = false;
        Node childElement = null;
        Node grandChildElement = null;
        Node newPlaylist = GetPlaylistNode(newDoc);
        
        Node node = orgDoc.getFirstChild();
        NamedNodeMap atr = node.getAttributes();
        atr.getNamedItem("hash").setTextContent(hashString);
        
        NodeList childElements = node.getChildNodes();        
        for(int i =0; i < childElements.getLength(); i++)
        {
          childElement = childElements.item(i);

          if(childElement.getNodeName().compareTo("Commands") == 0)
          {
        	  NodeList lstCommands = childElement.getChildNodes();
        	  for(int j =0; j < lstCommands.getLength(); j++)
              {
            	grandChildElement = lstCommands.item(j);  
            	if(grandChildElement.getNodeName().compareTo("Command") == 0)
            	{
            		NamedNodeMap att = grandChildElement.getAttributes();
            		if ( att.getNamedItem("Type").getNodeValue().compareTo("PlayList") == 0)
            		{
            			break;
            		}                  	
            	}
              }           	 
          }          
        }
  
        if (grandChildElement != null)
        {
        	String oldplid = newPlaylist.getTextContent();
        	String newplid = grandChildElement.getTextContent();
        	
        	childElement.removeChild(grandChildElement);
        	try
        	{
        		Node clone = orgDoc.importNode(newPlaylist, true);
        		childElement.appendChild(clone);
        		succeeded = true;
        	}
        	catch (DOMException dome)
        	{
        		System.err.println(dome.toString());
        	} 
        }
		
         if (!succeeded)
        {
        	orgDoc = null;
        }
         return orgDoc;
	}
	
	
	private static Node GetPlaylistNode(Document doc)
	{
		
		Node childElement = null;
        Node grandChildElement = null;
        Node node = doc.getFirstChild();
        
        NodeList childElements = node.getChildNodes();        
        for(int i =0; i < childElements.getLength(); i++)
        {
          childElement = childElements.item(i);

          if(childElement.getNodeName().compareTo("Commands") == 0)
          {
        	  NodeList lstCommands = childElement.getChildNodes();
        	  for(int j =0; j < lstCommands.getLength(); j++)
              {
            	grandChildElement = lstCommands.item(j);  
            	if(grandChildElement.getNodeName().compareTo("Command") == 0)
            	{
            		NamedNodeMap att = grandChildElement.getAttributes();
            		if ( att.getNamedItem("Type").getNodeValue().compareTo("PlayList") == 0)
            		{
            			return grandChildElement;
            		}                  	
            	}
              }           	 
          }          
        }
		return null;
	}
	
	private static String XmlToString(Document combined)
	{
		TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = null;
		try 
		{
			transformer = tf.newTransformer();
		} catch (TransformerConfigurationException e1) {
			
			e1.printStackTrace();
			Log.e("MEMERROR","no transformer");
		}
		StringWriter writer = new StringWriter();
		try 
		{
			Log.e("MEMERROR","transform");
			transformer.transform(new DOMSource(combined), new StreamResult(writer));
		} catch (Exception e) 
		{
			Log.e("MEMERROR","transform failed");
			e.printStackTrace();
			return null;
		}
		return writer.getBuffer().toString();
	}
	
	/**
	 * The text is spliced as strings, without parsing, at the first occurrence of the playlist
	 * marker. For old text L1+marker+P1 and new text L2+marker+P2, the output is L1+marker+P2. Any
	 * exception returns null. This covers a null or missing input, a marker absent from either
	 * text (indexOf gives -1, so substring throws), and an output shorter than 15 characters at
	 * the final log.
	 */
	private static String CreateNewXml(String oldXml,String newXml,String oldHashString,String newHashString)
	{
		String output;
		try
		{
			Log.e("newXML", "OLD char count : " +oldXml.length());
			Log.e("newXML", "NEW char count : " +newXml.length());
			String playlistMarker;
			// Minimized XML uses short tag and attribute names, so the marker must match the
			// format the server sends.
			if (MainActivity.minimizedXml)
			{
				playlistMarker = "C T=\"PlayList";			
			}
			else
			{
				playlistMarker = "Command Type=\"PlayList";
			}
			String newPlaylist = newXml.substring(newXml.indexOf(playlistMarker));
			String newLayout = oldXml.substring(0,oldXml.indexOf(playlistMarker));
			output = newLayout + newPlaylist;
			// Every occurrence of the old pair is replaced, which moves the root hash attribute of
			// the cached layout to the new pair.
			output = output.replace(oldHashString, newHashString);
			Log.e("newXML", "COMBINE char count : " +output.length());
			Log.e("newXML", "test-output  :  "+ output.substring(output.length()-15, output.length()));
		}
		catch (Exception ex)
		{
			return null;
		}
		return output;
	}
	
}
