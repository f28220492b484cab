/*
 * Holds one timed animation step for a named element, as TransitionManager parses and schedules
 * it.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class Transition {

	
	public String elementName;
	public EvadoAnimation animation;
	public double duration;
	public double delay;
	public boolean waitEnd;
	public String waitForElement;
	public int queunumber;
	public boolean inAnim = true;
	public String starttime ;
	
	
	public Transition(){ 	
		
	}
	
}
