/*
 * Holds one player's settings as public strings: name, orientation, active flag, server url, ssl,
 * credentials, id and edit action.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class EvadoPlayer
{
	public String editaction;

	// player orientation
	public String orientation;

	public String active;

	public String playerName;

	public String ssl;

	public String url;

	public String user;

	public String pass;
	public String id;

}
