/*
 * Names one user input by its name, its type and its layout.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class UserInputItem {
	
	public String name;
	public String type;
	public String layout;

	public UserInputItem(){
		
	}
	
	
}
