/*
 * Reads one video playlist entry from XML, keeping its FileName attribute in the package-private
 * filename field.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoVideoPlaylistItem extends EvadoObject {
	String filename;

	public static EvadoVideoPlaylistItem GetEvadoVideoPlaylistItemFromXml(Node xmlelement) {
		EvadoVideoPlaylistItem newVideoPlaylistItem = new EvadoVideoPlaylistItem();
		NamedNodeMap Attr = xmlelement.getAttributes();
		// A missing FileName makes getNamedItem return null, and this line then throws
		// NullPointerException.
		newVideoPlaylistItem.filename = Attr.getNamedItem("FileName").getNodeValue();
		return newVideoPlaylistItem;
	}
}
