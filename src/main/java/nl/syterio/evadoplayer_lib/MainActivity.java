/*
 * Starts the player. onCreate reads the stored players and copies the active one's address and
 * credentials into static fields. It builds the shared fonts, dialogs and gesture overlay, then
 * navigates to the start page, at once on Wi-Fi or when the connection dialog is dismissed.
 * Navigate hands a url to an AsyncNavigateTask, which builds the publication request, asks
 * XmlLoader for the XML, parses it into the page and layout collections and posts ShowPage to the
 * main-thread handler. ShowPage swaps the overlay's only child and keeps the back stack. The
 * collections are cleared, parsed and read only under the MainActivity class lock, because the
 * task and the main thread both use them.
 */
package nl.syterio.evadoplayer_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;
import nl.syterio.evadoplayer_lib.EvadoObjects.ConnectionDialog;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomGestureOverlay;
import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoErrorPage;
import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoPage;
import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoParser;
import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoPlayer;
import nl.syterio.evadoplayer_lib.EvadoObjects.LayoutCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.LoginDialog;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.PlayerCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.UpdateDialog;

/**
 * The player: loads the active player's publication and shows its pages.
 */
public class MainActivity extends Activity
{
	/**
	 * Set first thing in onCreate, and static code such as Navigate and the task reaches the
	 * handler and ShowPage through it, so onCreate must have run before them.
	 */
	public static MainActivity Main;
	public static String PACKAGE_NAME;

	// - default player, written to a new playerSettings.xml
	public static String defaultplayerUrl;
	public static String defaultplayerId;
	/**
	 * Picks which of the two publication formats EvadoParser reads, as the parser tests switch it.
	 */
	public static boolean minimizedXml = false;

	// - active player
	public static String playerUrl = "";
	public static String playerId = "";
	public static String user = "";
	public static String pass = "";
	public static String currentPlayer = "";

	/**
	 * Appended as it is to the publication query string.
	 */
	public static String device = "device=android";
	/**
	 * Overwritten in onCreate from the display size, then sent as the resolution parameter and
	 * read by LockScreenForPlayer.
	 */
	public static String Orientation = "Landscape";
	public static int windowWidth;
	public static int windowHeight;
	/**
	 * Set while parsing: when the first layout's size differs from the window, the multipliers
	 * become window size over layout size, e.g. a 480 wide layout on a 720 wide window gives 1.5.
	 */
	public static boolean needsScaling = false;
	public static float scaleXMultiplier = 1;
	public static float scaleYMultiplier = 1;
	public static Typeface font;
	public static Typeface fontbold;

	/**
	 * True until a page is shown. ShowPage clears it, and onCreate, RestartApp and a new player's
	 * navigation set it again.
	 */
	public static boolean firstRun = true;
	public static boolean restartplayer = false;
	public static boolean updatesDisabled = false;
	/**
	 * Turned on by the connection dialog's offline choice, after which the start page comes from
	 * the cache without a request.
	 */
	public static boolean OFFLINE_MODE = false;
	/**
	 * When set before Navigate, the task drops the loaded pages, skips the early show, and the
	 * first ShowPage pushes no history. ShowPage clears it again.
	 */
	public static boolean newPlayerNavigation = false;
	/**
	 * Only set to true here, by onLowMemory; nothing in this class clears it.
	 */
	public static boolean lowMemory = false;

	/**
	 * Filled by the parser with the first page's folder, e.g. Demo for Demo/Home-Page1 or Start
	 * for Start-Page1, and shown when Navigate gets an empty url.
	 */
	public static String defaultpath = "";
	/**
	 * Url of the page on screen; empty before the first page and after RestartApp.
	 */
	public static String CurrentUrl = "";
	public static String parsedVersion = "";
	/**
	 * Back stack for "previous": ShowPage pushes the page it leaves and Navigate pops it.
	 */
	public static Stack<String> history = new Stack<String>();

	public static Intent menu;
	public static LoginDialog loginDialog;
	public static AlertDialog callMe;
	public static LayoutCollection layoutCollection = new LayoutCollection();

	public ProgressDialog dialog;
	private CustomGestureOverlay overlay;

