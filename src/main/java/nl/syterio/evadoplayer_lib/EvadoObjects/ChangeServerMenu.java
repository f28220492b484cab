/*
 * Lets the user pick, add, edit and delete player connections and keeps them in playerSettings.xml
 * in the app's files folder, beside the in-memory PlayerCollection. Each connection is a named
 * server address with an SSL flag, an id and an optional login. Every file operation gets a parsed
 * copy of that file from findPlayerXml and createDoc, which first create the file with a single
 * active "default" player when it is absent or unreadable. New and Edit fill a shared form. Their
 * OK buttons check that the address is an IPv4 quad, then run AsyncEditor, which asks the server
 * for the player in two screen orientations before saving and refreshing the spinner. OK on a
 * chosen player points MainActivity at it and, once pages arrive, marks it active in the file and
 * in memory.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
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
 * Screen holding the player spinner, the Ok/Cancel/New/Edit buttons and a hidden edit table. The
 * table's OK button is either newokbutton or editokbutton, depending on which of New or Edit
 * opened it.
 */
public class ChangeServerMenu extends Activity {

	/**
	 * Full path of playerSettings.xml, set in onCreate. AddValidatedPlayer and EditValidatedPlayer
	 * write the changed document back to this path.
	 */
	public String settingsFilePath;
	public int edittop = 0;

