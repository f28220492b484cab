/*
 * Holds the settings of one named gesture: its action, enabled and fixed flags, and URL, read from
 * XML attributes. An instance created with only the gesture name serves as a template, and
 * getEvadoGestureEventFromXml returns a new copy of it carrying each node's values. clone and the
 * copy constructor duplicate all five fields and share the string references.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoGestureEvent implements Cloneable
{
	public String gesture;
	public String action;
	public boolean enabled;
	public boolean fixed;
	public String url;
	
	public EvadoGestureEvent(String gsture)
	{
		this.gesture = gsture;
	}
	//default values
	public EvadoGestureEvent getEvadoGestureEventFromXml(Node node)
	{
		// These defaults are written onto this instance, not only onto the result. The template is
		// therefore reset on every call, and the copy made next starts from these values.
		action = "default";
		enabled = false;
		fixed = false;
		url = "";
		// The result is a fresh copy of this gesture with the defaults above; each attribute present
		// in the node is copied onto it.
		EvadoGestureEvent evadoGestureEvent = new EvadoGestureEvent(this);
		NamedNodeMap attributes = node.getAttributes();
		if(attributes.getNamedItem("Action") != null)
		{
			evadoGestureEvent.action =  attributes.getNamedItem("Action").getNodeValue();
		}
		if(attributes.getNamedItem("Enabled") != null)
		{
			// Matching ignores case: Enabled="TRUE" gives true, while "yes" or "1" give false.
			// Fixed follows the same rule.
			if(attributes.getNamedItem("Enabled").getNodeValue().compareToIgnoreCase("true") == 0)
			{
				evadoGestureEvent.enabled = true;
			}
			else
			{
				evadoGestureEvent.enabled = false;
			}
		}
		if(attributes.getNamedItem("Fixed") != null)
		{
			if(attributes.getNamedItem("Fixed").getNodeValue().compareToIgnoreCase("true") == 0)
			{
				evadoGestureEvent.fixed = true;
			}
			else
			{
				evadoGestureEvent.fixed = false;
			}
		}
		if(attributes.getNamedItem("URL") != null)
		{
			evadoGestureEvent.url = attributes.getNamedItem("URL").getNodeValue();
		}
		return evadoGestureEvent;
	}
	
	@Override
	public EvadoGestureEvent clone()
    {
		// The copy is built through the copy constructor instead of Object.clone, so no
		// CloneNotSupportedException can arise. The assignments below then set the same five
		// fields again.
		EvadoGestureEvent result = newInstance(this);
    	
    	result.gesture = this.gesture;
    	result.action = this.action;
    	result.enabled = this.enabled;
    	result.fixed = this.fixed;
    	result.url = this.url;
    	return result;
    }
	
	public static EvadoGestureEvent newInstance(final EvadoGestureEvent c) 
	{
        return new EvadoGestureEvent(c);
    }
    
    public EvadoGestureEvent(final EvadoGestureEvent c) 
    {
    	this.gesture = c.gesture;
    	this.action = c.action;
    	this.enabled = c.enabled;
    	this.fixed = c.fixed;
    	this.url = c.url;
    }

}
