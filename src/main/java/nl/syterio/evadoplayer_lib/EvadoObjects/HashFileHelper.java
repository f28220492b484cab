/*
 * Stores and reads back a single hash record in a text file under the app's folder on external
 * storage. GetHash returns the file's contents, or the default hash=1|1 when the file is missing
 * or unreadable. EditFile overwrites the file with a record in the same hash=A|B form. Both need
 * MainActivity.Main to be set, since the package name comes from its application context.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import nl.syterio.evadoplayer_lib.MainActivity;

public class HashFileHelper {
	public static String GetHash() {
		String hash = "hash=1|1";
		Context context = MainActivity.Main.getApplicationContext();

		String externalFolderName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/"
				+ context.getPackageName()
				+ "/hashcodes";
		// The path ends in /Android/data/<package>/hashcodes.txt; the appended .txt makes
		// hashcodes part of the file name, not a folder.
		String fileName = externalFolderName + ".txt";
		
		File hashcodes = new File(fileName);
		
		if (hashcodes.exists()) {
			StringBuilder text = new StringBuilder();
		    try {
		        BufferedReader br = new BufferedReader(new FileReader(hashcodes));
		        String line;

		        while ((line = br.readLine()) != null) {
		            // Lines are joined without separators, so a multi-line file comes back as one
		            // string.
		            text.append(line);
		         
		        }
		        br.close();
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		        return "hash=1|1";
		    }
		    hash = text.toString();
		}
		return hash;
	}
	
	public static boolean EditFile(String hash, String pageHash){
		// For hash abc and pageHash def the file holds hash=abc|def, the format GetHash hands
		// back.
		String lines = "hash=" + hash + "|" + pageHash;
		Context context = MainActivity.Main.getApplicationContext();
		
		String externalFolderName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/"
				+ context.getPackageName()
				+ "/hashcodes";
		String fileName = externalFolderName + ".txt";
		
		File hashcodes = new File(fileName);
		if(hashcodes.exists()) hashcodes.delete();
		
		try{
			FileOutputStream fOut = new FileOutputStream(hashcodes);
			
			fOut.write(lines.getBytes());
			fOut.close();
		}catch(Exception e){
			 e.printStackTrace();
		}
		return true;
	}
}