	/**
	 * Replaced by the dialog that AsyncEditor.onPreExecute shows, then dismissed in UpdateView
	 * when the task ends.
	 */
	public ProgressDialog dialog;
	public Handler handler;
	/**
	 * Holds the "Only player can not be deleted" dialog built in Delete.
	 */
	public AlertDialog alert;
	/**
	 * Name of the player last saved by AsyncEditor, so that UpdateView can select it again in the
	 * refreshed spinner. It starts as "", which makes fillSpinner select the active player.
	 */
	public String spinnerSelection;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.changeplayerpage);
		this.dialog = new ProgressDialog(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.handler = new Handler();
		// Path of the player settings file
		Context appContext = MainActivity.Main.getApplicationContext();
		// The path is files dir + "/playerSettings" + ".xml", the same file that findPlayerXml
		// opens.
		String rootDir = appContext.getFilesDir()
				.getAbsolutePath()
				+ "/playerSettings";
		this.settingsFilePath = rootDir + ".xml";
		this.spinnerSelection = "";
		
		// An empty name makes fillSpinner select whichever player PlayerCollection reports as
		// active.
		fillSpinner("");

		Button okbutton = (Button) findViewById(R.id.okbutton);
		okbutton.setText("Ok");
		okbutton.setOnClickListener(new OKListener());

		Button cancelbutton = (Button) findViewById(R.id.cancelbutton);
		cancelbutton.setText("Cancel");
		cancelbutton.setOnClickListener(new CANCELListener());

		Button newbutton = (Button) findViewById(R.id.newbutton);
		newbutton.setText("New");
		newbutton.setOnClickListener(new NEWListener());

		Button editbutton = (Button) findViewById(R.id.editbutton);
		editbutton.setText("Edit");
		editbutton.setOnClickListener(new EDITListener());

		// The edit table's two OK buttons share one form. NEWListener and EDITListener show only
		// one of them at a time, which decides whether saving adds or edits a player.
		Button newokbutton = (Button) findViewById(R.id.newokbutton);
		newokbutton.setOnClickListener(new NEWOKListener());
		
		Button editokbutton = (Button) findViewById(R.id.editokbutton);
		editokbutton.setOnClickListener(new EDITOKListener());

		Button newcancelbutton = (Button) findViewById(R.id.newcancelbutton);
		newcancelbutton.setOnClickListener(new NEWCANCELListener());

		Button deletebutton = (Button) findViewById(R.id.deletebutton);
		deletebutton.setOnClickListener(new DELETEListener());

	}

	/**
	 * Rebuilds the spinner from PlayerCollection.Players in list order and selects a player by
	 * name. An empty name means the active player; "delete" in any case, which Delete passes as
	 * "DELETE", means the first entry. A player whose name matches playername ignoring case
	 * overrides this, and the last match wins. Also refreshes the version and resolution labels.
	 */
	private void fillSpinner(String playername) {
		
		Spinner s = (Spinner) findViewById(R.id.Playersspinner);
		ArrayList<String> names = new ArrayList<String>(0);
		// The adapter wraps the names list itself, so the names added below show up once it is
		// attached.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				MainActivity.Main, android.R.layout.simple_spinner_item, names);
		int selecteditem = 0;
		if (playername.equalsIgnoreCase(""))
		{
			EvadoPlayer p = PlayerCollection.GetActivePlayer();
			playername = p.playerName;
			} else if (playername.equalsIgnoreCase("delete"))
			{
				selecteditem = 0;
			}

		for (EvadoPlayer ep : PlayerCollection.Players) {
			names.add(ep.playerName);

			if (ep.playerName.equalsIgnoreCase(playername)) {
				// Position within the spinner equals position within Players, since every player
				// adds one name. Example: with players default, Hall, Lobby and playername
				// "lobby", selecteditem becomes 2.
				selecteditem = names.size() - 1;
			}

		}

		s.setAdapter(adapter);

		s.setSelection(selecteditem);
		TextView t = (TextView) findViewById(R.id.versionText);
		int w = MainActivity.windowWidth;
		int h = MainActivity.windowHeight;
		float scaleX = MainActivity.scaleXMultiplier;
		float scaleY = MainActivity.scaleYMultiplier;

		t.setText("Version : " + MainActivity.Main.getResources().getString(R.string.version));
		t = (TextView) findViewById(R.id.resolutionText);
		t.setText("Resolution : " + w + " x " + h + "scale X : " + scaleX + "scale Y : " + scaleY);

	}

	
	
	private class OKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Spinner s = (Spinner) findViewById(R.id.Playersspinner);
			String playername = s.getSelectedItem().toString();

			final EvadoPlayer p = PlayerCollection.Get(playername);
			{
				if (p.ssl.equalsIgnoreCase("1"))
				{
					MainActivity.playerUrl = "https://" + p.url;
				} else
				{
				MainActivity.playerUrl = "http://" + p.url;
				}
				MainActivity.playerId = p.id;
				MainActivity.user = p.user;
				MainActivity.pass = p.pass;
				MainActivity.currentPlayer = p.playerName;
				MainActivity.newPlayerNavigation = true;
				MainActivity.Navigate("");	
				
				if (p.orientation != null && !p.orientation.equalsIgnoreCase(""))
				{
					MainActivity.Main.LockScreenForPlayer(p.orientation);			
				}
				
				// wait up to about ten seconds for the pages to be loaded, off the screen's thread
				new Thread() {
					@Override
					public void run() {
						int count = 0;
						while (PageCollection.Pages.size() <= 0)
						{
							count += 1;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (count > 10)
							{
								 break;
							}
					
						}
						// finish, SetActive and history.clear touch the activity and UI state, so
						// they are posted to the UI thread. When no pages arrived in time the
						// screen simply stays open and the active player in the file is unchanged.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (PageCollection.Pages.size() > 0)
								{
									finish();
									SetActive(p);
									MainActivity.history.clear();
								}
							}
						});
					}
				}.start();
			}

		}
		

	}

	private class CANCELListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Opens the edit table in edit mode, showing Edit OK and Delete and hiding New OK. It loads
	 * the selected player's fields into the form, ticking the SSL box only when ssl equals "1".
	 */
	private class EDITListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TableLayout t = (TableLayout) findViewById(R.id.EditTable);
			t.setVisibility(View.VISIBLE);
			Button eokbutton = (Button) findViewById(R.id.editokbutton);
			eokbutton.setVisibility(View.VISIBLE);
			Button okbutton = (Button) findViewById(R.id.newokbutton);
			okbutton.setVisibility(View.GONE);
			Button dbutton = (Button) findViewById(R.id.deletebutton);
			dbutton.setVisibility(View.VISIBLE);
			
			
		
			Spinner s = (Spinner) findViewById(R.id.Playersspinner);
			String playername = s.getSelectedItem().toString();

			EvadoPlayer p = PlayerCollection.Get(playername);

			EditText playerName = (EditText) findViewById(R.id.editnewname);
			EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
			CheckBox playerSsl = (CheckBox) findViewById(R.id.sslcheckBox);
			EditText playerId = (EditText) findViewById(R.id.editnewid);
			EditText playerUser = (EditText) findViewById(R.id.editnewuser);
			EditText playerPass = (EditText) findViewById(R.id.editnewpass);

			playerName.setText(p.playerName);
			playerUrl.setText(p.url);
			if (p.ssl.equalsIgnoreCase("1"))
			{
				playerSsl.setChecked(true);
				
			}
			else
			{
				playerSsl.setChecked(false);
			}
			playerId.setText(p.id);
			playerUser.setText(p.user);
			playerPass.setText(p.pass);
		}
	}	
	
	
	/**
	 * Opens the same edit table in add mode, showing only New OK, and clears every field and the
	 * SSL box.
	 */
	private class NEWListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Spinner s = (Spinner) findViewById(R.id.Playersspinner);
			String playername = s.getSelectedItem().toString();

			TableLayout t = (TableLayout) findViewById(R.id.EditTable);
			t.setVisibility(View.VISIBLE);
			Button eokbutton = (Button) findViewById(R.id.editokbutton);
			eokbutton.setVisibility(View.GONE);
			Button okbutton = (Button) findViewById(R.id.newokbutton);
			okbutton.setVisibility(View.VISIBLE);
			Button dbutton = (Button) findViewById(R.id.deletebutton);
			dbutton.setVisibility(View.GONE);
			
			EditText playerName = (EditText) findViewById(R.id.editnewname);
			EditText playerUrl = (EditText) findViewById(R.id.editnewurl);
			CheckBox playerSsl = (CheckBox) findViewById(R.id.sslcheckBox);
			EditText playerId = (EditText) findViewById(R.id.editnewid);
			EditText playerUser = (EditText) findViewById(R.id.editnewuser);
			EditText playerPass = (EditText) findViewById(R.id.editnewpass);

			playerName.setText("");
			playerUrl.setText("");
			playerId.setText("");
			playerSsl.setChecked(false);
			playerId.setText("");
			playerUser.setText("");
			playerPass.setText("");
		}
	}	

	/**
	 * Collects the form into a new EvadoPlayer marked "new" and starts validation only when
	 * CheckUrl accepts the address. A rejected address leaves the form open with no message.
	 * Orientation is left unset here; AsyncEditor fills it in from the server's answers.
	 */
	private class NEWOKListener implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			EvadoPlayer editplayer = new EvadoPlayer();
			
			Spinner sp = (Spinner) findViewById(R.id.Playersspinner);
			String player = sp.getSelectedItem().toString();
			EditText playerNameTxt = (EditText) findViewById(R.id.editnewname);
			EditText playerUrlTxt = (EditText) findViewById(R.id.editnewurl);
			CheckBox playerSslChck = (CheckBox) findViewById(R.id.sslcheckBox);
			EditText playerIdTxt = (EditText) findViewById(R.id.editnewid);
			EditText playerUserTxt = (EditText) findViewById(R.id.editnewuser);
			EditText playerPassTxt = (EditText) findViewById(R.id.editnewpass);
			
			String newPlayerName = playerNameTxt.getText().toString();
			String _newPlayerUrl = playerUrlTxt.getText().toString().toLowerCase();
			_newPlayerUrl = _newPlayerUrl.replace("https://","");
			String newPlayerUrl = _newPlayerUrl.replace("http://","");
			playerSslChck.isChecked();
			String newPlayerId = playerIdTxt.getText().toString();
			String newUser = playerUserTxt.getText().toString();
			String newPass = playerPassTxt.getText().toString();
			String SSL;
			if (playerSslChck.isChecked())
			{
				SSL = "1";
			}
			else
			{
				SSL = "0";
			}
			
			boolean checkUrl = CheckUrl();

			editplayer.id = newPlayerId;
			editplayer.user = newUser;
			editplayer.pass = newPass;
			editplayer.ssl = SSL;
			editplayer.url = newPlayerUrl;
			editplayer.playerName = newPlayerName;
			editplayer.editaction = "new";
			if (checkUrl)
			{
				new AsyncEditor().execute(editplayer );	
				
			}
			
			
		}


		
		
	}	
	
	/**
	 * Same collection as NEWOKListener but marked "edit". EditValidatedPlayer later finds which
	 * stored player to change from the spinner selection, so the name in the form may differ from
	 * the stored one.
	 */
	private class EDITOKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			EvadoPlayer editplayer = new EvadoPlayer();

			Spinner sp = (Spinner) findViewById(R.id.Playersspinner);
			String selectedplayername = sp.getSelectedItem().toString();
			
			EditText playerNameTxt = (EditText) findViewById(R.id.editnewname);
			EditText playerUrlTxt = (EditText) findViewById(R.id.editnewurl);
			CheckBox playerSslChck = (CheckBox) findViewById(R.id.sslcheckBox);
			EditText playerIdTxt = (EditText) findViewById(R.id.editnewid);
			EditText playerUserTxt = (EditText) findViewById(R.id.editnewuser);
			EditText playerPassTxt = (EditText) findViewById(R.id.editnewpass);

			
			// as New saves them: the name as typed, the address without its scheme
			String newPlayerName = playerNameTxt.getText().toString();
			String newPlayerUrl = playerUrlTxt.getText().toString().toLowerCase().replace("https://","").replace("http://","");
			String SSL ="0";
			if (playerSslChck.isChecked()){
				{
					SSL = "1";
				}
			}
			String newPlayerId = playerIdTxt.getText().toString();
			String newUser = playerUserTxt.getText().toString();
			String newPass = playerPassTxt.getText().toString();

			boolean checkUrl = CheckUrl();
			
			editplayer.id = newPlayerId;
			editplayer.user = newUser;
			editplayer.pass = newPass;
			editplayer.ssl = SSL;
			editplayer.url = newPlayerUrl;
			editplayer.playerName = newPlayerName;
			editplayer.editaction = "edit";
	        if(checkUrl)
	        {
				new AsyncEditor().execute(editplayer );
	        }
			
		}
	}
		
	/**
	 * Asks for confirmation, and only Yes calls Delete. setCancelable(false) means back cannot
	 * dismiss the dialog.
	 */
	private class DELETEListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ChangeServerMenu.this);
			builder.setMessage("Are you sure you want to delete this player?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	  
			        	   Delete();
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			 AlertDialog alert = builder.create();
			 alert.show();
			
			
		}
	}	

		
		
		
	/**
	 * Closes the edit table without saving and restores the buttons and player tables.
	 */
	private class NEWCANCELListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TableLayout t = (TableLayout) findViewById(R.id.EditTable);
			t.setVisibility(View.GONE);
			TableLayout tb = (TableLayout) findViewById(R.id.Buttonstable);
			TableLayout tp = (TableLayout) findViewById(R.id.Playerstable);
			tb.setVisibility(View.VISIBLE);

			tp.setVisibility(View.VISIBLE);
		
		}
	}
	
	/**
	 * Removes the spinner's selected player from the file and, only if the rewrite succeeded, from
	 * PlayerCollection. When the root has exactly one child node it refuses and shows an alert
	 * instead. Either way the spinner is rebuilt with the first entry selected and the edit table
	 * hidden.
	 */
	private void Delete()
	{
		Context appContext = MainActivity.Main.getApplicationContext();
		String rootDir = appContext.getFilesDir()
				.getAbsolutePath()
				+ "/playerSettings";
		String settingsFilePath = rootDir + ".xml";
		Spinner mySpinner = (Spinner) findViewById(R.id.Playersspinner);
		String playerName = mySpinner.getSelectedItem().toString();
		File settingsFile = findPlayerXml();
		Document doc = createDoc(settingsFile);
		boolean returned = false;
		

		Node rootNode = doc.getFirstChild();
		NodeList playernodes = rootNode.getChildNodes();
		
		// The count is of all child nodes under the root, so this guard relies on the file holding
		// player elements with no text nodes between them, as this code writes it.
		if (playernodes.getLength() != 1)
		{
		// from the end, so removing a node does not skip the one after it
		for (int n = playernodes.getLength() - 1; n >= 0; n--) {

			Node player = playernodes.item(n);
			Node playerNewName = player.getAttributes().getNamedItem("name");
			String currentPlayerName = playerNewName.getNodeValue();
			// Every player whose name matches ignoring case is removed, so "Hall" also removes
			// "hall".
			if (currentPlayerName.equalsIgnoreCase(playerName)) {
				rootNode.removeChild(player);
			}
		}

		javax.xml.transform.Result result = null;
		javax.xml.transform.Source source = null;

		try {
			source = new DOMSource(doc);
			File f = new File(settingsFilePath);
			result = new StreamResult(f);
			// An identity transform from a default TransformerFactory serialises the DOM back over
			// the settings file.
			javax.xml.transform.TransformerFactory tfac = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer t = tfac.newTransformer();
			t.transform(source, result);
			returned = true;
		} catch (TransformerConfigurationException e) {
			System.err.println(" TransformerConfigurationException ");
		} catch (TransformerException e) {
			System.err.println(" TransformerException ");
		}
		if (returned) {
			PlayerCollection.Remove(playerName);
		}
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Only player can not be deleted");


		    alert = builder
		    .create();        
		    alert.show();
			
		}
		// "DELETE" matches the "delete" case in fillSpinner ignoring case, so the first remaining
		// player is selected.
		fillSpinner("DELETE");
		TableLayout t = (TableLayout) findViewById(R.id.EditTable);
		t.setVisibility(View.GONE);
		
	}
	
	private boolean CheckUrl()
	{
		EditText playerUrlTxt = (EditText) findViewById(R.id.editnewurl);
		boolean win = false;
		String url = playerUrlTxt.getText().toString().toLowerCase();
		url = url.replace("http://", "").replace("https://", "");
		String ValidIpAddressRegex = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";
		win = url.matches(ValidIpAddressRegex);
			
		return win;
	}
	
	/**
	 * Returns the settings file and guarantees it exists and parses before returning. A file
	 * already in the app's folder always wins over the shared-storage copy; a failed move is
	 * logged and the default file is created instead.
	 */
	private static File findPlayerXml() {
		// Create or find playerSettings.xml file
		Context appContext = MainActivity.Main.getApplicationContext();
		String rootDir = appContext.getFilesDir()
				.getAbsolutePath()
				+ "/playerSettings";
		String settingsFilePath = rootDir + ".xml";
		File settingsFile = new File(settingsFilePath);
		// players that an earlier version kept on shared storage move to the app's own folder
		File sharedFile = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ appContext.getPackageName() + "/playerSettings.xml");
		if (!settingsFile.exists() && sharedFile.exists()) {
			try {
				Files.move(sharedFile.toPath(), settingsFile.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// a file that can not be read is written anew with the default player
		boolean exists = settingsFile.exists() && createDoc(settingsFile) != null;

		// The default file holds one player named "default" with url and id taken from
		// MainActivity's defaults, ssl "0", empty login and active "1". Its children come in the
		// order url, ssl, id, user, pass, active, which SetActive and EditValidatedPlayer index by
		// position. It has no orientation child.
		if (!exists) {
			try {
				settingsFile.createNewFile();
				//save default player

				FileOutputStream fileos = null;
				try {
					fileos = new FileOutputStream(settingsFile);
				} catch (FileNotFoundException e) {
					Log.e("FileNotFoundException", "can't create FileOutputStream");
				}
				XmlSerializer serializer = Xml.newSerializer();				
				try {				
					String defUrl = MainActivity.defaultplayerUrl;
					String defId = MainActivity.defaultplayerId;
					String defSsl = "0";
					String defUser= "";
					String defPass = "";
					
					// Errors from here on, including a null stream left after
					// FileNotFoundException, are swallowed by the catch below, so the method still
					// returns the file.
					serializer.setOutput(fileos, "UTF-8");
					serializer.startDocument(null, Boolean.valueOf(true));
					serializer.startTag(null, "players");
					
					serializer.startTag(null, "player");
						serializer.attribute(null, "name", "default");   
						serializer.startTag(null, "url");
							serializer.text(defUrl);
						serializer.endTag(null, "url");
						serializer.startTag(null, "ssl");
							serializer.text(defSsl);
						serializer.endTag(null, "ssl");
						serializer.startTag(null, "id");
							serializer.text(defId);
						serializer.endTag(null, "id");
						serializer.startTag(null, "user");
							serializer.text(defUser);
						serializer.endTag(null, "user");
						serializer.startTag(null, "pass");
							serializer.text(defPass);
						serializer.endTag(null, "pass");						
						serializer.startTag(null, "active");
							serializer.text("1");
						serializer.endTag(null, "active");						
					serializer.endTag(null, "player");   
					
					serializer.endTag(null, "players");
					serializer.endDocument();
			        serializer.flush(); 
			        fileos.close();
			        } catch (Exception e) { 
			        	
			                                                        }
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		
		return settingsFile;
	}

	/**
	 * Parses f as XML, returning null on any failure such as a missing or malformed file.
	 * normalize merges adjacent text nodes so each field element holds a single text value.
	 */
	private static Document createDoc(File f) {
		Document doc = null;
		DocumentBuilderFactory dbf;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(f);
			doc.getDocumentElement().normalize();
		} catch (Exception e) {	}
		return doc;
	}

	/**
	 * Static entry point that reads the settings file, creating it if needed, and hands its
	 * players to PlayerCollection.
	 */
	public static void LoadPlayers() {
		File settingsFile = findPlayerXml();
		Document doc = createDoc(settingsFile);
		findPlayers(doc);
	}

	/**
	 * Walks only the root's direct children and passes each one named "player" to Add on a new
	 * PlayerCollection. Any other node, such as whitespace text, is skipped.
	 */
	private static void findPlayers(Document doc) {
		PlayerCollection playerList = new PlayerCollection();
		Node pagesNode = doc.getFirstChild();
		NodeList nl = pagesNode.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node currentChild = nl.item(i);
				if (currentChild.getNodeName().compareTo("player") == 0) {
					playerList.Add(currentChild);
			}
		}
	}
	
	
	private void UnlockScreen()
	{
	}
	
	/**
	 * Marks pl as the only active player. In the file, the sixth child (index 5, the active
	 * element) of every player is set to "1" for the name matching pl ignoring case and "0" for
	 * the others. The in-memory player of that name is then made active in PlayerCollection. The
	 * file is written even if the transform later fails; only stderr shows the error.
	 */
	public void SetActive(EvadoPlayer pl)
	{
		Context appContext = MainActivity.Main.getApplicationContext();
		String rootDir = appContext.getFilesDir()
				.getAbsolutePath()
				+ "/playerSettings";
		String settingsFilePath = rootDir + ".xml";

		File settingsFile = findPlayerXml();
		Document doc = createDoc(settingsFile);

		Node rootNode = doc.getFirstChild();
		NodeList playernodes = rootNode.getChildNodes();
		
		for (int n = 0; n < playernodes.getLength(); n++){

			Node player = playernodes.item(n);
			if (player.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(pl.playerName))
			{
				NodeList attributes = player.getChildNodes();
				// setNodeValue has no effect on an element under DOM rules; setTextContent is what
				// replaces the element's text.
				attributes.item(5).setNodeValue("1");
				attributes.item(5).setTextContent("1");	
			}
			else
			{
				NodeList attributes = player.getChildNodes();
				attributes.item(5).setNodeValue("0");
				attributes.item(5).setTextContent("0");	
			}
			
			
		}
		
		
		javax.xml.transform.Result result = null;
		javax.xml.transform.Source source = null;
		
		try {
			source = new DOMSource(doc);
			File f = new File(settingsFilePath);
			result = new StreamResult(f);
			javax.xml.transform.TransformerFactory tfac = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer t = tfac.newTransformer();
			t.transform(source, result);
		} catch (TransformerConfigurationException e) {
			System.err.println(" TransformerConfigurationException ");
		} catch (TransformerException e) {
			System.err.println(" TransformerException ");
		}
		
		EvadoPlayer editPlayer = PlayerCollection.Get(pl.playerName);
		PlayerCollection.SetActive(editPlayer);
	
	}
	
	/**
	 * Runs on AsyncEditor's background thread after validation. Finds the stored player by the
	 * spinner's selected name and overwrites its name attribute and children 0 to 4 (url, ssl, id,
	 * user, pass) by position. It sets child 6 as orientation, or appends an orientation element
	 * when the player has none, as with the default player. On a transform failure it returns
	 * false before the in-memory copy is touched.
	 */
	private boolean EditValidatedPlayer(EvadoPlayer editplayer)
	{
		boolean returned = false;
		
		Spinner mySpinner = (Spinner) findViewById(R.id.Playersspinner);
		String playerName = mySpinner.getSelectedItem().toString();	
		File settingsFile = findPlayerXml();
		Document doc = createDoc(settingsFile);
		

		Node rootNode = doc.getFirstChild();
		NodeList playernodes = rootNode.getChildNodes();
		for (int n = 0; n < playernodes.getLength(); n++){

			Node player = playernodes.item(n);
			Node playerNewName = player.getAttributes().getNamedItem("name");
			String currentPlayerName =  playerNewName.getNodeValue();
			if (currentPlayerName.equalsIgnoreCase(playerName))
			{
				playerNewName.setNodeValue(editplayer.playerName);
				NodeList attributes = player.getChildNodes();
				attributes.item(0).setTextContent(editplayer.url);
				attributes.item(1).setTextContent(editplayer.ssl);
				attributes.item(2).setTextContent(editplayer.id);
				attributes.item(3).setTextContent(editplayer.user);
				attributes.item(4).setTextContent(editplayer.pass);
				if (attributes.item(6) != null){
				attributes.item(6).setTextContent(editplayer.orientation);
				}
				else
				{
					Element newNode = doc.createElement("orientation");
					newNode.setNodeValue("orientation");
					newNode.setTextContent(editplayer.orientation);
					player.appendChild(newNode);
				}

			}			
			
		}
		
		
		javax.xml.transform.Result result = null;
		javax.xml.transform.Source source = null;
		
		try {
			source = new DOMSource(doc);
			File f = new File(settingsFilePath);
			result = new StreamResult(f);
			javax.xml.transform.TransformerFactory tfac = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer t = tfac.newTransformer();
			t.transform(source, result);
			returned = true;
		} catch (TransformerConfigurationException e) {
			System.err.println(" TransformerConfigurationException ");
			return false;
		} catch (TransformerException e) {
			System.err.println(" TransformerException ");
			return false;
		}
		
		// The in-memory player is looked up by its old name, since the rename only takes effect in
		// these assignments.
		EvadoPlayer editPlayer = PlayerCollection.Get(playerName);
		editPlayer.playerName = editplayer.playerName;
		editPlayer.url = editplayer.url;
		editPlayer.id = editplayer.id;
		editPlayer.ssl = editplayer.ssl;
		editPlayer.user = editplayer.user;
		editPlayer.pass = editplayer.pass;
		editPlayer.orientation = editplayer.orientation;

		return returned;
	}
	
	/**
	 * Appends a player element with children in the fixed order url, ssl, id, user, pass, active,
	 * orientation, so later positional access lines up. The new player starts inactive ("0").
	 * PlayerCollection is updated only after the file write succeeds, with ssl converted to a
	 * boolean; orientation is kept only in the file.
	 */
	private boolean AddValidatedPlayer(EvadoPlayer editplayer)
	{
		boolean returned = false;
		
		
		File settingsFile = findPlayerXml();
		Document doc = createDoc(settingsFile);
		

		Node rootNode = doc.getFirstChild();
		
		Element newplayer = doc.createElement("player");
		
		Element url = doc.createElement("url");
		Element ssl = doc.createElement("ssl");
		Element id = doc.createElement("id");
		Element user = doc.createElement("user");
		Element pass = doc.createElement("pass");
		Element active = doc.createElement("active");
		Element orientation = doc.createElement("orientation");
		
		url.setNodeValue(editplayer.url);
		ssl.setNodeValue("ssl");
		ssl.setTextContent(editplayer.ssl);
		id.setNodeValue(editplayer.id);
		user.setNodeValue("user");
		user .setTextContent(editplayer.user); 
		pass.setNodeValue("pass");
		pass.setTextContent(editplayer.pass);
		active.setNodeValue("active");
		url.setTextContent(editplayer.url);
		id.setTextContent(editplayer.id);
		active.setTextContent("0");
		orientation.setNodeValue("orientation");
		orientation.setTextContent(editplayer.orientation);

		
		newplayer.setAttribute("name", editplayer.playerName);
		newplayer.appendChild(url);
		newplayer.appendChild(ssl);
		newplayer.appendChild(id);
		newplayer.appendChild(user);
		newplayer.appendChild(pass);
		newplayer.appendChild(active);
		newplayer.appendChild(orientation);
		
		rootNode.appendChild(newplayer);
		
		javax.xml.transform.Result result = null;
		javax.xml.transform.Source source = null;
		
		try {
			source = new DOMSource(doc);
			File f = new File(settingsFilePath);
			result = new StreamResult(f);
			javax.xml.transform.TransformerFactory tfac = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer t = tfac.newTransformer();
			t.transform(source, result);
			returned = true;
		} catch (TransformerConfigurationException e) {
			System.err.println(" TransformerConfigurationException ");
			return false;
		} catch (TransformerException e) {
			System.err.println(" TransformerException ");
			return false;
		}	
		
		boolean newssl = false;
		if (editplayer.ssl.equalsIgnoreCase("1"))
		{
			newssl = true;
		}
		PlayerCollection.Add(editplayer.playerName, editplayer.url, newssl, editplayer.id, editplayer.user, editplayer.pass );		
	
		return returned;
	}

	/**
	 * Validates a player against its server off the UI thread, then saves it as new or edited
	 * according to editaction. Progress is shown in the shared dialog: publishProgress("1") after
	 * success and "0" after failure. UpdateView restores the screen when the task ends.
	 */
	private class AsyncEditor extends AsyncTask<EvadoPlayer, String, Boolean> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ChangeServerMenu.this, "Validating Player",
					"please wait");

		}

		@Override
		protected Boolean doInBackground(EvadoPlayer... evadoplayer) {
			boolean updated = false;
			PlayerValidator playervalidator = new PlayerValidator();
			String testUrl;
			if (evadoplayer[0].ssl.equalsIgnoreCase("1"))
			{
			testUrl = "Https://" + evadoplayer[0].url;
			}
			else
			{
				testUrl = "Http://" + evadoplayer[0].url;
			}
			String checkplayer = testUrl +"/GetPublication.ashx?";
			
			boolean validPlayer_current = false;
			boolean validPlayer_other = false;

			if(!evadoplayer[0].user.equalsIgnoreCase(""))
			{
				checkplayer += "&login="+ Uri.encode(evadoplayer[0].user)+"&pass="+Uri.encode(evadoplayer[0].pass);
			}
			else
			{
				checkplayer += "&pid="+ evadoplayer[0].id;
			}
			
			// The second orientation is the opposite of MainActivity.Orientation with the same
			// _low or _medium ending. Example: "Landscape_low" gives "Portrait_low" and
			// "Portrait_medium" gives "Landscape_medium"; any other ending gives the plain word.
			String secondscr = "Landscape";
					
				if (MainActivity.Orientation.startsWith("Landscape"))
				{
					secondscr = "Portrait";
				}
				else
				{
					secondscr = "Landscape";
				}
			
			if (MainActivity.Orientation.endsWith("low")){secondscr = secondscr + "_low"; }
			else if (MainActivity.Orientation.endsWith("medium")){secondscr = secondscr + "_medium"; }
			

			String device = MainActivity.device;
			
			validPlayer_current = playervalidator.Validate(checkplayer+"&"+device+"&resolution=" + MainActivity.Orientation);
			validPlayer_other = playervalidator.Validate(checkplayer+"&"+device+"&resolution=" + secondscr);
			
			if (validPlayer_current || validPlayer_other)
			{
				publishProgress("1");
				String orientnumber = "0";
				if (validPlayer_current){ orientnumber = "1";}
				if (validPlayer_other){ orientnumber = "0";}
				if (validPlayer_current && validPlayer_other){ orientnumber = "2";}
				evadoplayer[0].orientation = orientnumber;
				
				if (evadoplayer[0].editaction.equalsIgnoreCase("edit"))
				{
					updated = EditValidatedPlayer(evadoplayer[0]);
				}
				else if (evadoplayer[0].editaction.equalsIgnoreCase("new"))
				{
					updated = AddValidatedPlayer(evadoplayer[0]);
				}
				// Remembered so UpdateView reselects the player just saved, under its new name
				// after an edit.
				spinnerSelection = evadoplayer[0].playerName;
				
			} else 
			{
				publishProgress("0");	
			}
		
			return updated;
		}

		
		@Override
		protected void onProgressUpdate(String... progress) {
			if (progress[0].equalsIgnoreCase("1"))
			{
				dialog.setTitle("Validion Succeeded ");
				dialog.setMessage("Saving new player");				
			}
			else if (progress[0].equalsIgnoreCase("0"))
			{
				dialog.setTitle("Validion Failed ");
				dialog.setMessage("Aborting");
			}
			
		}
		
		@Override
		protected void onPostExecute(Boolean v) {
			UpdateView(v);
		}		
		
	}
	
	/**
	 * Runs on the UI thread after AsyncEditor. It hides the edit table, rebuilds the spinner
	 * around spinnerSelection, shows the button and player tables again, and dismisses the
	 * progress dialog.
	 */
	private void UpdateView(Boolean updated)
	{
		TableLayout t = (TableLayout) findViewById(R.id.EditTable);
		t.setVisibility(View.GONE);
		Spinner spinner = (Spinner) findViewById(R.id.Playersspinner);
		spinner.refreshDrawableState();
		spinner.invalidate();
		fillSpinner(spinnerSelection);

		t = (TableLayout) findViewById(R.id.EditTable);
		TableLayout tb = (TableLayout) findViewById(R.id.Buttonstable);
		TableLayout tp = (TableLayout) findViewById(R.id.Playerstable);
		t.setVisibility(View.INVISIBLE);
		tb.setVisibility(View.VISIBLE);
		tp.setVisibility(View.VISIBLE);

		dialog.dismiss();
		

		
	}
	
	/**
	 * Clears the stored login on the PlayerCollection object itself, then revalidates and saves it
	 * as an edit. Validation therefore uses pid, and the file entry changed is the one for the
	 * spinner's current selection.
	 */
	public void ResetLogin(String playername)
	{
		EvadoPlayer editplayer = PlayerCollection.Get(playername);
		editplayer.user = "";
		editplayer.pass = "";
		editplayer.editaction = "edit";
		new AsyncEditor().execute(editplayer );	
		
	}
	
	private class AsyncDeleter extends AsyncTask<EvadoPlayer, String, Boolean> {

		@Override
		protected Boolean doInBackground(EvadoPlayer... evadoplayer) {
			boolean updated = false;
			return updated;
		}

		
	}	
	
}
