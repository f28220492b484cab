/*
 * Holds the FileName attribute read from one AudioPlaylistItem XML node.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoAudioPlaylistItem extends EvadoObject {
	String filename;
	
	/**
	 * FileName is required: when it is absent getNamedItem returns null and the call throws
	 * NullPointerException.
	 */
	public static EvadoAudioPlaylistItem GetEvadoAudioPlaylistItemFromXml(Node source)
	{
		EvadoAudioPlaylistItem a=new EvadoAudioPlaylistItem();
		
		NamedNodeMap tempData = source.getAttributes();
		a.filename=tempData.getNamedItem("FileName").getNodeValue();
		return a;		
	}
}
