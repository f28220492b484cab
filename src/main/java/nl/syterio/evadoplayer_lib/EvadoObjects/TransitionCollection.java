package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.ArrayList;
import java.util.HashMap;

public class TransitionCollection {

	/**
	 * Static map keyed by layout name. A later list for the same name replaces the earlier one.
	 */
	public static HashMap<String, ArrayList<Transition>> transitions = new HashMap<String, ArrayList<Transition>>(0);

	/**
	 * Add a list of animations to be used with the given layout
	 * @param layoutname
	 * @param trans
	 */
	public static void Add(String layoutname, ArrayList<Transition> trans){
		
		if(!layoutname.equals(""))
			transitions.put(layoutname, trans);
	}



}
