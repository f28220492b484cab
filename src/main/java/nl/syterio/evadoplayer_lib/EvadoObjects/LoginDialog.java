/*
 * Shows a login form and turns its buttons into a login flow. OK reads the fields on the UI
 * thread, then checks the credentials against the player's GetPublication.ashx endpoint on a
 * background thread. Success saves them through PlayerSettingsHelper, clears the cached pages and
 * layouts and navigates afresh; failure clears the password and flags the username. Field updates
 * from that thread go through the static mHandler, which finds the views on whichever dialog last
 * ran onCreate, and AnonymousLogin runs the same success steps without any check.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.R;

public class LoginDialog extends Dialog{
	/**
	 * Set in onCreate and read by mHandler, so messages to mHandler are only valid once some
	 * dialog has been created.
	 */
	public static LoginDialog logindialog;
	public String errorMessage;
	
	public LoginDialog(Context context) {
		super(context);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logindialog);
		logindialog = this;
		errorMessage = "";
		setTitle(" Login : ");
		Button ok = (Button) logindialog.findViewById(R.id.ok_button);
		ok.setOnClickListener(new OkListener());
		Button cancel = (Button) logindialog.findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new CancelListener());
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that first loads this class; what 0 marks a failed login, 1 and 2 both clear the fields and
	 * the error, and other values do nothing.
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			final EditText username = (EditText) logindialog.findViewById(R.id.username);
			final EditText password =  (EditText) logindialog.findViewById(R.id.password);
			switch (msg.what) {
			case 0:
				password.setText("");
				username.setError("login failed");
				break;
			case 1:
				username.setText("");
				password.setText("");
				username.setError(null);
				break;
			case 2:
				username.setError(null);
				username.setText("");
				password.setText("");
				break;
			}
		}
	};
	
	private class CancelListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
			// Queued at the front so the fields are wiped before other pending work, leaving a
			// reopened dialog empty.
			dismiss();
			Message m = new Message();
			m.what = 2;
			mHandler.sendMessageAtFrontOfQueue(m);
		}
	}
	
	private class OkListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
			errorMessage = "";
			final EditText username = (EditText) findViewById(R.id.username);
			final EditText password =  (EditText) findViewById(R.id.password);
			
			// Read here on the UI thread and captured as finals, because the validation thread
			// must not touch the views.
			final String user = username.getText().toString();
			final String pass = password.getText().toString();
			
			Message showdialog = new Message();
			showdialog.what = 4;
			MainActivity.Main.mHandler.sendMessage(showdialog);
			
			Thread validate = new Thread() {
				public void run() 
				{
					PlayerValidator playervalidator = new PlayerValidator();
					String url = MainActivity.playerUrl + "/GetPublication.ashx?";
			        Log.e("DIALOG", "Check validation");
			        // The query starts as "?&login="; user "a b" becomes login=a%20b after
			        // Uri.encode.
			        boolean validPlayer = playervalidator.Validate(url +"&login=" + Uri.encode(user) + "&pass=" + Uri.encode(pass) + "&playlistonly=true" + "&usecache=true");
			        if (validPlayer)
			        {
			        	Log.e("DIALOG", "VALID");
			        	errorMessage = "";
			        	// The constructor sets the static settings path that AddUserPass reads, so
			        	// it must run first.
			        	new PlayerSettingsHelper();
		                PlayerSettingsHelper.AddUserPass(user, pass, "0", "");
		                MainActivity.firstRun = true;
		                
	        			MainActivity.newPlayerNavigation = true;
			        	MainActivity.user = user;
	        			MainActivity.pass = pass;
	        			EasyTracker.getTracker().trackEvent("LoginEvent", "Succeeded", user, 1L);
	        			// Emptied before Navigate so no pages or layouts of the previous account
	        			// stay in the shared static lists.
	        			LayoutCollection.Layouts.clear();
	        			PageCollection.Pages.clear();
	        			MainActivity.newPlayerNavigation = true;
	        			MainActivity.Navigate("");
	        			dismiss();
	        			Message mess = new Message();
	        			mess.what = 4;
	        			MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(mess);
			        }
			        else
			        {
			        	Log.e("DIALOG", "INVALID");
			        	EasyTracker.getTracker().trackEvent("LoginEvent", "Failed", user, 1L);
			        	errorMessage = "Login Failed";
				        // Both messages go to the front of their queues; what 0 makes mHandler
				        // clear the password and show the error.
				        Message m = new Message();
						m.what = 0;
				        mHandler.sendMessageAtFrontOfQueue(m);
				        
				        Message message = new Message();
						message.what = 5;
						MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(message);
			        }
			        // Runs after both outcomes.
			        MainActivity.history.clear();
				}
			};
			validate.start();
		}
	}
	
	/**
	 * Repeats the success path of OkListener on the caller's thread, but passes pid and host
	 * through to the settings file and does not dismiss the dialog.
	 */
	public void AnonymousLogin(String user, String pass, String pid, String host)
	{
		Message showdialog = new Message();
		showdialog.what = 4;
		MainActivity.Main.mHandler.sendMessage(showdialog);
		
		errorMessage = "";
		PlayerSettingsHelper psh = new PlayerSettingsHelper();
		psh.AddUserPass(user, pass, pid, host);
		MainActivity.firstRun = true;
		
		MainActivity.newPlayerNavigation = true;
    	MainActivity.user = user;
    	MainActivity.pass = pass;
    	EasyTracker.getTracker().trackEvent("LoginEvent", "Succeeded", user, 1L);
    	LayoutCollection.Layouts.clear();
    	PageCollection.Pages.clear();
    	MainActivity.newPlayerNavigation = true;
    	MainActivity.Navigate("");
    	Message mess = new Message();
		mess.what = 4;
		MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(mess);
	}
}
