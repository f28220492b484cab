/*
 * Describes a slideshow of images and has two parsing paths. The instance method CreateFromXml
 * appends each ImagePlaylistItem file name to FileNames. The static GetEvadoImagePlaylistFromXml
 * instead fills children with EvadoImagePlaylistItem objects and leaves FileNames empty. Both
 * clear children and read the same transition, duration, repeat, aspect-ratio and crop attributes.
 * CreateUI hands the whole object to CustomImagePlaylist to get a ViewFlipper, and SetProperty
 * replaces FileNames by splitting one command value into media paths.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoImagePlaylist extends EvadoObject
{
	public String transitionName;
	public boolean repeat;
	public boolean keepAspectRatio;
	public float cropLeft;
	public float cropTop;
	public float cropWidth;
	public float cropHeight;
	public String duration;
	/**
	 * Starts empty and is never cleared by CreateFromXml, so a second parse of the same object
	 * appends to the earlier names. SetProperty clears it before refilling.
	 */
	public ArrayList<String> FileNames = new ArrayList<String>(0);

	@Override
	public void CreateFromXml(Node rootNode, float _minX, float _minY)
	{
		super.CreateFromXml(rootNode, _minX, _minY);
		
		NamedNodeMap attributes = rootNode.getAttributes();
		keepAspectRatio = true;
		cropTop = -1;
		cropLeft = -1;
		cropWidth = -1;
		cropHeight = -1;
		// Duration is kept as text and defaults to "00:00:05". When their attributes are missing,
		// transitionName stays null and repeat keeps its current value, which is false on a new
		// object.
		duration = "00:00:05";
		
		if(attributes.getNamedItem("Transition") != null)
		{
			this.transitionName =  attributes.getNamedItem("Transition").getNodeValue();
		}	
		if(attributes.getNamedItem("Duration") != null)
		{
			this.duration =  attributes.getNamedItem("Duration").getNodeValue();
		}	
		if(attributes.getNamedItem("Repeat") != null)
		{
			// Unlike in EvadoImage, these flags compare ignoring case, so "true" and "TRUE" both
			// count.
			if (attributes.getNamedItem("Repeat").getNodeValue().compareToIgnoreCase("True") == 0)
			{
				repeat = true;
			}
			else
			{
				repeat = false;
			}
		}
		if(attributes.getNamedItem("KeepAspectRatio") != null)
		{
			if (attributes.getNamedItem("KeepAspectRatio").getNodeValue().compareToIgnoreCase("True") == 0)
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
			// Crop takes the same left,top,right,bottom form as in EvadoImage: "0,0,50,40" yields
			// width 50 and height 40. A wrong part count keeps -1.
			String[] crops = attributes.getNamedItem("Crop").getNodeValue().split(",");
			if (crops.length == 4)
			{
				this.cropLeft = Float.valueOf(crops[0]);
				this.cropTop = Float.valueOf(crops[1]);
				this.cropWidth = Float.valueOf(crops[2]) - this.cropLeft;
				this.cropHeight = Float.valueOf(crops[3]) - this.cropTop;
			}
		}
		if(rootNode.getChildNodes().getLength() > 0)
		{
			// Children are emptied here, but nothing is added to them; the file names go to
			// FileNames instead.
			this.children.clear();
			for(int i = 0; i < rootNode.getChildNodes().getLength(); i++)
			{
				Node nodeItem = rootNode.getChildNodes().item(i);
				// The name test skips whitespace text nodes and any other child element. Each
				// matching item must carry a FileName attribute.
				if(nodeItem.getNodeName().compareTo("ImagePlaylistItem")==0)
				{
					String fileName = nodeItem.getAttributes().getNamedItem("FileName").getNodeValue();
					
					// Every CRLF pair inside the attribute is removed, which joins the text on
					// either side of it.
					if (fileName.contains("\r\n"))
					{
					   fileName = fileName.replace("\r\n","");
					}
					FileNames.add(fileName);
				}
			}
		}
	}
	@Override
	public AbsoluteLayout CreateUI() 
	{
		AbsoluteLayout imageLayout =  super.CreateUI();
		
		// The ViewFlipper is sized to the object and pinned at 0,0 inside the base layout.
		ViewFlipper playlist = CustomImagePlaylist.GetImagePlaylist(this);
		
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, 0, 0);
		imageLayout.addView(playlist, lp);
		
		return imageLayout;
	}
	
	public static EvadoImagePlaylist GetEvadoImagePlaylistFromXml(Node node, Context context)
    {
        EvadoImagePlaylist evadoImagePlaylist = new EvadoImagePlaylist();
        // The base fields are filled through GetEvadoObjectFromXml rather than CreateFromXml, so
        // the defaults below are set again by hand.
        GetEvadoObjectFromXml(evadoImagePlaylist, node);
        NamedNodeMap attributes = node.getAttributes();
        evadoImagePlaylist.keepAspectRatio=true;
        evadoImagePlaylist.cropTop=-1;
        evadoImagePlaylist.cropLeft=-1;
        evadoImagePlaylist.cropWidth=-1;
        evadoImagePlaylist.cropHeight=-1;
        evadoImagePlaylist.duration = "00:00:05";
        
        if(attributes.getNamedItem("Transition") != null)
        {
        	evadoImagePlaylist.transitionName =  attributes.getNamedItem("Transition").getNodeValue();
        }
        if(attributes.getNamedItem("Duration") != null)
        {
        	evadoImagePlaylist.duration =  attributes.getNamedItem("Duration").getNodeValue();
        }
        if(attributes.getNamedItem("Repeat") != null)
        {
            if (attributes.getNamedItem("Repeat").getNodeValue().compareToIgnoreCase("True") == 0)
            {
            	evadoImagePlaylist.repeat = true;
            }
            else
            {
            	evadoImagePlaylist.repeat = false;
            }
        }
        if(attributes.getNamedItem("KeepAspectRatio") != null)
        {
            if (attributes.getNamedItem("KeepAspectRatio").getNodeValue().compareToIgnoreCase("True") == 0)
            {
            	evadoImagePlaylist.keepAspectRatio = true;
            }
            else
            {
            	evadoImagePlaylist.keepAspectRatio = false;
            }
        }
        
        if (attributes.getNamedItem("Crop") != null)
		{
			String[] crops = attributes.getNamedItem("Crop").getNodeValue().split(",");
			if (crops.length == 4)
			{
				evadoImagePlaylist.cropLeft = Float.valueOf(crops[0]);
				evadoImagePlaylist.cropTop = Float.valueOf(crops[1]);
				evadoImagePlaylist.cropWidth = Float.valueOf(crops[2]) - evadoImagePlaylist.cropLeft;
				evadoImagePlaylist.cropHeight = Float.valueOf(crops[3]) - evadoImagePlaylist.cropTop;
			}
		}

        if(node.getChildNodes().getLength() > 0)
        {
        	// Here each ImagePlaylistItem becomes a child object holding its own file name, and
        	// FileNames is left untouched.
        	evadoImagePlaylist.children.clear();
            for(int i = 0; i < node.getChildNodes().getLength(); i++)
            {
            	if(node.getChildNodes().item(i).getNodeName().compareTo("ImagePlaylistItem")==0)
            	{
            		evadoImagePlaylist.children.add(EvadoImagePlaylistItem.GetEvadoImagePlaylistItemFromXml(node.getChildNodes().item(i)));
            	}
            }
        }
        return evadoImagePlaylist;	
    }

	@Override
	public void SetProperty(SetPropertyCommand cmd) 
	{
		super.SetProperty(cmd);
		if(!locked)
		{
			// Element names must match exactly, including case, unlike in EvadoImage and
			// EvadoLabel.
			if(cmd.Element.equals(this.name))
			{
				if(cmd.Property.equals("FileName"))
				{
					FileNames.clear();
					ArrayList<String> files = new ArrayList<String>();
					// An empty value skips the loop, which leaves FileNames empty.
					String allNew = cmd.Value;
					int cutpoint = 0;
					int nextCutpoint = 0;
					//default
					String cutString = "/GetMedia";
					// MainActivity.minimizedXml picks which marker starts each media path.
					if(MainActivity.minimizedXml)
					{
						cutString = "/gm"; // minimized XML
					}
					// Split the value into separate media paths, each starting with cutString
					for(int i = 0; allNew.length() > 0; i++)
					{
						// Each pass cuts from the first marker up to the next one. E.g.
						// "/GetMedia?a/GetMedia?b": the first pass adds "/GetMedia?a" and cuts it
						// off; the second finds no further marker, adds the rest and stops.
						cutpoint = allNew.indexOf(cutString);
						// If the value holds no marker, cutpoint is -1 and this search starts at
						// 0. It finds nothing either, so the whole value becomes one path.
						nextCutpoint = allNew.indexOf(cutString,cutpoint+1);
						String file;
						// nextCutpoint is -1 when no further marker exists.
						if(nextCutpoint > 0)
						{
							file = allNew.substring(cutpoint,nextCutpoint);
						}
						else
						{
							file = allNew;
							files.add(file);
							break;
						}
						files.add(file);
						// Only this first piece is cut off, so a later path that starts with it stays
						// whole.
						allNew = allNew.substring(nextCutpoint);
					}
					for (String f : files)
					{
						// CRLF pairs are removed from each piece before it is stored.
						if (f.contains("\r\n"))
						{
							f = f.replace("\r\n","");
						}
						
						FileNames.add(f);
					}
				}
			}
		}
	}
}
