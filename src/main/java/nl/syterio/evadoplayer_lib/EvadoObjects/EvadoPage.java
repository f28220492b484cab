/*
 * Models one page. createFrom reads its Command children into navigation commands, property
 * commands and the name of the layout to show. ShowPage looks up that layout in the shared
 * LayoutCollection, resets it, applies this page's navigations, properties and registered
 * transitions in that order, and then builds its UI. InPath tests whether the page name falls
 * directly under a given path.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.AbsoluteLayout;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wrapper class representing a Evado Page
 *
 */
public class EvadoPage {	
	public String LayoutName = "";
	public String Name = "";
	public ArrayList<SetPropertyCommand> Properties = new ArrayList<SetPropertyCommand>();
	public ArrayList<SetNavigationCommand> Navigations = new ArrayList<SetNavigationCommand>();
	
  // methods
	
	/**
	 * Creates a EvadoPage from data in a XML Node.
	 */
	public void createFrom(Node rootnode) {		
		NodeList grandchildren = rootnode.getChildNodes();
		for(int i=0; i<grandchildren.getLength();i++)
		{
			NamedNodeMap att;
			// Every Command child must carry a Type attribute. Types other than the three listed
			// are skipped, and a repeated showlayout replaces the earlier layout name.
			if (grandchildren.item(i).getNodeName().compareTo("Command")==0) {
		         att = grandchildren.item(i).getAttributes();
		         
		         if (att.getNamedItem("Type").getNodeValue().compareTo("setnavigation") == 0){
		        	 SetNavigationCommand cmd = new SetNavigationCommand();
		        	 cmd.createFrom(grandchildren.item(i));
		        	 this.Navigations.add(cmd);
		         }else if(att.getNamedItem("Type").getNodeValue().compareTo("setproperty") == 0){
		        	 SetPropertyCommand cmd = new SetPropertyCommand();
		        	 cmd.createFrom(grandchildren.item(i));
		        	 this.Properties.add(cmd);
		         }else if(att.getNamedItem("Type").getNodeValue().compareTo("showlayout") == 0){
		        	 LayoutName = att.getNamedItem("Name").getNodeValue();
		         }
		     }			
		}
	}

	/**
	 * Returns UI representation of the page
	 */
	public AbsoluteLayout ShowPage() {
		// The layout comes from a static collection shared by pages, so its navigation is reset
		// before this page's commands are applied to it. LayoutName must match a stored key.
		EvadoLayout layout = LayoutCollection.Layouts.get(LayoutName);
		layout.ResetNavigation();
		int i;
		for(i=0;i<Navigations.size();i++)
			layout.SetNavigation(Navigations.get(i));
		for(i=0;i<Properties.size();i++)
			layout.SetProperty(Properties.get(i));
		if(TransitionCollection.transitions.containsKey(LayoutName)){
			ArrayList<Transition> transitions = TransitionCollection.transitions.get(LayoutName);
			for (i = 0; i < transitions.size(); i++) {
				Transition t = transitions.get(i);
				if (t != null) {
					layout.SetTransition(transitions.get(i));
				}
			}
		}
		return layout.CreateUI();
	}

	/**
	 * Indicates if this page is in the specified path
	 */
	public boolean InPath(String elements) {
		// Example with elements "news": the name "news/item" starts with "news/" and its last
		// slash is at index 4, so it matches. "news/sub/item" has its last slash at 8, so it does
		// not match. "news-page2" matches through the "-page" form.
		boolean result = true;
		String elTerm = elements;
		if(!elements.endsWith("/")){
			elTerm += "/";
		}
		if(!this.Name.toLowerCase().startsWith(elTerm.toLowerCase())){
			if(!this.Name.toLowerCase().startsWith(elements.toLowerCase() + "-page")){
				result = false;
			}
		}else{
			int index = this.Name.lastIndexOf("/");
			// This comparison lets only names with no further slash after the prefix count as
			// direct members of the path.
			if(index != (elTerm.length() - 1)){
				result = false;
			}
		}
		return result;
	}

}
