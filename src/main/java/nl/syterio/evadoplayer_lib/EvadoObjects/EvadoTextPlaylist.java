/*
 * Builds a text-playlist display element from an XML node and later places it on screen. The
 * static factory creates the object and lets the base-class helper fill the shared fields. It then
 * copies styling, mask, timing and repeat attributes, with fallbacks where attributes are absent.
 * Last, it walks the child nodes to collect playlist items and an optional gradient background.
 * CreateUILayout is called afterwards and turns the stored bounds into absolute layout parameters
 * for the custom view.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoTextPlaylist extends EvadoObject {
	public static EvadoTextPlaylist GetEvadoTextPlaylistFromXml(Node xmlelement, Context context) {
		EvadoTextPlaylist newTextPlaylist = new EvadoTextPlaylist();
		GetEvadoObjectFromXml(newTextPlaylist, xmlelement);
		NamedNodeMap Attr = xmlelement.getAttributes();
		// Minus one in all four mask fields marks "no mask"; they keep it unless a well-formed
		// Mask attribute replaces them below.
		newTextPlaylist.maskLeft = -1;
		newTextPlaylist.maskTop = -1;
		newTextPlaylist.maskWidth = -1;
		newTextPlaylist.maskHeight = -1;
		if (Attr.getNamedItem("TransitionName") != null)
			newTextPlaylist.transitionName = Attr.getNamedItem("TransitionName").getNodeValue();
		if (Attr.getNamedItem("FontFamily") != null)
			newTextPlaylist.fontFamily = Attr.getNamedItem("FontFamily").getNodeValue();
		if (Attr.getNamedItem("FontSize") != null)
			newTextPlaylist.fontSize = Float.valueOf(Attr.getNamedItem("FontSize").getNodeValue());
		if (Attr.getNamedItem("Text") != null)
			newTextPlaylist.text = Attr.getNamedItem("Text").getNodeValue();
		if (Attr.getNamedItem("TextColor") != null)
			newTextPlaylist.textColor = Attr.getNamedItem("TextColor").getNodeValue();
		// Placed after the read so the fallback applies only when TextColor is absent; the
		// background fallback below works the same way.
		if (newTextPlaylist.textColor == null)
			newTextPlaylist.textColor = "#FFFFFFFF";
		if (Attr.getNamedItem("ShadowColor") != null)
			newTextPlaylist.shadowColor = Attr.getNamedItem("ShadowColor").getNodeValue();
		if (Attr.getNamedItem("OutlineColor") != null)
			newTextPlaylist.outlineColor = Attr.getNamedItem("OutlineColor").getNodeValue();
		if (Attr.getNamedItem("UnderlineColor") != null)
			newTextPlaylist.underlineColor = Attr.getNamedItem("UnderlineColor").getNodeValue();
		if (Attr.getNamedItem("ShadowAngle") != null)
			newTextPlaylist.shadowAngle = Float.valueOf(Attr.getNamedItem("ShadowAngle").getNodeValue());
		if (Attr.getNamedItem("ShadowOffset") != null)
			newTextPlaylist.shadowOffset = Float.valueOf(Attr.getNamedItem("ShadowOffset").getNodeValue());
		if (Attr.getNamedItem("UnderlineOffset") != null)
			newTextPlaylist.underlineOffset = Float.valueOf(Attr.getNamedItem("UnderlineOffset").getNodeValue());
		if (Attr.getNamedItem("UnderlineHeight") != null)
			newTextPlaylist.underlineHeight = Float.valueOf(Attr.getNamedItem("UnderlineHeight").getNodeValue());
		
		// The comparison is case-sensitive: only the exact text True sets the flag, so true or
		// TRUE gives false, and an absent attribute leaves the Java default false.
		if (Attr.getNamedItem("Shadow") != null)
			if (Attr.getNamedItem("Shadow").getNodeValue().compareTo("True") == 0) 
				newTextPlaylist.shadow = true; else newTextPlaylist.shadow = false;
		if (Attr.getNamedItem("Underline") != null)
			if (Attr.getNamedItem("Underline").getNodeValue().compareTo("True") == 0) 
				newTextPlaylist.underline = true; else newTextPlaylist.underline = false;
		if (Attr.getNamedItem("Outline") != null)
			if (Attr.getNamedItem("Outline").getNodeValue().compareTo("True") == 0) 
				newTextPlaylist.outline = true; else newTextPlaylist.outline = false;
		if (Attr.getNamedItem("OutlineWidth") != null)
			newTextPlaylist.outlineWidth = Float.valueOf(Attr.getNamedItem("OutlineWidth").getNodeValue());
		if (Attr.getNamedItem("Background") != null)
			newTextPlaylist.backgroundColor = Attr.getNamedItem("Background").getNodeValue();
		if (newTextPlaylist.backgroundColor == null)
			newTextPlaylist.backgroundColor = "#FFFFFF";
		if (Attr.getNamedItem("Mask") != null) {
			// Mask is read as left,top,width,height with the width and height kept as given, so
			// "10,20,300,40" is a 300 by 40 area at 10,20; any other count of parts keeps the -1
			// values.
			String[] splitInfo = Attr.getNamedItem("Mask").getNodeValue().split(",");
			if (splitInfo.length == 4) {
				newTextPlaylist.maskLeft = Float.valueOf(splitInfo[0]);
				newTextPlaylist.maskTop = Float.valueOf(splitInfo[1]);
				newTextPlaylist.maskWidth = Float.valueOf(splitInfo[2]);
				newTextPlaylist.maskHeight = Float.valueOf(splitInfo[3]);
			}
		}

		// The five-second default is set before the read so a Duration attribute overrides it; the
		// value stays an unparsed string.
		newTextPlaylist.duration = "00:00:05";
		if (Attr.getNamedItem("Duration") != null)
			newTextPlaylist.duration = Attr.getNamedItem("Duration").getNodeValue();
		if (Attr.getNamedItem("Repeat") != null)
			if (Attr.getNamedItem("Repeat").getNodeValue().compareTo("True") == 0) 
				newTextPlaylist.repeat = true; else newTextPlaylist.repeat = false;
		
		
		if (xmlelement.getChildNodes().getLength() > 0) {

			// Child nodes include text and comment nodes; only elements with these exact names are
			// used, the rest are skipped, and items are appended in document order.
			for (int i = 0; i < xmlelement.getChildNodes().getLength(); i++) {
				Node subElement = xmlelement.getChildNodes().item(i);
				if (subElement.getNodeName().compareTo("TextPlaylistItem") == 0) {
					newTextPlaylist.children.add(EvadoTextPlaylistItem.GetEvadoTextPlaylistItemFromXml(subElement));
				}
				else if (subElement.getNodeName().compareTo("TextPlaylist.Background") == 0 &&
						subElement.getChildNodes().getLength() > 0 
						) {
					// If several LinearGradientBrush children appear, each one overwrites the
					// previous, so the last is kept.
					for (int j = 0; j < subElement.getChildNodes().getLength(); j++) {
						Node linearBrushElement = subElement.getChildNodes().item(j);
						if (linearBrushElement.getNodeName().compareTo("LinearGradientBrush") == 0)
							newTextPlaylist.backgroundGradient = EvadoLinearGradientBrush.GetEvadoLinearGradientBrushFromXml(linearBrushElement);
					}
				}
				
			}		

		}
	
		return newTextPlaylist;
	}

	public String text;
	public String fontFamily;
	public String textColor;
	public String transitionName;
	public float fontSize;
	public boolean underline, shadow, outline;
	public String shadowColor;
	public String outlineColor;
	public String underlineColor;
	public float outlineWidth;
	public String backgroundColor;
	public EvadoLinearGradientBrush backgroundGradient;
	public String duration;
	public boolean repeat;
	public ArrayList columnDefinitions;
	
	public float shadowAngle;
	public float shadowOffset;
	public float underlineOffset;
	public float underlineHeight;
	
	public float maskLeft, maskTop, maskWidth, maskHeight;

	@Override
	public void CreateUILayout(AbsoluteLayout rootView, Context context) {
		
		// The casts truncate the float bounds toward zero, so a width of 120.9 becomes 120 pixels.
		AbsoluteLayout.LayoutParams LayoutDetails = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, (int)this.left, (int)this.top);
		new CustomTextPlaylist(context, this);
		FrameLayout newTextPlaylist = (FrameLayout) CustomTextPlaylist.GetCustomTextPlaylist(context, this);
		newTextPlaylist.invalidate();
		rootView.addView(newTextPlaylist, LayoutDetails);
	}
}
