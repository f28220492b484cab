/*
 * Builds a playlist item from an XML node by copying its FileName attribute; a node without that
 * attribute throws NullPointerException.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.Node;

public class EvadoPlaylistItem implements Cloneable {
	String filename;
	
	public static EvadoPlaylistItem GetEvadoPlaylistItem(Node node)
	{
		EvadoPlaylistItem item = new EvadoPlaylistItem();
		
		item.filename= node.getAttributes().getNamedItem("FileName").getNodeValue();
		
		return item;
	}

}
