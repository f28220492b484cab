/*
 * Saves login credentials into playerSettings.xml under the app's files directory as a player
 * entry named LOGGEDPLAYER, then mirrors the change into PlayerCollection. The constructor must
 * run before AddUserPass, since it fills the static settingsFilePath that AddUserPass reads.
 * AddUserPass parses the file, updates or appends the LOGGEDPLAYER entry, switches the previously
 * active player off, writes the document back with a Transformer, and changes the in-memory
 * players only after the write succeeded. If the file is missing or cannot be parsed, nothing
 * changes.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlayerSettingsHelper {
	/**
	 * Null until an instance is constructed; File rejects a null path with NullPointerException.
	 */
	public static String settingsFilePath;
	
	public PlayerSettingsHelper()
	{
		// Needs MainActivity.Main to be set.
		Context context = MainActivity.Main.getApplicationContext();
		String root = context.getFilesDir().getAbsolutePath();
	     String s = root + "/playerSettings";
	     s = s + ".xml";
	     settingsFilePath = s;
	}

	/**
	 * pid "0" and host "" mean take id and url from the current active player; PlayerCollection
	 * must have an active player, since its fields are read unconditionally.
	 */
	public static void AddUserPass(String username, String password, String pid, String host)
	{
		EvadoPlayer active = PlayerCollection.GetActivePlayer();
		
		File settings = new File(settingsFilePath);
		if (settings.exists())
		{
			EvadoPlayer editPlayer = new EvadoPlayer();
			EvadoPlayer newPlayer = new EvadoPlayer();
			boolean loggedExists = false;
			
			Document xmlfile = createDoc(settings);
			if (xmlfile == null)
				return;
			// Every child of the root must be an element with a name attribute, since attributes
			// are read below without a null check.
			Node root = xmlfile.getFirstChild();
			NodeList players = root.getChildNodes();
			
			// First pass only records whether a LOGGEDPLAYER entry exists, compared
			// case-insensitively.
			for (int i=0; i<players.getLength(); i++)
			{
				Node player = players.item(i);
				NamedNodeMap attr = player.getAttributes();
				String name = attr.getNamedItem("name").getNodeValue();
				if (name.equalsIgnoreCase("LOGGEDPLAYER"))
				{
					loggedExists = true;
				}
			}
			if (loggedExists)
			{
				for (int i=0; i<players.getLength(); i++)
				{
					Node player = players.item(i);
					NamedNodeMap attr = player.getAttributes();
					String name = attr.getNamedItem("name").getNodeValue();
					if (name.equalsIgnoreCase("LOGGEDPLAYER"))
					{
						// Children are read by position: 0 url, 1 ssl, 2 id, 3 user, 4 pass, 5
						// active, the order in which the new-entry branch appends them.
						NodeList childs = player.getChildNodes();
						// Already active: only host and pid when given, plus the credentials, are
						// overwritten; ssl and active stay as stored.
						if (active.playerName.equalsIgnoreCase("LOGGEDPLAYER")==true)
						{
							if (host.equalsIgnoreCase("") == false)
								childs.item(0).setTextContent(host);
							
							if (pid.equalsIgnoreCase("0")==false)
								childs.item(2).setTextContent(pid);
							
							childs.item(3).setTextContent(username);
							childs.item(4).setTextContent(password);
						}
						else
						{
							// Becoming active: url, ssl and id come from the old active player
							// unless host or pid override them, and active is set to "1".
							if (host.equalsIgnoreCase("") == false)
								(childs.item(0)).setTextContent(host);
							else
								(childs.item(0)).setTextContent(active.url);
							(childs.item(1)).setTextContent(active.ssl);
							if (pid.equalsIgnoreCase("0")==false)
								(childs.item(2)).setTextContent(pid);
							else
								(childs.item(2)).setTextContent(active.id);
							(childs.item(3)).setTextContent(username);
							(childs.item(4)).setTextContent(password);
							(childs.item(5)).setTextContent("1");
							// deactivate the previously active player
							for (int x=0;x<players.getLength();x++)
							{
								Node oldPlayer = players.item(x);
								if (oldPlayer.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(active.playerName))
								{
									NodeList playerchilds = oldPlayer.getChildNodes();
									playerchilds.item(5).setNodeValue("0");
									playerchilds.item(5).setTextContent("0");
								}
							}
						}

					}
				}
			}
			else
			{
				// No LOGGEDPLAYER yet: a new entry is built with the same child order and the same
				// fallbacks to the active player, so later calls can index it by position.
				Element createPlayer = xmlfile.createElement("player");
				Element urlelement = xmlfile.createElement("url");
				Element sslelement = xmlfile.createElement("ssl");
				Element idelement = xmlfile.createElement("id");
				Element userelement = xmlfile.createElement("user");
				Element passelement = xmlfile.createElement("pass");
				Element activeelement = xmlfile.createElement("active");
				
				urlelement.setNodeValue("url");
				if (host.equalsIgnoreCase("") == false)
					urlelement.setTextContent(host);
				else
					urlelement.setTextContent(active.url);
				sslelement.setNodeValue("ssl");
				sslelement.setTextContent(active.ssl);
				idelement.setNodeValue("id");
				if (pid.equalsIgnoreCase("0")==false)
					idelement.setTextContent(pid);
				else
					idelement.setTextContent(active.id);
				userelement.setNodeValue("user");
				userelement.setTextContent(username);
				passelement.setNodeValue("pass");
				passelement.setTextContent(password);
				activeelement.setNodeValue("active");
				activeelement.setTextContent("1");
				
				createPlayer.setAttribute("name", "LOGGEDPLAYER");
				createPlayer.appendChild(urlelement);
				createPlayer.appendChild(sslelement);
				createPlayer.appendChild(idelement);
				createPlayer.appendChild(userelement);
				createPlayer.appendChild(passelement);
				createPlayer.appendChild(activeelement);
				
				root.appendChild(createPlayer);
				
				// players is a live NodeList, so after the append it also includes the new entry;
				// the old active entry's sixth child, active, is set to "0".
				for (int i=0;i<players.getLength();i++)
				{
					Node player = players.item(i);
					if (player.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(active.playerName))
					{
						NodeList playerchilds = player.getChildNodes();
						playerchilds.item(5).setNodeValue("0");
						playerchilds.item(5).setTextContent("0");
					}
				}
			}
			// When writing fails the exception is only printed and succes stays false, so
			// PlayerCollection is left untouched.
			boolean succes = false;
			try {
				Source domSource = new DOMSource(xmlfile);
				File f = new File(settingsFilePath);
				Result result = new StreamResult(f);
				TransformerFactory tf = TransformerFactory.newInstance();
			    Transformer transformer = tf.newTransformer();
			    transformer.transform(domSource, result);
			    succes = true;
			}
			catch(TransformerConfigurationException tce){
			    System.err.println(" TransformerConfigurationException ");
			}
			catch(TransformerException te){
			    System.err.println(" TransformerException ");
			}
			
			if (succes)
			{
				if (loggedExists)
				{
					// LOGGEDPLAYER must already be in PlayerCollection here, as Get returns null
					// otherwise.
					EvadoPlayer newAddedPlayer = PlayerCollection.Get("LOGGEDPLAYER");
	            									
					newAddedPlayer.user = username;
					newAddedPlayer.pass  = password;
					newAddedPlayer.active = "1";
					
					if (active.playerName.equalsIgnoreCase("LOGGEDPLAYER")==false)
					active.active = "0";
				}
				else
				{
					boolean sslValue = false;
					if ("1".equals(active.ssl)) sslValue = true;
					// PlayerCollection.Add always creates the player inactive, hence the explicit
					// "1" on the next line.
					PlayerCollection.Add("LOGGEDPLAYER", active.url, sslValue, active.id, username, password);
					PlayerCollection.Get("LOGGEDPLAYER").active = "1";
					active.active = "0";
				}
			}
		}		
	}
	
	/**
	 * Returns null on any parse or read failure; normalize merges adjacent text nodes.
	 */
	private static Document createDoc(File inFile) {
        Document doc;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the settings file lives on shared storage, so do not expand entities from it
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(inFile);
            doc.getDocumentElement().normalize();
        } catch (Exception ex) {
            doc = null;
        }

        return doc;
    }
	
	/**
	 * Builds the same path itself, so it does not depend on the constructor; it sets the named
	 * player's active child to "0" in the file only, leaving PlayerCollection unchanged.
	 */
	private static void Deactivate(EvadoPlayer activePlayer)
	{
		Context context = MainActivity.Main.getApplicationContext();
		String root = context.getFilesDir().getAbsolutePath();
	     String s = root + "/playerSettings";
	     String settingsFilePath = s + ".xml";
	     File f = new File(settingsFilePath);
	     Document xmlfile = createDoc(f);
	     Node rootNode = xmlfile.getFirstChild();
			NodeList players = rootNode.getChildNodes();
     for (int i=0;i<players.getLength();i++)
     {
    	Node player = players.item(i);
			if (player.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(activePlayer.playerName))
			{
				NodeList playerchilds = player.getChildNodes();
				playerchilds.item(5).setNodeValue("0");
				playerchilds.item(5).setTextContent("0");
			}
     }
	     try {
				Source domSource = new DOMSource(xmlfile);
				File file = new File(settingsFilePath);
				Result result = new StreamResult(file);
				TransformerFactory tf = TransformerFactory.newInstance();
			    Transformer transformer = tf.newTransformer();
			    transformer.transform(domSource, result);
			}
			catch(TransformerConfigurationException tce){
			    System.err.println(" TransformerConfigurationException ");
			}
			catch(TransformerException te){
			    System.err.println(" TransformerException ");
			}
	}
}
