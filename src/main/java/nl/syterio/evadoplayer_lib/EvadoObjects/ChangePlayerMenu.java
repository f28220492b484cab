/*
 * Lets the user pick, add, edit and delete players, each stored as a player element with url, id
 * and active children in playerSettings.xml under the app's files directory. LoadPlayers reads
 * that file into PlayerCollection through findPlayerXml, createDoc and findPlayers, and
 * fillSpinner shows the names held in PlayerCollection.Players. Each change handler parses the
 * file again, edits the DOM, writes it back with a Transformer, then refills the spinner,
 * dismisses the dialog and clears the orientation request. The edit, new and delete handlers
 * update PlayerCollection only when that write succeeded. The OK handler points MainActivity at
 * the chosen player and waits on a background thread for PageCollection to fill before marking
 * that player active.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * One form, tableLayout2, serves both adding and editing: NEWListener shows it with newokbutton,
 * and EDITListener shows it with editokbutton and deletebutton.
 */
public class ChangePlayerMenu extends Dialog{
	
	public ChangePlayerMenu(Context context)
	{
		super(context);
	}
	
	@Override
	public  void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState); 
    	// The layout must be set before any findViewById call below, or those lookups return null.
    	setContentView(R.layout.changeplayermenu); 

    	TextView text = new TextView(MainActivity.Main);    	
    	fillSpinner();
    	Button buttonOk = (Button) findViewById(R.id.okbutton);
    	buttonOk.setOnClickListener(new OKListener());
    	Button buttonCancel = (Button) findViewById(R.id.cancelbutton);
    	buttonCancel.setOnClickListener(new CANCELListener());
    	Button buttonNew = (Button) findViewById(R.id.newbutton);
    	buttonNew.setOnClickListener(new NEWListener());
    	Button buttonEdit = (Button) findViewById(R.id.editbutton);
    	buttonEdit.setOnClickListener(new EDITListener());
    	Button buttonNewOk = (Button) findViewById(R.id.newokbutton);
    	buttonNewOk.setOnClickListener(new NEWOKListener());
    	Button buttonEditOk = (Button) findViewById(R.id.editokbutton);
    	buttonEditOk.setOnClickListener(new EDITOKListener());
    	Button buttonNewCancel = (Button) findViewById(R.id.newcancelbutton);
    	buttonNewCancel.setOnClickListener(new NEWCANCELListener());
    	Button buttonDelete = (Button) findViewById(R.id.deletebutton);
    	buttonDelete.setOnClickListener(new DELETEListener());
	} 
      
	
	/**
	 * Builds a fresh adapter from the names in PlayerCollection.Players on every call, so calling
	 * it after a change replaces the whole list. It also writes the version string from resources
	 * into textView1.
	 */
	private void fillSpinner()
    {
    	Spinner spinner = (Spinner)findViewById(R.id.spinnerPlayer);
        final ArrayList<String> playernames = new ArrayList<String>(0);
        
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.Main, android.R.layout.simple_spinner_item, playernames);
    	
    	for (EvadoPlayer player : PlayerCollection.Players)
    	{
    		playernames.add(player.playerName);
    	}
    	spinner.setAdapter(adapter);
    	
    	TextView version = (TextView) findViewById(R.id.textView1);
    	version.setText("Version : " + MainActivity.Main.getResources().getString(R.string.version));   
    }
	
	/**
	 * Looks for the xml file and creates it with a default player if it does not exist
	 * @return file The xml file
	 */
	private static File findPlayerXml()
    {
    	Context appContext = MainActivity.Main.getApplicationContext();
    	String packageName = appContext.getPackageName();
    	//storage locations
        String rootDir = appContext.getFilesDir().getAbsolutePath()+"/playerSettings";
		String settingsFilePath = rootDir + ".xml";
        
        File playerXml = new File(settingsFilePath);
		// A file that can not be read is written anew, as a missing one is.
		if(!playerXml.exists() || createDoc(playerXml) == null)
        {
    		try {
        		// createNewFile leaves an existing file alone, but the FileOutputStream below
        		// truncates it, so an unparsable file is replaced by the single default player.
        		playerXml.createNewFile();
        		FileOutputStream fileos = null;     
    		    try {
    			    fileos = new FileOutputStream(playerXml);
    		    }
    		    catch(FileNotFoundException e) {
    			    Log.e("FileNotFoundException", "can't create FileOutputStream");
    		    }
    		    // No indentation is set, so url, id and active are written with no whitespace
    		    // between them; SetActive and EDITOKListener rely on that when they read children
    		    // by index.
    		    XmlSerializer serializer = Xml.newSerializer();
    		    
    		    try {
        		    // The default entry is named "default" and is written with active set to 1.
        		    String defUrl = "http://203.0.113.10";
        		    String defId = "124";
        		    
    		    	serializer.setOutput(fileos, "UTF-8");
        		    // The true argument marks the document standalone; the encoding comes from
        		    // setOutput.
        		    serializer.startDocument(null, true); 
        		    serializer.startTag(null, "players");
        		    serializer.startTag(null, "player");
        		    serializer.attribute(null, "name", "default");
        		    serializer.startTag(null, "url");
        		    serializer.text(defUrl);
        		    serializer.endTag(null, "url");
        		    serializer.startTag(null, "id");
        		    serializer.text(defId);
        		    serializer.endTag(null, "id");
        		    serializer.startTag(null, "active");
        		    serializer.text("1");
        		    serializer.endTag(null, "active");
        		    serializer.endTag(null, "player");
        		    
        		    serializer.endTag(null, "players");
        		    serializer.endDocument();
        		    serializer.flush();
        		    fileos.close();
    		    } catch (Exception e) {
    		        //xml problems
    		    }
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        }
		
		// The File is returned whether or not the default content could be written.
		return playerXml;
    }
	
    /**
     * Creates a document of the xml file
     * @param xmlFile The file used in the creation of the document
     * @return The document that is created
     */
	private static Document createDoc(File xmlFile)
    {		
		// Stays null when parsing fails for any reason; findPlayerXml uses that null to decide the
		// file must be rewritten.
		Document settingsFile = null;
	 	try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        settingsFile = db.parse(xmlFile);	        
	        
	        // Merges adjacent text nodes so each url, id and active element holds one text node.
	        settingsFile.getDocumentElement().normalize();
		} 
	 	catch (Exception e) {}
	 	
	 	return settingsFile;
    }
	
	/**
	 * Loads the xml and reads the data of the players from it
	 */
	public static void LoadPlayers()
	{
		// findPlayerXml runs first, so a missing or unreadable file is replaced with the default
		// player before it is parsed.
		File xmlFile = findPlayerXml();			
		Document settingsFile = createDoc(xmlFile);		
		findPlayers(settingsFile);		
	}
	
	/**
	 * looks for the players in the xml file and reads them out
	 * @param settingsFile The document to look into
	 */
	private static void findPlayers(Document settingsFile)
    {
		PlayerCollection playerCollection = new PlayerCollection();
		 
		// Relies on the players element being the document's first child.
		Node root = settingsFile.getFirstChild();
		NodeList childElements = root.getChildNodes();
        for (int i = 0; i < childElements.getLength(); i++) 
        {
             Node childElement = childElements.item(i);
             // Only element nodes named player are passed on; whitespace text nodes between
             // elements are ignored.
             if(childElement.getNodeName().compareTo("player") == 0)
             {
        	    playerCollection.Add( childElement);
             }
        }
	}
	
	/**
	 * checks whether the url is valid
	 * @return true if the url is valid, false otherwise
	 */
	private boolean CheckUrl() {
		EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
		String url = playerUrl.getText().toString().toLowerCase().replace("http://", "");
		String ValidIpAddressRegex = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$"; 
		boolean win = url.matches(ValidIpAddressRegex);

		return win;
	}
	
	private class OKListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{

			Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
			// with every player deleted there is nothing to switch to
			if (mySpinner.getSelectedItem() == null)
				return;
			String player = mySpinner.getSelectedItem().toString(); 
			// The spinner shows playerName values, so the selected text is the key for
			// PlayerCollection.Get.
			final EvadoPlayer newPlayer = PlayerCollection.Get(player);

			// The static url and id are set before Navigate so the navigation uses the newly
			// chosen player.
			MainActivity.playerUrl  = newPlayer.url;
			MainActivity.playerId  = newPlayer.id;
			MainActivity.newPlayerNavigation = true;			
			MainActivity.Navigate("");
			// Polls until pages arrive. count reaches 11 after eleven one-second sleeps, so the
			// wait lasts at most about 11 seconds and runs on a thread of its own, so the screen
			// stays free while the pages load.
			new Thread()
			{
				@Override
				public void run()
				{
					int count = 0;
					while(PageCollection.Pages.size() <= 0)
					{
						count++;
						try 
						{
							Thread.sleep(1000L);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						if(count > 10) //give up after about 10 seconds
							{
							break;
							}
					}
					// The result is handled on the UI thread because dismissing the dialog and
					// changing the orientation must happen there.
					MainActivity.Main.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Only when pages arrived is the dialog closed, the player saved as
							// active and the history cleared; otherwise the dialog stays open on
							// the old selection.
							if(PageCollection.Pages.size() > 0)
							{				
								dismiss();		
								UnlockScreen();
								SetActive(newPlayer);
								MainActivity.history.clear();
							}
							// Runs on both paths, so the orientation is released even when no
							// pages arrived.
							UnlockScreen();
						}
					});
				}
			}.start();
		}
		
	}
	
	/**
	 * sets the selected player as active in the xml
	 * @param newPlayer the new active player
	 */
	public void SetActive(EvadoPlayer newPlayer)
	{
    	// Builds the same playerSettings.xml path as findPlayerXml, used as the write target
    	// below.
    	Context appContext = MainActivity.Main.getApplicationContext();
    	String packageName = appContext.getPackageName();
    	//storage locations
        String rootDir = appContext.getFilesDir().getAbsolutePath()+"/playerSettings";
		String settingsFilePath = rootDir + ".xml";

        File xmlFile = findPlayerXml();			
		Document settingsFile = createDoc(xmlFile); 
		
		Node root = settingsFile.getFirstChild();
		NodeList players = root.getChildNodes();
        // Every player is visited: the one whose name matches case-insensitively gets active 1 and
        // all others get 0, so at most one name is active in the file.
        for (int i = 0; i < players.getLength(); i++) 
        {
            Node node =  players.item(i);     		
			if(node.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(newPlayer.playerName))
			{
				NodeList children = node.getChildNodes();
	        	// Index 2 is the active element because children are stored in the order url, id,
	        	// active with no whitespace nodes between them. Setting nodeValue on an element
	        	// has no effect in DOM, so setTextContent is the call that changes the text.
	        	children.item(2).setNodeValue("1");
	        	children.item(2).setTextContent("1");
			}
			else
			{
				NodeList children = node.getChildNodes();
	        	children.item(2).setNodeValue("0");
	        	children.item(2).setTextContent("0");			
			}
        }
                 
        try { 
        	Source source = new DOMSource(settingsFile); 
        	File file = new File(settingsFilePath);Result result = new StreamResult(file);

        	// A Transformer with no stylesheet copies the DOM as is, overwriting the whole file.
        	Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
        	xformer.transform(source, result); 

        	} 
        catch (TransformerConfigurationException e)
        { System.err.println(" TransformerConfigurationException "); }
        catch (TransformerException e)
        { System.err.println(" TransformerException ");}
        
        // The chosen player becomes the only active one in memory too.
        EvadoPlayer editPlayer = PlayerCollection.Get(newPlayer.playerName);
        PlayerCollection.SetActive(editPlayer);
	}
	
	private class NEWListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
    		Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
			@SuppressWarnings("unused")
			String player = String.valueOf(mySpinner.getSelectedItem()); 
			
			// Switches the form into new mode: the new-OK button is shown, edit-OK and delete are
			// hidden, and all three fields are cleared.
			TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
    		editlayout.setVisibility(View.VISIBLE);    		
    		Button editok = (Button) findViewById(R.id.editokbutton);
    		editok.setVisibility(View.GONE);
    		Button newok = (Button) findViewById(R.id.newokbutton);
    		newok.setVisibility(View.VISIBLE);
    		Button del = (Button) findViewById(R.id.deletebutton);
    		del.setVisibility(View.GONE);
    		EditText playerName = (EditText) findViewById(R.id.editnewname);
    		EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
    		EditText playerId = (EditText) findViewById(R.id.editnewid);
    		playerName.setText("");
    		playerUrl.setText("");
    		playerId.setText("");
		}	
	}
	
	private class EDITListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// with every player deleted there is nothing to edit
			if (((Spinner) findViewById(R.id.spinnerPlayer)).getSelectedItem() == null)
				return;
    		// Switches the form into edit mode, then fills the fields from the selected player's
    		// in-memory values.
    		TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
    		editlayout.setVisibility(View.VISIBLE);
    		Button editok = (Button) findViewById(R.id.editokbutton);
    		editok.setVisibility(View.VISIBLE);
    		Button newok = (Button) findViewById(R.id.newokbutton);
    		newok.setVisibility(View.GONE);
    		Button del = (Button) findViewById(R.id.deletebutton);
    		del.setVisibility(View.VISIBLE);
    		
    		Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
			String playername = mySpinner.getSelectedItem().toString(); 			
			EvadoPlayer player = PlayerCollection.Get(playername);
			EditText playerName = (EditText) findViewById(R.id.editnewname);
    		EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
    		EditText playerId = (EditText) findViewById(R.id.editnewid);
    		playerName.setText(player.playerName);
    		playerUrl.setText(player.url);
    		playerId.setText(player.id);
    		
    		
		}	
	}
	
	private class EDITOKListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
	    	Context appContext = MainActivity.Main.getApplicationContext();
	    	String packageName = appContext.getPackageName();
	    	//storage locations
	        String rootDir = appContext.getFilesDir().getAbsolutePath()+"/playerSettings";
			String settingsFilePath = rootDir + ".xml";
			
			Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
    		String player = mySpinner.getSelectedItem().toString(); 
    		EditText playerName = (EditText) findViewById(R.id.editnewname);
    		EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
    		EditText playerId = (EditText) findViewById(R.id.editnewid);
    		// The new name is lowercased here, while the URL and id are kept as typed;
    		// NEWOKListener does the reverse, keeping the name and lowercasing the URL.
    		String newPlayerName = playerName.getText().toString().toLowerCase();    		String newPlayerUrl = playerUrl.getText().toString();    		String newPlayerId = playerId.getText().toString();
			    		
    		// CheckUrl reads the same editnewurl field, so an invalid address skips the save, yet
    		// the form is still hidden and the dialog dismissed below.
    		boolean checkUrl = CheckUrl();
    		if(checkUrl)
    		{			    
		        File xmlFile = findPlayerXml();			
				Document settingsFile = createDoc(xmlFile); 
				
				Node root = settingsFile.getFirstChild();
				NodeList players = root.getChildNodes();
		        for (int i = 0; i < players.getLength(); i++) 
		        {
		            Node node =  players.item(i);     		
					// Each player whose name matches the selection case-insensitively is
					// rewritten, so duplicate names are all changed.
					if(node.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(player))
					{
						node.getAttributes().getNamedItem("name").setNodeValue(newPlayerName);

						NodeList children = node.getChildNodes();
			    		// Index 0 is url and index 1 is id, following the fixed child order.
			    		children.item(0).setNodeValue(newPlayerUrl);
			    		children.item(1).setNodeValue(newPlayerId);
			    		children.item(0).setTextContent(newPlayerUrl);
			    		children.item(1).setTextContent(newPlayerId);
					}
		        }

		                  
		        boolean res = false;
		        try { 
		        	Source source = new DOMSource(settingsFile); 
		        	File file = new File(settingsFilePath);Result result = new StreamResult(file);

		        	Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
		        	xformer.transform(source, result); 
		        	res = true;

		        	} 
		        catch (TransformerConfigurationException e)
		        { System.err.println(" TransformerConfigurationException "); }
		        catch (TransformerException e)
		        { System.err.println(" TransformerException ");}
		        
		        // Looked up by the old name, because the collection still holds it under that
		        // name; changed only when the file was written, so memory and disk agree.
		        if(res)
		        {
		        EvadoPlayer editPlayer = PlayerCollection.Get(player);
		        editPlayer.playerName = newPlayerName;
		        editPlayer.url = newPlayerUrl;
		        editPlayer.id = newPlayerId;
		        }
			}
			// Runs whether or not the URL passed, closing the form and the dialog either way.
			TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
			editlayout.setVisibility(View.GONE);
            Spinner s =(Spinner)findViewById(R.id.spinnerPlayer);
            s.refreshDrawableState();
            s.invalidate();
			fillSpinner();
			dismiss();
			UnlockScreen();
		}
		
	}
	
	private void UnlockScreen()
	{
		// Sets the main activity's requested orientation back to unspecified, which lets the
		// system choose the orientation again.
		MainActivity.Main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	private class NEWOKListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
	    	Context appContext = MainActivity.Main.getApplicationContext();
	    	String packageName = appContext.getPackageName();
	    	//storage locations
	        String rootDir = appContext.getFilesDir().getAbsolutePath()+"/playerSettings";
			String settingsFilePath = rootDir + ".xml";
			
			Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
    		@SuppressWarnings("unused")
			String player = String.valueOf(mySpinner.getSelectedItem()); 
    		EditText playerName = (EditText) findViewById(R.id.editnewname);
    		EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
    		EditText playerId = (EditText) findViewById(R.id.editnewid);
    		// The name is kept as typed and the URL is lowercased before it is stored.
    		String newPlayerName = playerName.getText().toString();
    		String newPlayerUrl = playerUrl.getText().toString().toLowerCase();
    		String newPlayerId = playerId.getText().toString();
    		
    		boolean checkUrl = CheckUrl();
    		if(checkUrl)
    		{
		        File xmlFile = findPlayerXml();			
				Document settingsFile = createDoc(xmlFile); 
		
				Node root = settingsFile.getFirstChild();
				
				Element newplayer = settingsFile.createElement("player");				
				Element url= settingsFile.createElement("url");
				Element id= settingsFile.createElement("id");
				Element active= settingsFile.createElement("active");
				// These nodeValue calls have no effect on elements; the setTextContent calls below
				// set the text.
				url.setNodeValue(newPlayerUrl);
				id.setNodeValue(newPlayerId);
				active.setNodeValue("active");
				url.setTextContent(newPlayerUrl);
				id.setTextContent(newPlayerId);
				// A new player always starts inactive, both in the file and in PlayerCollection.
				active.setTextContent("0");
				newplayer.setAttribute("name", newPlayerName);
				// The append order url, id, active must match the indices used by SetActive and
				// EDITOKListener.
				newplayer.appendChild(url);
				newplayer.appendChild(id);
				newplayer.appendChild(active);
				// The new player is appended after all existing players, so it appears last in the
				// spinner.
				root.appendChild(newplayer);

		        try { 
		        	Source source = new DOMSource(settingsFile); 
		        	File file = new File(settingsFilePath);
		        	Result result = new StreamResult(file);

		        	Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
		        	xformer.transform(source, result); 
		        	// saved: the spinner shows it too
		        	PlayerCollection.Add(newPlayerName, newPlayerUrl, false, newPlayerId, "", "");
		        	} 
		        catch (TransformerConfigurationException e)	{ System.err.println(" TransformerConfigurationException "); }
		        catch (TransformerException e)	{ System.err.println(" TransformerException ");}
		        
		    	// The form is hidden and the spinner refilled only when the URL passed; the dialog
		    	// is dismissed in both cases.
		    	TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
		    	editlayout.setVisibility(View.GONE);
		        
				fillSpinner();
    		}
	        dismiss();
	        UnlockScreen();
			
		}	
	}
	
	private class NEWCANCELListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// Hides the form only and leaves the dialog open.
			TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
			editlayout.setVisibility(View.GONE);
		}		
	}
	
	private class CANCELListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// Closes the dialog without changing anything and releases the orientation.
			dismiss();
			UnlockScreen();
		}		
	}
	private class DELETEListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
	    	Context appContext = MainActivity.Main.getApplicationContext();
	    	String packageName = appContext.getPackageName();
	    	//storage locations
	        String rootDir = appContext.getFilesDir().getAbsolutePath()+"/playerSettings";
			String settingsFilePath = rootDir + ".xml";
        
    	    // Becomes true only when the file write succeeds, and guards the in-memory removal.
    	    boolean res;
			
    		Spinner mySpinner = (Spinner) findViewById(R.id.spinnerPlayer); 
    		String player = mySpinner.getSelectedItem().toString(); 		
			
	        File xmlFile = findPlayerXml();			
			Document settingsFile = createDoc(xmlFile); 	
			
			Node root = settingsFile.getFirstChild();
			
			NodeList players = root.getChildNodes();
	        // From the end, so removing a node does not skip the one after it.
	        for (int i = players.getLength() - 1; i >= 0; i--) 
	        {
	            Node node =  players.item(i);     		
				// Each player whose name matches the selection case-insensitively is removed from
				// the DOM.
				if(node.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(player))
				{
			        root.removeChild(node);
				}

	        }
	        	 
	        
	        try { 
		        Source source = new DOMSource(settingsFile); 
		        File file = new File(settingsFilePath);
		        Result result = new StreamResult(file);

		        Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
		        xformer.transform(source, result); 
		        res = true;
	        } 
	        catch (TransformerConfigurationException e)
	        { res = false; System.err.println(" TransformerConfigurationException "); }
	        catch (TransformerException e) 
	        { res = false; System.err.println(" TransformerException "); }
	        
	        // Memory changes only after a successful write, so the spinner refilled next matches
	        // the file.
	        if(res)
	        {
				PlayerCollection.Remove( player);	        	
	        }
			fillSpinner();
			
			TableLayout editlayout = (TableLayout) findViewById(R.id.tableLayout2);
	    	editlayout.setVisibility(View.GONE);
			dismiss();
			UnlockScreen();
		}		
	}
}
