/*
 * Holds a public, initially empty list of Request objects for callers to fill.
 */
package nl.syterio.evadoplayer_lib;

import java.util.ArrayList;

public class Downloader
{
	public ArrayList<Request> requests = new ArrayList<Request>(0);

}
