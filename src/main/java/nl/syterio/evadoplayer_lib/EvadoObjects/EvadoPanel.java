/*
 * Represents a panel whose children are drawn by a CustomPanel, not by the base rendering.
 * CreateFromXml adds the Orientation attribute on top of the base parsing. CreateUI wraps the
 * panel view in the base layout, sized to the element.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.AbsoluteLayout;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wrapper class representing a Evado Panel.
 *
 */
public class EvadoPanel extends EvadoObject implements Cloneable {
	// fields
	public boolean autostart;
	public String margin;
	public boolean locked;
	public String orientation;
	// methods

	@Override
	public void CreateFromXml(Node rootNode, float parentX, float parentY) {
		super.CreateFromXml(rootNode, parentX, parentY);
		NamedNodeMap attributes = rootNode.getAttributes();
		if (attributes.getNamedItem("Orientation") != null) {
			this.orientation = attributes.getNamedItem("Orientation")
					.getNodeValue();
		}
	}
	
	@Override
	public AbsoluteLayout CreateUI() { 
		// This flag has to be set before super.CreateUI runs, because that call builds the base
		// layout.
		ShouldRenderChilds = false; // the CustomPanel renders the children
		AbsoluteLayout listLayout = super.CreateUI();
		CustomPanel newPanel = new CustomPanel(this);
		// The panel is placed at 0,0 within the element's own layout and fills its width and
		// height.
		AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) width, (int) height, 0, 0);
		listLayout.addView(newPanel,lps);	
		return listLayout;
	}
}
