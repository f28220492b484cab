/*
 * Holds a loaded layout's state: the Android view tree now shown, the XML it came from, a hash
 * with its getter and setter, a playlist flag and a Downloader. ViewDisplayRequest swaps in a new
 * view tree.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.AbsoluteLayout;

import nl.syterio.evadoplayer_lib.Downloader;

public class EvadoLayout extends EvadoObject
{
	public AbsoluteLayout currentLayout;
	private String hash;
	public String Xml;
	public boolean hasPlaylist = false;
	public Downloader downloader;
	
	public EvadoLayout()
	{
		
	}
	public String getHash()
	{
		return hash;
	}
	
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	public void ViewDisplayRequest(AbsoluteLayout layout)
	{
		if(this.currentLayout != null)
		{
			this.currentLayout = null;
		}
		this.currentLayout = layout;
	}
	
	AbsoluteLayout loadingLayout;
	
	
}
