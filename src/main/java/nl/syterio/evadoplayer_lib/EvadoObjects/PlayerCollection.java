/*
 * Holds the configured players in a static list, built either from settings XML nodes or from
 * plain values, and tracks which one is active through an active string of "1" or "0". Lookups
 * match by name prefix and take the first hit.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlayerCollection {
	
	public static ArrayList<EvadoPlayer> Players = new ArrayList<EvadoPlayer>(0);
	
	public PlayerCollection()
	{
		
	}
	
	/**
	 * Reads the name attribute and the url, id, active, ssl, user, pass and orientation child
	 * elements; missing ones stay "" and a repeated one keeps its last value.
	 */
	public void Add(Node player)
	{
		System.err.println("add player");
		player.getAttributes();
		
		EvadoPlayer newPlayer = new EvadoPlayer();
		String playerName = player.getAttributes().getNamedItem("name").getNodeValue();
		String url = "";
		String id = "";
		String ssl = "";
		String user = "";
		String pass = "";
		String active = "";
		String orientation = "";
		
		NodeList childs = player.getChildNodes();
		for (int i =0; i<childs.getLength(); i++)
		{
			Node child = childs.item(i);
			if (child.getNodeName().equals("url"))
			{
				url = child.getTextContent();
			}
			if (child.getNodeName().equals("id")){
				id = child.getTextContent();
			}
			if (child.getNodeName().equals("active")){
				active = child.getTextContent();
			}
			if (child.getNodeName().equals("ssl")){
				ssl = child.getTextContent();
			}
			if (child.getNodeName().equals("user")){
				user = child.getTextContent();
			}
			if (child.getNodeName().equals("pass")){
				pass = child.getTextContent();
			}
			if (child.getNodeName().equals("orientation")){
				orientation = child.getTextContent();
			}
		}
		newPlayer.playerName = playerName;
		newPlayer.url = url;
		newPlayer.id = id;
		newPlayer.active = active;
		newPlayer.ssl = ssl;
		newPlayer.user = user;
		newPlayer.pass = pass;
		newPlayer.orientation = orientation;
		Players.add(newPlayer);
		System.err.println("add player done");
	}
	
	/**
	 * ssl true becomes "1", false "0"; the new player always starts inactive.
	 */
	public static void Add(String playerName, String url, boolean ssl, String id, String user, String pass)
	{
		EvadoPlayer newPlayer = new EvadoPlayer();
		newPlayer.playerName = playerName;
		newPlayer.url = url;
		if (ssl)
			newPlayer.ssl = "1";
		else
			newPlayer.ssl = "0";
		newPlayer.id = id;
		newPlayer.user = user;
		newPlayer.pass = pass;
		newPlayer.active = "0";
		Players.add(newPlayer);
	}

	public static void AddUserPass(String playername)
	{
	}
	
	/**
	 * Case-sensitive prefix match, so "LOGGED" also finds "LOGGEDPLAYER"; null when nothing
	 * matches.
	 */
	public static EvadoPlayer Get(String value)
	{
		EvadoPlayer result = null;
		for (int i=0; i< Players.size(); i++)
		{
			EvadoPlayer player = Players.get(i);
			if (player.playerName.startsWith(value))
			{
				result = player;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Removes only the first match; the break also stops the index loop after the list has
	 * shifted.
	 */
	public static void Remove(String value)
	{
		for (int i=0; i< Players.size(); i++)
		{
			EvadoPlayer player = Players.get(i);
			if (player.playerName.startsWith(value))
			{
				Players.remove(player);
				break;
			}
		}
	}
	
	/**
	 * Null when no player has active "1".
	 */
	public static EvadoPlayer GetActivePlayer()
	{
		EvadoPlayer result = null;
		for (int i=0; i< Players.size(); i++)
		{
			EvadoPlayer player = Players.get(i);
			if (player.active.equalsIgnoreCase("1"))
			{
				result = player;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Compares by reference, so at most one player ends as "1"; if activeplayer is not in the
	 * list, all become "0".
	 */
	public static void SetActive(EvadoPlayer activeplayer)
	{
		for (EvadoPlayer player : Players)
		{
			player.active = player == activeplayer ? "1" : "0";
		}
	}
}
