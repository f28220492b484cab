/*
 * Parses a video playlist element into playback settings and a list of items. Only
 * VideoPlaylistItem child elements are collected, in document order, and no base-class attributes
 * are read here.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoVideoPlaylist extends EvadoObject {
	public static EvadoVideoPlaylist GetEvadoVideoPlaylistFromXml(Node xmlelement) {
		EvadoVideoPlaylist newVideoPlaylist = new EvadoVideoPlaylist();
		NamedNodeMap Attr = xmlelement.getAttributes();
		// These defaults apply when attributes are absent: aspect kept, volume 100, repeat on,
		// three repeats.
		newVideoPlaylist.keepAspectRatio = true;
		newVideoPlaylist.volume = 100;
		newVideoPlaylist.repeat = true;
		newVideoPlaylist.repeatCount = 3;

		if (Attr.getNamedItem("KeepAspectRatio") != null) {
			if (Attr.getNamedItem("KeepAspectRatio").getNodeValue().compareTo("True") == 0) 
				newVideoPlaylist.keepAspectRatio = true; else newVideoPlaylist.keepAspectRatio = false;
		}
		
		if (Attr.getNamedItem("Volume") != null) {
			// Stored as given, unlike EvadoVideo, which divides by 100.
			newVideoPlaylist.volume = Float.valueOf(Attr.getNamedItem("Volume").getNodeValue());
		}

		if (Attr.getNamedItem("Repeat") != null) {
			if (Attr.getNamedItem("Repeat").getNodeValue().compareTo("True") == 0) 
				newVideoPlaylist.repeat = true; else newVideoPlaylist.repeat = false;
		}
			
		if (Attr.getNamedItem("RepeatCount") != null)
			newVideoPlaylist.repeatCount = Integer.parseInt(Attr.getNamedItem("RepeatCount").getNodeValue());
		
		
		if (xmlelement.getChildNodes().getLength() > 0) {

			for (int i = 0; i < xmlelement.getChildNodes().getLength(); i++) {
				Node subElement = xmlelement.getChildNodes().item(i);
				if (subElement.getNodeName().compareTo("VideoPlaylistItem") == 0) {
					newVideoPlaylist.children.add(EvadoVideoPlaylistItem.GetEvadoVideoPlaylistItemFromXml(subElement));
				}
				
			}		

		}
		
		return newVideoPlaylist;
	}

	public boolean keepAspectRatio;
	public float volume;
	public boolean repeat;
	public int repeatCount;
}
