/*
 * Builds an audio playlist from an XML node. It reads the Repeat and Volume attributes and turns
 * each AudioPlaylistItem child into an item in the inherited children list.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoAudioPlaylist extends EvadoObject {
	public boolean repeat;
	public float volume;
	/**
	 * Repeat and volume default to true and 1.0. Only an exact "True" keeps repeat on, and any
	 * other Repeat value turns it off. A non-numeric Volume throws NumberFormatException, and
	 * children with other names are skipped.
	 */
	public static EvadoAudioPlaylist GetEvadoAudioPlaylistFromXml(Node source) {
		EvadoAudioPlaylist l = new EvadoAudioPlaylist();

		NamedNodeMap tempData = source.getAttributes();
		l.repeat = true;
		l.volume = 1.0f;

		if (tempData.getNamedItem("Repeat") != null)

			if (tempData.getNamedItem("Repeat").getNodeValue()
					.compareTo("True") == 0)
				l.repeat = true;
			else
				l.repeat = false;

		if (tempData.getNamedItem("Volume") != null)
			l.volume = Float.valueOf(tempData.getNamedItem("Volume")
					.getNodeValue());

		if (source.getChildNodes().getLength() > 0) {
			for (int k = 0; k < source.getChildNodes().getLength(); k++) {
				Node childElement = source.getChildNodes().item(k);

				if (childElement.getNodeName().compareTo("AudioPlaylistItem") == 0)
					l.children.add(EvadoAudioPlaylistItem
							.GetEvadoAudioPlaylistItemFromXml(childElement));
			}
		}
		return l;
	}

}
