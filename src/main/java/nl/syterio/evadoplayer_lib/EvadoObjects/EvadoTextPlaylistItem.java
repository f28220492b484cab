/*
 * Reads one text playlist entry from XML, keeping only its Text attribute in the package-private
 * filename field, which stays null when Text is absent.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoTextPlaylistItem extends EvadoObject {
	String filename;

	public static EvadoTextPlaylistItem GetEvadoTextPlaylistItemFromXml(Node xmlelement) {
		EvadoTextPlaylistItem newTextPlaylistItem = new EvadoTextPlaylistItem();
		NamedNodeMap Attr = xmlelement.getAttributes();
		if (Attr.getNamedItem("Text") != null)
			newTextPlaylistItem.filename = Attr.getNamedItem("Text").getNodeValue();
		return newTextPlaylistItem;
	}
}
