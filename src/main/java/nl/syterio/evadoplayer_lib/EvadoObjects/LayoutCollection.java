/*
 * Keeps every parsed layout in a static map shared by all instances, keyed by the layout's Name
 * attribute.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.HashMap;

import org.w3c.dom.Node;

public class LayoutCollection  {
	public static HashMap<String, EvadoLayout> Layouts = new HashMap<String, EvadoLayout>(0);
	public static String hashcode;
	
	public void Add(Node layoutNode) {
		String layoutName = layoutNode.getAttributes().getNamedItem("Name").getNodeValue();
		EvadoLayout newLayout = new EvadoLayout();
		newLayout.CreateFromXml(layoutNode, 0, 0);
		// A repeated name replaces the earlier layout.
		LayoutCollection.Layouts.put(layoutName, newLayout);
	}
}