	/**
	 * Bound to the main looper, so dialogs change on the UI thread whatever thread sends the
	 * message. 2 and 3 report the call-me result, 4 toggles the progress dialog, 5 closes it, 7
	 * opens the update dialog, and other values are ignored.
	 */
	public final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
				callMe.setMessage("Your request has been sent.");
				callMe.show();
				break;
			case 3:
				callMe.setMessage("Your request could not be sent.");
				callMe.show();
				break;
			case 4:
				// A second 4 hides what the first showed, so a sender relying on it must send them
				// in pairs.
				if (dialog.isShowing())
					dialog.dismiss();
				else
					dialog.show();
				break;
			case 5:
				// - a show (4) that is still queued is dropped as well
				removeMessages(4);
				dialog.dismiss();
				break;
			case 7:
				new UpdateDialog(MainActivity.this).show();
				break;
			}
		}
	};

	/**
	 * Sets the default player; called before the activity starts.
	 */
	public static void editSettings(String url, String id, boolean minimized)
	{
		defaultplayerUrl = url;
		defaultplayerId = id;
		minimizedXml = minimized;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else, because the code below and any task started here reach the
		// activity through Main.
		Main = this;
		PACKAGE_NAME = getPackageName();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;
		// Equal width and height counts as Portrait.
		Orientation = windowWidth > windowHeight ? "Landscape" : "Portrait";

		// - a new start in a process that lives on starts as the first did: cached publication at once
		firstRun = true;

		// - players, from playerSettings.xml
		PlayerCollection.Players.clear();
		// LoadPlayers fills the collection that was just emptied, and GetActivePlayer picks from
		// it.
		ChangeServerMenu.LoadPlayers();
		EvadoPlayer p = PlayerCollection.GetActivePlayer();
		playerUrl = (p.ssl.equalsIgnoreCase("1") ? "https://" : "http://") + p.url;
		playerId = p.id;
		user = p.user;
		pass = p.pass;
		currentPlayer = p.playerName;

		font = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		fontbold = Typeface.create(font, Typeface.BOLD);
		menu = new Intent(this, ChangeServerMenu.class);
		loginDialog = new LoginDialog(this);
		// Built once and reused; the handler only changes its message before each show.
		callMe = new AlertDialog.Builder(this).setTitle("Call me").setPositiveButton("Ok", null).create();
		dialog = new ProgressDialog(this);
		dialog.setMessage("please wait");
		// Must come before the first Navigate, because the task calls XmlLoader.start.
		XmlLoader.initialize(this);

		overlay = new CustomGestureOverlay(this);
		// Touches are not intercepted and the gestures are drawn invisibly, so the page views
		// below still get their clicks.
		overlay.setEventsInterceptionEnabled(false);
		overlay.setGestureVisible(false);
		setContentView(overlay);

		// - on Wi-Fi the publication loads at once, otherwise after the connection warning
		int connection = ConnectionManager.CheckConnection(this);
		if (connection == 1)
		{
			Navigate("");
		}
		else
		{
			// Mobile data (0) and no network (-1) both go through the dialog, and Navigate runs
			// whenever it is dismissed, whichever button closes it.
			ConnectionDialog connectionDialog = new ConnectionDialog(this);
			connectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface d)
				{
					Navigate("");
				}
			});
			connectionDialog.show();
			// Gets the connection result, so the dialog can tell mobile data from no network; the
			// connection tests see different buttons for the two.
			ConnectionDialog.setDialogVersion(connection);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// Only raises the flag; nothing here frees memory.
		lowMemory = true;
	}

	/**
	 * "previous" shows the page before; any other url is shown by an AsyncNavigateTask.
	 */
	public static void Navigate(String url)
	{
		// "previous" is matched ignoring case and never starts a task or a request.
		if (url.equalsIgnoreCase("previous"))
		{
			// Posted because ShowPage changes views. With an empty history nothing happens.
			Main.mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (!history.isEmpty())
						Main.ShowPage(history.pop(), false);
				}
			});
			return;
		}
		new AsyncNavigateTask().execute(url);
	}

	/**
	 * Loads the publication when needed (or checks it for updates) and shows the url.
	 */
	public static class AsyncNavigateTask extends AsyncTask<String, Void, Void> implements IXmlCallback
	{
		/**
		 * The requested url, saved in doInBackground for OnXmlLoaded to use later.
		 */
		private String url;

		/**
		 * A new player's publication replaces the pages at once, so waiting for pages waits for
		 * the new ones.
		 */
		@Override
		protected void onPreExecute()
		{
			if (newPlayerNavigation)
			{
				firstRun = true;
				// Cleared under the class lock, so a parse or ShowPage on another thread never
				// sees half-emptied collections.
				synchronized (MainActivity.class)
				{
					LayoutCollection.Layouts.clear();
					PageCollection.Pages.clear();
				}
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			url = params[0];
			// The query always starts with "?&", e.g. no user and id 187 in portrait give
			// /GetPublication.ashx?&pid=187&device=android&resolution=Portrait, the address the
			// offline test caches.
			String publicationUrl = playerUrl + "/GetPublication.ashx?";
			// A user name makes login and pass replace the id. Those two are URL-encoded; the id
			// is not.
			if (!user.equalsIgnoreCase(""))
				publicationUrl += "&login=" + Uri.encode(user) + "&pass=" + Uri.encode(pass);
			else
				publicationUrl += "&pid=" + playerId;
			publicationUrl += "&" + device + "&resolution=" + Orientation;

			// - the page shows at once when the publication is loaded; XmlLoader checks it for updates
			if (!url.equalsIgnoreCase("") && !newPlayerNavigation && PageCollection.Pages.size() > 0)
				Show(url);
			// Runs on the background thread, and this task receives the XML through OnXmlLoaded.
			XmlLoader.start(publicationUrl, this);
			return null;
		}

		/**
		 * Parses under the class lock, then shows the url. The xmlPath and fromCache arguments are
		 * not used.
		 */
		@Override
		public void OnXmlLoaded(String xmlPath, String xml, boolean fromCache)
		{
			synchronized (MainActivity.class)
			{
				EvadoParser.ParseXmlChunks(xml);
			}
			// defaultpath is read after the parse, so an empty url goes to the new publication's
			// first folder.
			Show(url.equalsIgnoreCase("") ? defaultpath : url);
		}

		/**
		 * Posts ShowPage to the main thread with addToHistory true.
		 */
		private static void Show(final String url)
		{
			Main.mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Main.ShowPage(url, true);
				}
			});
		}
	}

	/**
	 * Shows the first page that PageCollection.Get finds for the url, whether page name or folder,
	 * ignoring case. An EvadoErrorPage is shown when nothing matches.
	 */
	private void ShowPage(String url, boolean addToHistory)
	{
		synchronized (MainActivity.class)
		{
			ArrayList<EvadoPage> pages = PageCollection.Get(url);
			View page = pages.size() > 0 ? pages.get(0).ShowPage() : new EvadoErrorPage(this);
			// The overlay holds one page view: the old one goes before the new one is added.
			overlay.removeAllViews();
			overlay.addView(page);
		}
		// - a new player's first page starts a new history
		if (addToHistory && !newPlayerNavigation && !CurrentUrl.equalsIgnoreCase("") && !CurrentUrl.equalsIgnoreCase(url))
			history.push(CurrentUrl);
		// Set after the push, which needs the old value. Showing the same url again pushes
		// nothing, so reloads do not grow the stack.
		CurrentUrl = url;
		firstRun = false;
		// Cleared here, so only the first page after a player change skips the history.
		newPlayerNavigation = false;
	}

	/**
	 * Registers this device for push messages with the player's server.
	 */
	public void register2Evado(String regId)
	{
		// The GET carries the device's ANDROID_ID, the given registration id and the package name.
		// It runs on its own thread because the platform refuses network calls on the main one.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		final String registerUrl = playerUrl + "/IntroPointPushNotifications/Notifications/registerandroid?deviceid="
				+ deviceId + "&registrationid=" + regId + "&serviceName=" + PACKAGE_NAME;
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(registerUrl).openConnection();
					// getResponseCode sends the request; only the status is logged, and an
					// IOException just prints its trace.
					Log.v("GCM", "registered with server: " + conn.getResponseCode());
					conn.disconnect();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Starts the player anew, without the cached publication.
	 */
	public void RestartApp()
	{
		restartplayer = true;
		// The cache is cleared before Navigate, so the task cannot fall back on the old
		// publication. With history and CurrentUrl reset, the first page pushes nothing.
		XmlLoader.clearCache();
		firstRun = true;
		history.clear();
		CurrentUrl = "";
		Navigate("");
	}

	/**
	 * "1": keep the orientation shown now, "0": the other one, "2": free.
	 */
	public void LockScreenForPlayer(String o)
	{
		// Orientation comes from the display size measured in onCreate, e.g. 1280 by 800 gives
		// landscape, so "1" locks that one. Any value other than "1" or "0" unlocks.
		boolean landscape = Orientation.startsWith("Landscape");
		if (o.equals("1"))
			setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (o.equals("0"))
			setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
