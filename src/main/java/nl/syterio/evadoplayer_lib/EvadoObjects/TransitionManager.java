/*
 * Turns the transition child elements of a node into Transition objects, then changes their delays
 * into start times counted from the first. An element whose name is transition in any case is
 * read, but a missing required attribute or a number that will not parse drops it with a printed
 * message. CreateTimeLine then adds the delays up in list order.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransitionManager {

	public static ArrayList<Transition> ParsePageAnimations(Node transitionNode) {

		ArrayList<Transition> transitions = new ArrayList<Transition>(0);

		NodeList nodes = transitionNode.getChildNodes();

		for (int j = 0; j < transitionNode.getChildNodes().getLength(); j++) {

			Node tNode = nodes.item(j);

			if (tNode.getNodeName().equalsIgnoreCase("transition")) {

				Transition t = new Transition();
				try {
					NamedNodeMap attributes = tNode.getAttributes();
					// The index counts every child node, text nodes included, so these numbers can
					// have gaps.
					t.queunumber = j;
					t.elementName = attributes.getNamedItem("ElementName")
							.getNodeValue();
					t.animation = new EvadoAnimation(attributes
							.getNamedItem("Animation").getNodeValue());
					t.duration = Double.parseDouble(attributes
							.getNamedItem("Duration").getNodeValue()
							.toString());
					// Delay must be present: an empty value means no delay, while an absent one
					// throws and drops the element.
					if(!attributes
							.getNamedItem("Delay").getNodeValue()
							.toString().equalsIgnoreCase("")){
						t.delay = Double.parseDouble(attributes
								.getNamedItem("Delay").getNodeValue()
								.toString());
					
					}else 
							t.delay =0;
					
					

					if (attributes.getNamedItem("WaitEnd") != null) {
						if (attributes.getNamedItem("WaitEnd").getNodeValue()
								.toString().equalsIgnoreCase("true"))

							t.waitEnd = true;
						else
							t.waitEnd = false;

					}
					if (attributes.getNamedItem("WaitForElement") != null) {
						t.waitForElement = attributes
								.getNamedItem("WaitForElement").getNodeValue()
								.toString();
					}
					
					// The element is added before In is read, but the list holds this same object,
					// so the later change still applies.
					if(!"".equals(t.elementName))
					transitions.add(t);

					if (attributes.getNamedItem("In") != null) {
						t.inAnim = false;
					}

				} catch (Exception e) {
					System.out.println(" Transition Parsing Error : " );
				}
			}

		}

		return CreateTimeLine(transitions);

	}

	public static ArrayList<Transition> CreateTimeLine(
			ArrayList<Transition> transitions) {

		double totalDelay = 0;
		for (int i = 0; i < transitions.size(); i++) {

			Transition previous = null;
			if(i > 0)
				previous = transitions.get(i - 1);

			Transition t = transitions.get(i);
			// Example: delays 1, 2 and 0.5, where the first waits for its end with duration 3,
			// give 1, then 2+1+3=6, then 0.5+6=6.5.
			double delay = t.delay + totalDelay;
			if (previous != null) {
				if (previous.waitEnd) {
					delay += previous.duration;
				}
			}
			totalDelay = delay;
			transitions.get(i).delay = totalDelay;
		}

		return transitions;
	}

}
