/*
 * Keeps the parsed pages of a playlist in one static list shared by all instances and static
 * methods, and finds them by name prefix for display.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.util.Log;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageCollection {
	
	public static ArrayList<EvadoPage> Pages = new ArrayList<EvadoPage>(0);
	public static boolean parsingDone = false;
	public static String hashcode;

	
	public PageCollection()
	{
		
	}
	
	/**
	 * Only children named Page are kept, so text nodes are skipped; unlike AddPage, a failure here
	 * propagates and ends the loop.
	 */
	public void Add(Node playlist)
	{
		System.err.println("add playlist");
		playlist.getAttributes();
		NodeList pages = playlist.getChildNodes();
		for (int i =0; i<pages.getLength(); i++)
		{
			Node page = pages.item(i);
			if (page.getNodeName().equals("Page"))
			{
				String pageName= page.getAttributes().getNamedItem("Name").getNodeValue();
				EvadoPage newPage = new EvadoPage();
				newPage.Name = pageName;
				newPage.createFrom(page);
				Pages.add(newPage);
			}
		}
		System.err.println("add playlist done");
	}

	/**
	 * Case-sensitive: value "Home" matches "Home-Page2" but not "home-Page2"; returns null when
	 * none match.
	 */
	public static AbsoluteLayout ShowPage(String value)
	{
		AbsoluteLayout result = null;
		for (int i=0; i< Pages.size(); i++)
		{
			EvadoPage page = Pages.get(i);
			if (page.Name.startsWith(value + "-Page"))
			{
				result = page.ShowPage();
				break;
			}
		}
		return result;
	}
	
	/**
	 * index must be within Pages.
	 */
	public AbsoluteLayout ShowPage(int index)
	{
		AbsoluteLayout result = null;
		EvadoPage page = Pages.get(index);
		result = page.ShowPage();
		
		return result;
	}
	
	/**
	 * Two passes: a case-insensitive match on value plus "-" returns just that first page, e.g.
	 * "Menu" finds "menu-1"; only if none exists are all pages starting with value plus "/"
	 * returned, such as "Menu/a" and "Menu/b"; empty when neither matches.
	 */
	public static ArrayList<EvadoPage> Get(String value)
	{
		ArrayList<EvadoPage> result = new ArrayList<EvadoPage>(0);
		for (int i=0; i< Pages.size(); i++)
		{
			EvadoPage page = Pages.get(i);
			if (page.Name.toLowerCase().startsWith(value.toLowerCase() + "-"))
			{
				result.add(page);
				return result;
			}
		}
		
		for (int i=0; i< Pages.size(); i++)
		{
			EvadoPage page = Pages.get(i);
			if (page.Name.toLowerCase().startsWith(value.toLowerCase() + "/"))
			{
				result.add(page);
			}
		}
		return result;
	}
	
	/**
	 * Adds one node; non-Page nodes are ignored and a page that fails to build is logged and
	 * dropped.
	 */
	public void AddPage(Node page)
	{
		if (page.getNodeName().equals("Page"))
		{
			try {
				String pageName= page.getAttributes().getNamedItem("Name").getNodeValue();
				EvadoPage newPage = new EvadoPage();
				newPage.Name = pageName;
				newPage.createFrom(page);
				Pages.add(newPage);
			} catch (Exception e) {
				Log.e("ChunkParse","error creating page");
			}
		}
	}
}
