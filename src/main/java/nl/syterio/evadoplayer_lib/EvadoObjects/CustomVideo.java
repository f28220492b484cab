package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

import nl.syterio.evadoplayer_lib.MainActivity;

/**
 * Video view that builds the server media path from the file name and plays a local copy instead
 * when one exists.
 */
public class CustomVideo extends VideoView{
	
	public CustomVideo(Context context, String videoURL) {
				
		super(context);

		String name=MainActivity.playerUrl+videoURL;
        
		   String newname="";
		   

			try
			{
				
				int i=name.lastIndexOf("/");
		        newname=name.substring(i+1);
			    
			    // The name reads "<id>-<name>", and the id is cut into two-character folders:
			    // "abcde-x" gives Media/ab/cd/e/abcde-x. level has room for ids up to 10
			    // characters.
			    // only the first '-' ends the id: the name part may hold more
			    String[]s=newname.split("-", 2);
			 
			    String[] level=new String[5];
			    int count=0;
			    String schoolnameplayerid= s[0];
			    newname=s[1];
			   
			    String folderId=schoolnameplayerid;
			   		   			   
			    // split the folder id into media subfolders of two characters
			    while(schoolnameplayerid.length()>1)
			    {
			    	level[count]=schoolnameplayerid.substring(0,2);
			    	schoolnameplayerid=schoolnameplayerid.substring(2);
			    	count++;
			    }			        
			    
			    if(schoolnameplayerid.length()==1)level[count]=schoolnameplayerid;
			   
			           
			    
			    String url=MainActivity.playerUrl+"/Media/";			    		    		   
			  
			    for(String s1 :level)
			    	if(s1!=null)
			    		url+= s1+"/";
			    url+= folderId+"-";
			    
			    url+= newname;		  
			    
				// Removes the bracketed part: "a[x]b" becomes "ab". Without a ']' this throws,
				// name becomes null and nothing plays.
				String[]s1=url.split("\\[");
				String names=s1[0];
				s1=url.split("\\]");
				names+=s1[1];
				url=names;				
			  				  
                        
				url=url.replace(" ", "%20");
			    
				name=url;
			}
            catch (Exception e) {
            	name=null;
			}
		
		if (name != null) {
			MediaController mc = new MediaController(MainActivity.Main);
			mc.setAnchorView(this);
			mc.setMediaPlayer(this);
			this.setMediaController(mc);

			String[] t=newname.split("\\[");
		    String[]t1=newname.split("\\]");
		    newname=t[0]+t1[1];
			
			MainActivity.Main.getApplicationContext();
			String rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/temp/";
			String telecastdir = "telecast/";

			String temp = rootDir + telecastdir + newname;

			File file = new File(temp);

			// A file with the same bracket-free name under temp/telecast/ on external storage wins
			// over the server URL.
			if (file.exists())
				name = temp;

			Uri vid = Uri.parse(name);

			this.setVideoURI(vid);

			// Hier wordt video afgespeeld

			this.start();
		}

	}
}
