package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The Class SetPropertyCommand.
 */
public class SetPropertyCommand {
	
	/** The Layout. */
	public String Layout;
	
	/** The Element. */
	public String Element;
	
	/** The Property. */
	public String Property;
	
	/** The Value. */
	public String Value;
	
	/**
	 * Given a Node create a SetProperty command
	 *
	 * @param node the node
	 */
	public void createFrom(Node node) {
		
		// An absent attribute leaves its field as it was, null on a new object.
		NamedNodeMap attributes = node.getAttributes();
		
		if(attributes.getNamedItem("Layout") != null)
			this.Layout = attributes.getNamedItem("Layout").getNodeValue();
		
		if(attributes.getNamedItem("Element") != null)
			this.Element = attributes.getNamedItem("Element").getNodeValue();
		
		if(attributes.getNamedItem("Property") != null)
			this.Property = attributes.getNamedItem("Property").getNodeValue();
		
		// For an attribute node, getTextContent returns the same string as getNodeValue.
		if(attributes.getNamedItem("Value") != null)
			this.Value = attributes.getNamedItem("Value").getTextContent();
		
		
	}
}
