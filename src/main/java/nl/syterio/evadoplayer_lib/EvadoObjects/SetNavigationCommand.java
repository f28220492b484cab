/*
 * Reads a navigation command from an XML element's attributes and hands its URL to the main
 * activity. createFrom copies Layout, Element, Property, Action and URL only when that attribute
 * is present. Absent ones keep their defaults: null for the first four and an empty string for
 * URL. Navigate then passes URL to MainActivity.Navigate.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SetNavigationCommand {

	public String user = "";
	public String pass = "";
	public String pid = "0";
	public String host = "";

	public String Layout;
	public String Element;
	public String Property;
	public String Action;
	public boolean Fixed = false;

	public String URL = "";

	public void createFrom(Node node) {

		NamedNodeMap attributes = node.getAttributes();

		if (attributes.getNamedItem("Layout") != null)
			this.Layout = attributes.getNamedItem("Layout").getNodeValue();

		if (attributes.getNamedItem("Element") != null)
			this.Element = attributes.getNamedItem("Element").getNodeValue();

		if (attributes.getNamedItem("Property") != null)
			this.Property = attributes.getNamedItem("Property").getNodeValue();

		if (attributes.getNamedItem("Action") != null)
			this.Action = attributes.getNamedItem("Action").getNodeValue();

		if (attributes.getNamedItem("URL") != null)
			this.URL = attributes.getNamedItem("URL").getNodeValue();

		// Fixed becomes true only for the value true, in any letter case; any other value leaves
		// it as it was.
		if (attributes.getNamedItem("Fixed") != null) {
			if (attributes.getNamedItem("Fixed").getNodeValue()
					.equalsIgnoreCase("true"))
				this.Fixed = true;
		}

	}

	public void Navigate() {
		if (this.URL != null)
			MainActivity.Navigate(this.URL);
	}

}
