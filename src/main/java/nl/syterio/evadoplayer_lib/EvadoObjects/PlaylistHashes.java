/*
 * Holds one static string-to-string map, shared by all code in the process.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.HashMap;

public class PlaylistHashes {
	
	public static HashMap<String,String>hashlist = new HashMap<String,String>(0);
	
}
