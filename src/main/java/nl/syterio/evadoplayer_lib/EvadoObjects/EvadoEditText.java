/*
 * Describes a text-entry field read from XML. createFromXml records the tag name and the Name of
 * the nearest enclosing command node, and registers a matching edittext entry in
 * UserInputCollection.UserInputs. CreateUI then builds an EditText with that tag, sized to the
 * object's width and height, inside the base class's layout.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.AbsoluteLayout;
import android.widget.EditText;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.Node;

public class EvadoEditText extends EvadoObject{
	public String TagName;
	public String ParentLayout;
	
	
	/**
	 * The walk starts at source itself. With no command ancestor, ParentLayout stays null and is
	 * stored that way; a command node without Name throws NullPointerException. Each call adds a
	 * new entry to the shared collection.
	 */
	public void createFromXml(Node source, String objectname) {
				super.CreateFromXml(source, 0, 0);		
								
				TagName=objectname;
				
				// the enclosing command node names the layout
				for(Node n=source;n!=null;n=n.getParentNode())
					if(n.getNodeName().equalsIgnoreCase("command")){
						ParentLayout=n.getAttributes().getNamedItem("Name").getNodeValue();
						break;
					}
					
				UserInputItem e=new UserInputItem();
				e.name=objectname;
				e.layout=ParentLayout;
				e.type="edittext";

				UserInputCollection.UserInputs.add(e);								
	}
	
	/*
	 * Function to create the edit text in the layout
	 */

	@Override
	public AbsoluteLayout CreateUI() {
		///Create Edittext item
		EditText e = new EditText(MainActivity.Main);
		e.setWidth((int)width);
		e.setHeight((int)height);
		e.setTag(TagName);
		
		AbsoluteLayout edittextlayout = super.CreateUI();
		android.widget.AbsoluteLayout.LayoutParams lp;
		// Width and height are cut to whole pixels, and the field sits at (0,0) of the returned
		// layout.
		lp = new android.widget.AbsoluteLayout.LayoutParams((int) width,(int) height, 0, 0);

		edittextlayout.addView(e, lp);
		
		return edittextlayout;
	}

	
	
}
