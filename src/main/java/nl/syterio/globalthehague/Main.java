package nl.syterio.globalthehague;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nl.syterio.evadoplayer_lib.MainActivity;

public class Main extends Activity {

	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       
        //Starts the evado player lib with the right server and studyid
        Intent intent = new Intent(this, MainActivity.class);
        // Settings are applied before startActivity, so they are already in place when the library
        // activity is launched.
        MainActivity.editSettings("player-server.example", "187", true);

        startActivity(intent);
    }
	
	
}
