/*
 * Describes an image element. CreateFromXml reads the file name, aspect-ratio flag and crop box
 * after the base object has read its own attributes. CreateUI places a CustomImage view over the
 * base layout at the object's size, and SetProperty lets a command swap the file name. A FileName
 * command sets propsSet, which stops CreateUI from zeroing the opacity.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoImage extends EvadoObject implements Cloneable
{
	public boolean keepAspectRatio;
	public float cropLeft;
	public float cropTop;
	public float cropWidth;
	public float cropHeight;
	public String fileName;

	@Override
	public void CreateFromXml(Node rootNode, float _minX, float _minY)
	{
		super.CreateFromXml(rootNode, _minX, _minY);
		
		NamedNodeMap attributes = rootNode.getAttributes();
		// The crop fields stay -1 when no valid Crop attribute exists, and keepAspectRatio
		// defaults to true.
		keepAspectRatio=true;
		cropTop=-1;
		cropLeft=-1;
		cropWidth=-1;
		cropHeight=-1;
		
		// FileName is required; without it getNamedItem returns null and parsing stops with an
		// exception.
		fileName = attributes.getNamedItem("FileName").getNodeValue();
		
		if(attributes.getNamedItem("KeepAspectRatio") != null)
		{
			// This comparison is case-sensitive: only "True" enables it, so "true" turns it off.
			if (attributes.getNamedItem("KeepAspectRatio").getNodeValue().compareTo("True") == 0)
			{
				keepAspectRatio = true;
			}
			else
			{
				keepAspectRatio = false;
			}	
		}
		
		if (attributes.getNamedItem("Crop") != null)
		{
			// Crop is given as left,top,right,bottom, and width and height are found by
			// subtraction. For example, "10,20,110,220" gives left 10, top 20, width 100 and
			// height 200. Any count other than four leaves the -1 defaults.
			String[] crops = attributes.getNamedItem("Crop").getNodeValue().split(",");
			if (crops.length == 4)
			{
				this.cropLeft = Float.valueOf(crops[0]);
				this.cropTop = Float.valueOf(crops[1]);
				this.cropWidth = Float.valueOf(crops[2]) - this.cropLeft;
				this.cropHeight = Float.valueOf(crops[3]) - this.cropTop;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public AbsoluteLayout CreateUI() 
	{
		// Without a lock or a FileName command, opacity drops to 0 before the base layout is
		// built, and the alpha step below then applies it.
		if(!locked && !propsSet)
		{
			this.opacity = 0;
		}
		AbsoluteLayout imageLayout = super.CreateUI();
		
		CustomImage customImage = new CustomImage(this.fileName, this.width, this.height, this.keepAspectRatio);
		if (this.fileName == null || this.fileName.equalsIgnoreCase("")) 
		{
			Log.e("EMPTY IMAGE","name =  " + this.name );
		}
		ImageView image = customImage.CreateImage();
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, 0, 0);
		imageLayout.addView(image, lp);
		
		if(this.opacity != 1)
		{
			// Opacity in 0..1 maps to 0..255 with truncation; for example, 0.5 gives 127. On API
			// levels below 11 no alpha is applied at all.
			int alpha = (int) (this.opacity * 255);
			if(Build.VERSION.SDK_INT >= 11) // From honeycomb
			{
				image.setAlpha(alpha);
				imageLayout.setAlpha(this.opacity);
			}
		}
		return imageLayout;
	}
	
	@Override
	public void SetProperty(SetPropertyCommand cmd)
	{
		super.SetProperty(cmd);
		if(!locked)
		{
			// The element name matches ignoring case.
			if(cmd.Element.equalsIgnoreCase(this.name))
			{
				if(cmd.Property.equals("FileName"))
				{
					this.fileName = cmd.Value;
					propsSet = true;
				}
			}
		}
	}
}
