/*
 * Holds one playlist entry's file name, read from the required FileName attribute. The factory
 * does not call the base parsing, so no other attribute is read.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoImagePlaylistItem extends EvadoObject
{
	String filename;
	
	public static EvadoImagePlaylistItem GetEvadoImagePlaylistItemFromXml(Node node)
    {
        EvadoImagePlaylistItem evadoImagePlaylistItem = new EvadoImagePlaylistItem();

        NamedNodeMap attributes = node.getAttributes();

        evadoImagePlaylistItem.filename = attributes.getNamedItem("FileName").getNodeValue();
        
        return evadoImagePlaylistItem;
    }
}
