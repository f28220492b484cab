/*
 * Reads whether the active network is Wi-Fi, another connected type, or missing, returns that as
 * 1, 0 or -1, and keeps the result in a static field for later readers.
 */
package nl.syterio.evadoplayer_lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state of the player: 1 on Wi-Fi, 0 on mobile data (or going on over it), -1 without
 * network (or working offline).
 */
public class ConnectionManager
{
	/**
	 * Holds the result of the latest CheckConnection call, and is 0 until the first call.
	 */
	public static int connectionStatus;

	public static int CheckConnection(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			connectionStatus = -1;
		}
		else if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			connectionStatus = 1;
		}
		else
		{
			// Every connected network that is not Wi-Fi lands here, mobile data or any other type.
			connectionStatus = 0;
		}
		return connectionStatus;
	}
}
