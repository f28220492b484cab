/*
 * Shows a connection warning offering to continue, to work offline or to stop the app.
 * setDialogVersion posts a message to a static Handler, which rewrites the warning text and button
 * visibility on the created instance stored in conndialog: -1 hides continue for a failed
 * download, and 0 warns about using the mobile network. The buttons set
 * ConnectionManager.connectionStatus to 0 or -1, offline also sets MainActivity.OFFLINE_MODE, and
 * stop exits the process. The handler reads conndialog, so messages must arrive after onCreate has
 * run.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.syterio.evadoplayer_lib.ConnectionManager;
import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.R;

public class ConnectionDialog extends Dialog {

	/**
	 * Holds the most recently created instance; the static handler finds its views through it.
	 */
	public static ConnectionDialog conndialog;
	public static int dialogVersion;
	
	public ConnectionDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connectiondialog);
		conndialog = ConnectionDialog.this;
		
		conndialog.setTitle("Connection Warning");

		Button buttonContinue = (Button) conndialog.findViewById(R.id.continue_button);
		buttonContinue.setOnClickListener(new ContinueListener());
		
		Button buttonOffline = (Button) conndialog.findViewById(R.id.offline_button);
		buttonOffline.setOnClickListener(new OfflineListener());
		
		Button buttonStop = (Button) conndialog.findViewById(R.id.stop_button);
		buttonStop.setOnClickListener(new StopListener());
	}

	//Handler for the different dialogs
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Button buttonContinue = (Button) conndialog.findViewById(R.id.continue_button);
			Button buttonOffline = (Button) conndialog.findViewById(R.id.offline_button);
			Button buttonStop = (Button) conndialog.findViewById(R.id.stop_button);
			TextView warning = (TextView) conndialog.findViewById(R.id.connectionWarning);
			
			// Values other than -1 and 0 leave the dialog unchanged.
			switch (msg.what) {
				case -1:
					warning.setText("(Updates of) the service cannot be downloaded. Do you want to keep working offline (not all content may be available), or quit the application ?");
					buttonContinue.setVisibility(View.INVISIBLE);
					buttonOffline.setVisibility(View.VISIBLE);
					buttonStop.setVisibility(View.VISIBLE);
					break;
				case 0:
					warning.setText("You're about to download data using the mobile network instead of WiFi. Keep in mind that this may result in additional charges by your provider. Are you sure you want to do this?");
					buttonContinue.setVisibility(View.VISIBLE);
					buttonOffline.setVisibility(View.VISIBLE);
					buttonStop.setVisibility(View.VISIBLE);
					break;
				default:
					
					break;
			}
		}
	};
	
	
	//Send a specific dialog
	public static void setDialogVersion(int version)
	{
		Message m = new Message();
		m.what = version;
		// Front of queue places this message ahead of any already pending messages on the
		// handler's looper.
		mHandler.sendMessageAtFrontOfQueue(m);
	}
	
	
	private class ContinueListener implements Button.OnClickListener {
		@Override
		public void onClick(View view) {
			// 0 records that the user chose to continue downloading.
			ConnectionManager.connectionStatus = 0;
			ConnectionDialog.this.dismiss();
		}
	}

	private class OfflineListener implements Button.OnClickListener {
		@Override
		public void onClick(View view) {
			ConnectionManager.connectionStatus = -1;
			MainActivity.OFFLINE_MODE = true;
			ConnectionDialog.this.dismiss();
		}
	}
	
	private class StopListener implements Button.OnClickListener {
		@Override
		public void onClick(View view) {
			ConnectionDialog.this.dismiss();
			System.out.println("Stop Application for Connection");
			// The task is moved to the background before System.exit ends the process with status
			// -1.
			MainActivity.Main.moveTaskToBack(true);
			System.exit(-1);	
		}
	}
}
