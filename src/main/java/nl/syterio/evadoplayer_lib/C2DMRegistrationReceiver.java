/*
 * Handles C2DM registration broadcasts. On a REGISTRATION intent it first stores the delivered
 * registration ID in default shared preferences. It then starts an AsyncTask that sends the device
 * ID, registration ID and package name as query parameters of an HTTP GET. When that request
 * finishes, onPostExecute schedules a second GET on the thread pool executor, and that GET rereads
 * the ID from preferences, so saving must come first. Both background steps reach the content
 * resolver and package name through MainActivity's static fields, so those must be set before a
 * registration arrives.
 */
package nl.syterio.evadoplayer_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class C2DMRegistrationReceiver extends BroadcastReceiver {
	
  
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.w("C2DM", "Registration Receiver called");
        // Any other action is ignored, so only registration results lead to storage or network
        // calls.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            Log.w("C2DM", "Received registration ID");
            final String registrationId = intent.getStringExtra("registration_id"); 
            String error = intent.getStringExtra("error");
            Log.d("C2DM", "dmControl: registrationId = "+registrationId+", error = "+error);
            
            
            String deviceId=Settings.Secure.getString(context.getContentResolver(),
            		  Settings.Secure.ANDROID_ID);
            
            // The ID is committed synchronously before the task starts, because register2Evado
            // later reads it back from preferences rather than receiving it as an argument.
            saveRegistrationId(context, registrationId);
            // The receiver returns at once; both network calls run on background threads.
            new sendRegistrationTask().execute(registrationId);
        }
    }
    
    /**
     * The class is inner rather than static, so onPostExecute can call the receiver's private
     * register2Evado.
     */
    private class sendRegistrationTask extends AsyncTask<String, Void, String> {
        

		@Override
        protected String doInBackground(String... param) {
        	Log.d("C2DM", "Sending registration ID to my application server");
        	 HttpClient client = new DefaultHttpClient();  
             HttpGet get = new HttpGet("http://192.168.1.129:80/registerandroid");  
             
             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
             
             // The task holds no Context, so ANDROID_ID is read through the static
             // MainActivity.Main.
             String deviceId=Settings.Secure.getString(MainActivity.Main.getContentResolver(),Settings.Secure.ANDROID_ID);
             
             nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
             nameValuePairs.add(new BasicNameValuePair("registrationid",param[0]));
             nameValuePairs.add(new BasicNameValuePair("serviceName",MainActivity.PACKAGE_NAME));
             // The pairs are URL-encoded and appended as a query string, e.g.
             // base?deviceid=abc&registrationid=xyz&serviceName=pkg.
             get.setURI(URI.create(get.getURI() + "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8")));

			 try {
				 HttpResponse response = client.execute(get);
			  	BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			  	String line = "";
			  	// The body is read line by line only to log it; the task's result is always null.
			  	while ((line = rd.readLine()) != null) {
			  		Log.e("HttpResponse",line);
			  	}
			 
			 }
			 catch(IOException e)
			 { e.printStackTrace();}
			 // Shutdown runs after success or after a caught IOException, releasing the client's
			 // connections.
			 client.getConnectionManager().shutdown();
			 return null;
		}    			  
       
        /**
         * This runs on the main thread after doInBackground, so the second request is handed to
         * the thread pool.
         */
        @Override
        protected void onPostExecute(String result) {
        	// network work: off the main thread
        	AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        		public void run() {
        			register2Evado();
        		}
        	});
        }
    }
    
    private void saveRegistrationId(Context contextTask,String registrationId)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextTask);
    	SharedPreferences.Editor edit = prefs.edit();
    	edit.putString("RegistrationId", registrationId);
    	edit.commit();        	
    }
    
    private void register2Evado()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.Main);
    	// The default is an empty string when no ID has been saved yet.
    	String registerationid=prefs.getString("RegistrationId", "");
    	String deviceid = Settings.Secure.getString(MainActivity.Main.getContentResolver(), Settings.Secure.ANDROID_ID);
    	
    	HttpClient httpclient = new DefaultHttpClient();
		// Each value passes through Uri.encode before concatenation, so characters like & or
		// spaces cannot split the query.
		HttpGet httpget = new HttpGet("http://192.168.1.122/IntroPointPushNotifications/Notifications/registerandroid?deviceid="
				+ Uri.encode(deviceid) + "&registrationid=" + Uri.encode(registerationid) + "&serviceName=" + Uri.encode(MainActivity.PACKAGE_NAME));
		try {
			// The response is not inspected; failures are only printed.
			HttpResponse response = httpclient.execute(httpget);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
    }
    
}
