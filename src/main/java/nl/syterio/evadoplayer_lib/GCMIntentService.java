/*
 * Receives GCM callbacks for this app. A message whose payload extra starts with "url" in any
 * case, followed by one separator character, makes MainActivity navigate to the rest of the text.
 * Registration and unregistration pass the new ID, or an empty string, to
 * MainActivity.Main.register2Evado. runIntentInService redirects an intent received elsewhere to
 * this service.
 */
package nl.syterio.evadoplayer_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Starts this service with the intent that customGCMreceiver received.
     */
    public static void runIntentInService(Context context, Intent intent) {
        intent.setClassName(context, GCMIntentService.class.getName());
        context.startService(intent);
    }
 
    @Override
    protected void onError(Context context, String errorId) {
 
       Log.v("GCM onError",errorId);
    }
 
    @Override
    protected void onMessage(Context context, Intent msg) {
        Log.v("GCM Message","message received");
        
        Bundle extras = msg.getExtras();
        
        if (extras!=null)
        {
        	String messagetext=extras.getString("payload");
        	if (messagetext!=null)
        		// past a three-letter prefix and its separator
        		if (messagetext.length()>3)
        		{
        			String firstpart = messagetext.substring(0,3).toLowerCase();
        			// Payloads without the prefix, a missing payload, or missing extras are
        			// ignored.
        			boolean URL = (firstpart.equalsIgnoreCase("url"));
        			
        			if (URL)
        			{
        				// The fourth character is skipped whatever it is: "url:home.xml" gives
        				// "home.xml", and a four-character payload gives an empty link.
        				String link = messagetext.substring(4,messagetext.length());
        				MainActivity.Navigate(link);
        			}
        			
        		}
        	
        }
        
    }
 
    @Override
    protected void onRegistered(Context context, String regId) {
    	Log.v("GCM onRegistered",regId);
        //register device with server
    	MainActivity.Main.register2Evado(regId);
    }
 
    @Override
    protected void onUnregistered(Context context, String regId) {
    	Log.v("GCM onUnregistered",regId);
        //unregister this device
    	MainActivity.Main.register2Evado("");
    }
}
