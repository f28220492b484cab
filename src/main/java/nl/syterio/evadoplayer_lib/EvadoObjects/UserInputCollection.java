/*
 * Keeps one static list of user inputs, shared by all instances. Add skips an item the list
 * already contains by equals. GetInputsForLayout returns a new list of the items whose layout
 * matches the name in any letter case.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.ArrayList;

public class UserInputCollection {

	public static ArrayList<UserInputItem> UserInputs = new ArrayList<UserInputItem>(0);
	
	
	public void Add(UserInputItem item){
		if(!UserInputs.contains(item))
			UserInputs.add(item);
	}
	
	public static ArrayList<UserInputItem> GetInputsForLayout(String layoutName){
		
		ArrayList<UserInputItem> inputs = new  ArrayList<UserInputItem>();
		
		for(UserInputItem i : UserInputs){
			if(i.layout.equalsIgnoreCase(layoutName))
				inputs.add(i);
		}
		
		return inputs;
	}
	
	
}
