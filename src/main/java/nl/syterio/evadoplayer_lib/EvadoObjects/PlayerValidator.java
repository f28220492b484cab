package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches a player XML over HTTP and accepts it only when it holds both a createLayout and a
 * PlayList command.
 */
public class PlayerValidator {

	/**
	 * Validate a player by its XML url
	 */
	public boolean Validate(String xmlUrl) {
		// Any download, parse or structure failure leaves this false.
		boolean result = false;
		String xmlfile = GetXml(xmlUrl);

		if (xmlfile != null && xmlfile != "") {

			Document doc = CreateXmlDoc(xmlfile);

			if (doc != null)
				result = ValidatePlayer(doc);

		}
		return result;

	}

	public boolean ValidateOrientation(String url, String currentOrientation) {

		boolean result = false;
		// The orientation is appended with "&", so the url must already carry a query string.
		String xmlfile = GetXml(url + "&resolution=" + currentOrientation);

		if (xmlfile != null && xmlfile != "") {
			Log.e("DIALOG", "Found Xml");
			Document doc = CreateXmlDoc(xmlfile);

			if (doc != null)
				result = ValidatePlayer(doc);

		} else {
			Log.e("DIALOG", "No xml");
		}
		return result;

	}

	/**
	 * Get the xml as a string given its url
	 */
	public String GetXml(String xmlUrl) {
		System.err.println("start download : " + xmlUrl);
		String xmldoc;
		String postData = "";
		HttpURLConnection conn = null;
		URL url = null;
		try {
			url = new URL(xmlUrl + postData);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Asks for gzip; the response's Content-Encoding decides below whether the body is
		// unzipped.
		conn.setRequestProperty("Accept-Encoding", "gzip");
		// Both timeouts are 60 000 ms.
		conn.setConnectTimeout(1000 * 60);
		conn.setReadTimeout(1000 * 60);

		int responseCode = 0;

		try {
			responseCode = conn.getResponseCode();

			if (responseCode == 404) {
				System.err.println("404 not found , edit url : " + xmlUrl);

			}

		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		InputStream is = null;
		try {
			is = conn.getInputStream();
		} catch (IOException e2) {
			e2.printStackTrace();
			return null;
		}
		String enc = conn.getContentEncoding();
		Reader reader = null;
		// A gzip body is unzipped before decoding; any other body is read as it is, as UTF-8.
		if ("gzip".equals(enc)) {
			if (is == null) {
				return null;
			}
			GZIPInputStream zis = null;
			try {
				zis = new GZIPInputStream(is);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
			try {

				reader = new InputStreamReader(zis, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {

			try {
				reader = new InputStreamReader(is, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
		}

		System.err.println("download done->xml string: " + xmlUrl);
		// Reads in chunks of 65 536 chars until read returns -1; a read error yields null rather
		// than partial text.
		char[] arr = new char[64 * 1024];
		StringBuilder buffer = new StringBuilder();
		int numCharsRead;

		while (true) {
			try {
				numCharsRead = reader.read(arr, 0, arr.length);
			} catch (IOException e) {
				e.printStackTrace();
				xmldoc = null;
				break;
			}
			if (numCharsRead > 0)
				buffer.append(arr, 0, numCharsRead);

			if (numCharsRead < 0) {
				System.err.println("got xml string : " + xmlUrl);

				xmldoc = buffer.toString();
				break;

			}

		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		conn.disconnect();

		return xmldoc;
	}

	/**
	 * Converts the xml string to an xml document
	 */
	public Document CreateXmlDoc(String XML) {

		// Any parse failure returns null instead of throwing.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setIgnoringElementContentWhitespace(false);
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Resolve external entities to nothing instead of loading them
			db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			InputSource is = new InputSource();

			// Newline and carriage-return character references become raw characters before
			// parsing.
			String s = XML.replace("&#10;", "\n");
			s = s.replace("&#13;", "\r");
			// A minimized publication is checked under the full names, as the parser reads it.
			if (MainActivity.minimizedXml)
				s = EvadoParser.ConvertMinimizedXml(s);
			is.setCharacterStream(new StringReader(s));
			doc = db.parse(is);

		} catch (Exception e) {

		}

		return doc;

	}

	/**
	 * Parses the xml document to validate the given player
	 */
	public boolean ValidatePlayer(Document document) {
		Log.e("DIALOG", "Validate");
		boolean hasLayout = false;
		boolean hasPlaylist = false;

		// Only the children of the document's first node are searched. Command elements must sit
		// directly under a Commands element there, and each must carry a Type attribute: a
		// document with a Command without one is not valid.
		Node node = document.getFirstChild();
		NodeList childElements = node.getChildNodes();

		for (int i = 0; i < childElements.getLength(); i++) {
			Node childElement = childElements.item(i);

			if (childElement.getNodeName().compareTo("Commands") == 0) {

				NodeList lstCommands = childElement.getChildNodes();

				for (int j = 0; j < lstCommands.getLength(); j++) {
					Node grandChildElement = lstCommands.item(j);

					if (grandChildElement.getNodeName().compareTo("Command") == 0) {
						NamedNodeMap att = grandChildElement.getAttributes();
						if (att.getNamedItem("Type") == null)
							return false;

						// Type values are matched case-sensitively.
						if (att.getNamedItem("Type").getNodeValue().compareTo("createLayout") == 0)
							hasLayout = true;
						else if (att.getNamedItem("Type").getNodeValue().compareTo("PlayList") == 0)
							hasPlaylist = true;
					}

				}

			} 
		}

		return (hasLayout && hasPlaylist);

	}

}
