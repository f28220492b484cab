/*
 * Describes a web page element. CreateFromXml reads visual and behaviour attributes after the base
 * class has read its part. CreateUI puts a custom web view into the base layout, built from the
 * URL held at that moment. SetProperty lets an unlocked element change its URL at runtime.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoWebView extends EvadoObject implements Cloneable {
	public boolean locked;
	public String background;
	public String border;
	public float borderRadius;
	public float borderThickness;
	public boolean autostart;
	public String margin;
	public String orientation;
	public String url;
	
	
	@Override
	public void CreateFromXml(Node XmlObject, float scaleWidth, float scaleHeight) {
		super.CreateFromXml(XmlObject, scaleWidth, scaleHeight);
		// Reset before the attributes are read, so an element without a Locked attribute is
		// unlocked.
		locked = false;
		
		NamedNodeMap Attr = XmlObject.getAttributes();
		if (Attr.getNamedItem("Background") != null)
			background = Attr.getNamedItem("Background").getNodeValue();
		if (Attr.getNamedItem("Border") != null)
			border = Attr.getNamedItem("Border").getNodeValue();
		if (Attr.getNamedItem("BorderRadius") != null)
			borderRadius = Float.valueOf(Attr.getNamedItem("BorderRadius").getNodeValue());
		if (Attr.getNamedItem("BorderThickness") != null)
			borderThickness = Float.valueOf(Attr.getNamedItem("BorderThickness").getNodeValue());
		if (Attr.getNamedItem("AutoStart") != null)
			if (Attr.getNamedItem("AutoStart").getNodeValue() != null)
				autostart = true;
			
		if (Attr.getNamedItem("Locked") != null)
			if (Attr.getNamedItem("Locked").getNodeValue() != null)
				locked = Attr.getNamedItem("Locked").getNodeValue().equalsIgnoreCase("true");

		if (Attr.getNamedItem("Orientation") != null)
			orientation = Attr.getNamedItem("Orientation").getNodeValue();

		if (Attr.getNamedItem("URL") != null)
			url = Attr.getNamedItem("URL").getNodeValue();
			

	}

	@Override
	public AbsoluteLayout CreateUI() {
		// The web view fills the base layout, which stands at the element's place, and children are
		// clipped to the layout's bounds.
		AbsoluteLayout Layout = super.CreateUI();
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, 0, 0);
		WebView webViewObj = new CustomWebView(MainActivity.Main,this.url);
		Layout.addView(webViewObj, lp);
		Layout.setClipChildren(true);
		return Layout;
	}

	@Override
	public void SetProperty(SetPropertyCommand cmdSet) {
		super.SetProperty(cmdSet);
		// Runs after the base handling; a locked element ignores the URL change, and the property
		// name match is case-sensitive.
		if (locked == false && cmdSet.Element.equalsIgnoreCase(this.name)) {
			if (cmdSet.Property.equals("URL"))
				url = cmdSet.Value;
		}
	}
}
