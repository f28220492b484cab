/*
 * Declares two static methods, each taking a map from string keys to string download links.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.HashMap;

public class PlaylistProcessor {
	
	public static void ProcessFull(HashMap<String, String> Downloadlinks){
		
	}
	

	public static void ProcessDownloads(HashMap<String, String> Downloadlinks){
		
	}
}
