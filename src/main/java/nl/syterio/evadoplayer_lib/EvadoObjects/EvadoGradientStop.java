/*
 * Parses one gradient stop from an XML node: the Offset attribute as a float and the Color
 * attribute as raw text.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoGradientStop 
{
	public float offset;
	public String color;
	
	public EvadoGradientStop()
	{
		
	}
	
	public static EvadoGradientStop GetEvadoGradientStopFromXml(Node node)
    {
        EvadoGradientStop evadoGradientStop = new EvadoGradientStop();
        NamedNodeMap attributes = node.getAttributes();

        // Both Offset and Color must exist, because getNamedItem returns null for a missing one. A
        // non-numeric Offset makes Float.valueOf throw NumberFormatException.
        evadoGradientStop.offset = Float.valueOf(attributes.getNamedItem("Offset").getNodeValue());
        
        evadoGradientStop.color = attributes.getNamedItem("Color").getNodeValue();

        return evadoGradientStop;
    }
}
