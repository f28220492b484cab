/*
 * Represents a list element that shows the content named by its Elements attribute. CreateUI
 * checks the orientation and puts either a horizontal swipe view or a vertical list into the base
 * layout, sized to the element. Elements can be set from XML, from a SetPropertyCommand or through
 * setValue, and orientation comes from the Orientation attribute.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.widget.AbsoluteLayout;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wrapper class representing a Evado ListView.
 *
 */
public class EvadoListView extends EvadoObject {
	// fields
	public boolean autostart;
	public String elements;
	public String orientation;

	// methods

	@Override
	public void CreateFromXml(Node rootNode, float parentX, float parentY) {
		// The base class reads the common attributes first. Elements and Orientation are only
		// overwritten when the attribute is present, so earlier values stay.
		super.CreateFromXml(rootNode, parentX, parentY);
		NamedNodeMap attributes = rootNode.getAttributes();
		if (attributes.getNamedItem("Elements") != null) {
			this.elements = attributes.getNamedItem("Elements").getNodeValue();
		}
		if (attributes.getNamedItem("Orientation") != null) {
			this.orientation = attributes.getNamedItem("Orientation")
					.getNodeValue();
		}
	}
	
	/**
	 * Builds on the layout from the base class, which is placed at the element's own position. The
	 * child view sits at 0,0 inside it and fills the element's width and height.
	 */
	@Override
	public AbsoluteLayout CreateUI() { 
		AbsoluteLayout listLayout = super.CreateUI();
		
		System.err.println("          add listview:"+this.name+" file:"+this.elements);
		// Orientation must not be null here. Only "horizontal" (any case) picks the swipe view,
		// and every other value falls through to the vertical list.
		if(this.orientation.equalsIgnoreCase("horizontal")){
			CustomDynamicSwipeView cswipe = new CustomDynamicSwipeView(this.elements);
			AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) width, (int) height, 0, 0);
			listLayout.addView(cswipe,lps);
		}else{
			CustomListView2 listView = new CustomListView2(this.elements);
			AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) width, (int) height, 0, 0);
			listLayout.addView(listView,lps);
		}		
		// Clipping stops list content from drawing outside the element's bounds.
		listLayout.setClipChildren(true);
		return listLayout;
	}

	/**
	 * Applies an Elements change only when the element is not locked and the command targets this
	 * element by name, ignoring case.
	 */
	@Override
	public void SetProperty(SetPropertyCommand cmd) {
		super.SetProperty(cmd);
		if (!locked && cmd.Element.equalsIgnoreCase(this.name)) {
			if (cmd.Property.equals("Elements"))
				this.elements = cmd.Value;
		}
	}

	/**
	 * Creates a EvadoListView from data from a XML node
	 */
	public static EvadoListView GetEvadoListViewFromXml(Context ctext, Node node) {
		EvadoListView evadoListView = new EvadoListView();
		EvadoObject.GetEvadoObjectFromXml(evadoListView, node);
		// Defaults come first so a node without AutoStart or Orientation ends up not autostarting
		// and vertical.
		evadoListView.autostart = false;
		evadoListView.orientation = "Vertical";
		NamedNodeMap attributes = node.getAttributes();
		if (attributes.getNamedItem("Background") != null)
			evadoListView.background = attributes.getNamedItem("Background")
					.getNodeValue();
		if (attributes.getNamedItem("Border") != null)
			evadoListView.border = attributes.getNamedItem("Border")
					.getNodeValue();
		if (attributes.getNamedItem("BorderRadius") != null)
			evadoListView.borderRadius = Float.valueOf(attributes.getNamedItem(
					"BorderRadius").getNodeValue());
		if (attributes.getNamedItem("BorderThickness") != null)
			evadoListView.borderThickness = Float.valueOf(attributes
					.getNamedItem("BorderThickness").getNodeValue());
		// The attribute's presence alone turns autostart on, so AutoStart="false" also sets it to
		// true.
		if ((attributes.getNamedItem("AutoStart") != null)
				&& (attributes.getNamedItem("AutoStart").getNodeValue() != null))
			evadoListView.autostart = true;
		if (attributes.getNamedItem("Elements") != null)
			evadoListView.elements = attributes.getNamedItem("Elements")
					.getNodeValue();
		if (attributes.getNamedItem("Orientation") != null)
			evadoListView.orientation = attributes.getNamedItem("Orientation")
					.getNodeValue();
		return evadoListView;
	}

	/**
	 * Only the "elements" property (any case) is handled. An empty value is ignored so the current
	 * content stays.
	 */
	@Override
	public void setValue(String value, String property) {
		if(property.equalsIgnoreCase("elements")){
			if(value.length()>0){
				this.elements = value;
			}
		}
	}

}
