/*
 * Describes a video element. CreateFromXml reads the file name, aspect flag, crop and volume after
 * the base class has read its part. CreateUI wraps a custom video view in its own absolute layout
 * and attaches playback listeners. SetProperty and setValue change the file name at runtime.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.media.MediaPlayer;
import android.widget.AbsoluteLayout;
import android.widget.MediaController;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoVideo extends EvadoObject {
	public String fileName;
	public boolean keepAspectRatio;
	public float cropTop, cropLeft, cropWidth, cropHeight;
	public float volume;
	
	@Override
	public void CreateFromXml(Node XmlObject, float scaleWidth, float scaleHeight) {
		super.CreateFromXml(XmlObject, scaleWidth, scaleHeight);
		NamedNodeMap Attr = XmlObject.getAttributes();
		// Defaults are set after the base-class call and before the attributes are read, so any
		// attribute that is present overrides them; -1 in the crop fields means no crop.
		keepAspectRatio = true;
		cropTop = cropLeft = -1;
		cropWidth = cropHeight = -1;
		volume = 1;

		// FileName is required: without it getNamedItem returns null and this line throws
		// NullPointerException.
		fileName = Attr.getNamedItem("FileName").getNodeValue();
		
		if (Attr.getNamedItem("KeepAspectRatio") != null) {
			if (Attr.getNamedItem("KeepAspectRatio").getNodeValue().compareTo("True") == 0)
				keepAspectRatio = true;
			else
				keepAspectRatio = false;
		}
			
		if (Attr.getNamedItem("Crop") != null) {
			// Crop is given as left,top,right,bottom and turned into a size: "10,20,110,220" gives
			// cropLeft 10, cropTop 20, cropWidth 100 and cropHeight 200.
			String[] splitInfo = Attr.getNamedItem("Crop").getNodeValue().split(",");
			if (splitInfo.length == 4) {
				cropLeft = Float.valueOf(splitInfo[0]);
				cropTop = Float.valueOf(splitInfo[1]);
				cropWidth = Float.valueOf(splitInfo[2]) - cropLeft;
				cropHeight = Float.valueOf(splitInfo[3]) - cropTop;
			}
		}

		if (Attr.getNamedItem("Volume") != null)
			volume = Float.valueOf(Attr.getNamedItem("Volume").getNodeValue()) / 100;
		
	}

	@Override
	public AbsoluteLayout CreateUI() {
		AbsoluteLayout.LayoutParams LayoutDetails;
		AbsoluteLayout videoLayout = new AbsoluteLayout(MainActivity.Main);
		// The view sits at 0,0 inside the new layout, and the caller positions the returned
		// layout.
		LayoutDetails = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, 0, 0);

		CustomVideo newVideo = new CustomVideo(MainActivity.Main,this.fileName);
		android.util.Log.v("VIDEO", "video props: " + width + " / " + height + " / " + left + " / " + top);
		MediaController mc = new MediaController(MainActivity.Main);
        mc.setAnchorView(newVideo);
        mc.setMediaPlayer(newVideo);
        newVideo.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp)
	        {
				android.util.Log.v("VIDEO", "Main setloop");
        		mp.setLooping(true);
	        }
		});
        newVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                 @Override
                 public void onCompletion(MediaPlayer mp) {
                	 android.util.Log.e("VIDEO", "test stop video");
                	 // After release this player object cannot be used again.
                	 mp.stop();
                	 mp.release();
                 }
             });
		videoLayout.addView(newVideo, LayoutDetails);
		return videoLayout;
	}
	@Override
	public void setValue(String value,String property){
		if( property.equalsIgnoreCase("filename")){
			// Empty values are ignored, so the file name cannot be cleared this way; the property
			// name matches regardless of case.
			if(value.length()>0){
				fileName = value;
			}
		}
	}
	@Override
	public void SetProperty(SetPropertyCommand cmdSet) {
		super.SetProperty(cmdSet);
		
		// Runs after the base handling; only unlocked videos whose name matches the command's
		// element, ignoring case, take the change, and the property name must match exactly.
		if (locked == false && cmdSet.Element.equalsIgnoreCase(this.name)) {
			if (cmdSet.Property.equals("FileName")) {
				fileName = cmdSet.Value;
			} 
		}
	}

}
