/*
 * Reads a full player XML string into a DOM with external entities and external DTD loading turned
 * off, then walks every Commands child of the root. Each createLayout command is added to
 * MainActivity.layoutCollection, and the first one also sets the scale factors. For each PlayList
 * command, its Name and Hash attributes go into a local download map. CreateXml returns null on
 * any parse failure, and ParsePlayListOnly then returns without reading anything.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EvadoParserV2 {

	public static void ParsePlayListOnly(String doc)
	{
		HashMap<String, String> downloadlist = new HashMap<String,String>(0);
		boolean isfirst = true;
		Document document = CreateXml(doc);
		// xml that can not be read holds no playlist
		if (document == null)
			return;
		Node root = document.getFirstChild();
		NamedNodeMap attr = root.getAttributes();

		String lhash = "", phash = "";
		// The hash attribute is looked up before use, so a root without it leaves both codes
		// empty; "a|b" splits into a and b.
		if (attr.getNamedItem("hash") != null) {
			// Get the 2 hashcodes:  layouts|pages
			String hash = attr.getNamedItem("hash").getTextContent();
			String[] codes = hash.split("\\|");
			lhash = codes[0];
			if(codes.length>1) phash = codes[1];
			else phash = codes[0];
		}

		NodeList lstNodes = root.getChildNodes();
		for (int i = 0; i < lstNodes.getLength(); i++) {
			Node node = lstNodes.item(i);
			if (node.getNodeName().compareTo("Commands") == 0) {
				NodeList lstCommands = node.getChildNodes();
				for (int j = 0; j < lstCommands.getLength(); j++) {
					Node cmd = lstCommands.item(j);
					if (cmd.getNodeName().compareTo("Command") == 0) {
						NamedNodeMap cmdattr = cmd.getAttributes();
						if (cmdattr.getNamedItem("Type").getNodeValue()
								.compareTo("createLayout") == 0) {
							if (isfirst) {
								CompareResolution(cmd);
								isfirst = false;
							}
							MainActivity.layoutCollection.Add(cmd);
						} else if (cmdattr.getNamedItem("Type").getNodeValue().compareTo("PlayList") == 0) {

							if(ComparePlaylist(cmd))
							{
								
							}
							
							// Download list : Name & Hash
							String name = cmd.getAttributes().getNamedItem("Name").getNodeValue();
							String hashname = cmd.getAttributes().getNamedItem("Hash").getNodeValue();
							// A repeated playlist Name keeps only the last Hash, since HashMap.put
							// replaces the earlier value.
							downloadlist.put(name, hashname);
						}
					}
				}
			}
		}
		
		final boolean hasUpdate = MainActivity.firstRun;
		
		
	}
	

	
	private static void ProcessPlaylists(HashMap<String,String> downloadlist)
	{
		
	}
	
	
	private static boolean ComparePlaylist(Node cmd)
	{
		return false;
	}
	
	
	/**
	 * Any exception from building the parser or parsing the text yields null instead of
	 * propagating.
	 */
	private static Document CreateXml(String xmldoc)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setIgnoringElementContentWhitespace(false);
		// Each feature goes through setFeatureIfSupported, so a parser that lacks one is still
		// built with the rest applied.
		setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc;
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmldoc));
			doc = db.parse(is);
			System.gc();
			
		} catch (Exception e) {
			doc = null;
		}
		return doc;
	}

	/**
	 * A ParserConfigurationException for an unsupported feature is ignored, leaving that feature
	 * at the factory default.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String feature, boolean value)
	{
		try {
			dbf.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
		}
	}

	/**
	 * Scales only when the layout is smaller than the window in at least one dimension. A
	 * 1000x2000 layout in a 1920x1080 window gives X 1.92 and Y 0.54, while a 1920x1080 layout
	 * there changes nothing and keeps earlier factors; parse errors are swallowed.
	 */
	private static void CompareResolution(Node layoutxml) {
		try {

			NamedNodeMap lattr = layoutxml.getAttributes();

			float layoutWidth = Integer.parseInt(lattr.getNamedItem("Width")
					.getNodeValue());
			float layoutHeight = Integer.parseInt(lattr.getNamedItem("Height")
					.getNodeValue());
			float windowWidth = MainActivity.windowWidth;
			float windowHeight = MainActivity.windowHeight;

			if (layoutWidth < windowWidth || layoutHeight < windowHeight) {
				MainActivity.needsScaling = true;
				MainActivity.scaleXMultiplier = windowWidth / layoutWidth;
				MainActivity.scaleYMultiplier = windowHeight / layoutHeight;
				System.err.println("Scaling enabled  :  X  = "
						+ MainActivity.scaleXMultiplier + " Y = "
						+ MainActivity.scaleYMultiplier);
			}
		} catch (Exception e) {
		}
	}	
	
}
