/*
 * Holds four public string fields and has no behaviour.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class CallMeCommand {
	public String webserviceUrl;
	public String url;
	public String mailHeader;
	public String layoutName;
}
