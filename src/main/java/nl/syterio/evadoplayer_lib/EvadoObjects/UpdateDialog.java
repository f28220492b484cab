/*
 * Shows an update prompt with OK and Cancel buttons. OK deletes the files directly inside the
 * cached XML folder under the app's external storage data path, closes the dialog and has the main
 * activity restart the app. Cancel sets the flag that turns updates off and closes the dialog.
 * onCreate also stores the instance in a static field.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.R;

public class UpdateDialog extends Dialog {

	public static UpdateDialog updateDialog;
	
	
	public UpdateDialog(Context context) {
	
		super(context);
		
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.updatedialog);
	
		
		// The static field is set here rather than in the constructor, so it stays null until the
		// dialog is first created.
		UpdateDialog.updateDialog = this;
		updateDialog.setTitle("Update");
		
		Button buttonOk = (Button) findViewById(R.id.ok_update);
		buttonOk.setOnClickListener(new OkListener());
		
		Button buttonCancel = (Button) findViewById(R.id.cancel_update);
		buttonCancel.setOnClickListener(new CancelListener());
		
	}
	
	
	private class OkListener implements android.view.View.OnClickListener {

		
		
		@Override
		public void onClick(View v) {
			// Deleting comes before the restart, so the restarted app finds none of these cached
			// files.
			DeleteXmls();
			UpdateDialog.this.dismiss();
			MainActivity.Main.RestartApp();
		}
		
	}
	
	
	private class CancelListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			MainActivity.updatesDisabled = true;
			UpdateDialog.this.dismiss();
		}
		
	}
	
	
	
	
	private void DeleteXmls(){

	Context appContext = MainActivity.Main.getApplicationContext();

	String xmlDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/" + appContext.getPackageName() + "/cache/cachefu/xml_cache";

	Log.e("LOWMEM", "delete path " + xmlDir);

	File path =new File(xmlDir);
	if(path.exists()){
		File[] files = path.listFiles();
		
		
		// files is null when the folder can not be listed
		Log.e("LOWMEM", "delete " + (files == null ? 0 : files.length) + " files");
		if (files != null && files.length > 0) {
			// Only direct entries are removed; a non-empty subfolder stays, because File.delete
			// removes only empty directories.
			for (int i = 0; i < files.length; i++) {
				try{
				files[i].delete();}catch(Exception e){
					Log.e("LOWMEM","delete fail");
				}
			}
		}
	}else{
		Log.e("LOWMEM","wrong path");
	}

}
	
	
}
