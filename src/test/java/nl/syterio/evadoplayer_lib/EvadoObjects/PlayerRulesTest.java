/*
 * Checks the rules beneath the login and player screens: how PlayerCollection finds and removes
 * players, how PlayerValidator accepts publication XML, how playerSettings.xml is rebuilt or
 * brought in from shared storage, how the older ChangePlayerMenu dialog behaves, and how
 * PlayerSettingsHelper.AddUserPass writes a logged player. This class does not extend
 * PlayerHarness, so the stub server never runs for it. Most tests call startWith, which writes the
 * settings file and starts the app with no network, so the players come only from that file.
 * PlayerCollection.Players and MainActivity.minimizedXml are statics, so each test sets what it
 * relies on itself.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.PlayerHarness;
import nl.syterio.evadoplayer_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the player screen and the login, with the app started but nothing loaded. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	/**
	 * Clears the static list first so players from an earlier test do not stay beside those read
	 * from the file. The arguments are groups of four (name, url, id, active) for writePlayers,
	 * and -1 means no connected network. The PlayerSettingsHelper instance is not kept; only its
	 * construction matters here.
	 */
	private static void startWith(String... players) throws Exception {
		PlayerCollection.Players.clear();
		PlayerHarness.writePlayers(players);
		PlayerHarness.setNetwork(-1);
		PlayerHarness.startAppOnCurrentNetwork();
		new PlayerSettingsHelper();
	}

	/**
	 * Builds the exact player element that readSettings should contain. ssl is always 0; an empty
	 * user gives <user/><pass/>, and any other user gets the password pw. The closing </player> is
	 * left off so that a following element, such as the orientation writePlayers adds, does not
	 * break the match. For example, player("default", "player-server.example", "187", "", "0")
	 * ends in <user/><pass/><active>0</active>.
	 */
	private static String player(String name, String url, String id, String user, String active) {
		return "<player name=\"" + name + "\"><url>" + url + "</url><ssl>0</ssl><id>" + id + "</id>"
				+ (user.isEmpty() ? "<user/><pass/>" : "<user>" + user + "</user><pass>pw</pass>") + "<active>" + active + "</active>";
	}

	@Test
	public void playersAreFoundByTheStartOfTheirNameAndByActivity() throws Exception {
		// Two groups of four: "club house" (id 188, inactive) and "default" (id 187, active).
		// Get("club") finds "club house" by the start of its name. After Remove("default") no
		// player is active, one player is left, and Get("default") gives null.
		startWith("club house", "127.0.0.1", "188", "0", "default", "player-server.example", "187", "1");
		assertEquals("188", PlayerCollection.Get("club").id);
		assertEquals("default", PlayerCollection.GetActivePlayer().playerName);
		PlayerCollection.Remove("default");
		assertNull(PlayerCollection.GetActivePlayer());
		assertEquals(1, PlayerCollection.Players.size());
		assertNull(PlayerCollection.Get("default"));
	}

	@Test
	public void aPlayerIsValidOnlyWithLayoutsAndAPlayList() {
		PlayerValidator validator = new PlayerValidator();
		// The flag is set before each document because it is a static shared with other tests;
		// while it is false, the full Command and Type names are read.
		MainActivity.minimizedXml = false;
		String layout = "<Command Type=\"createLayout\" Name=\"a\" />";
		String playlist = "<Command Type=\"PlayList\" />";
		// A valid document needs both a createLayout command and a PlayList command: either one
		// alone fails, and both together pass.
		assertFalse(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + layout + "</Commands></Player>")));
		assertFalse(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + playlist + "</Commands></Player>")));
		assertTrue(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + layout + playlist + "</Commands></Player>")));
		// the minimized format, as the app reads it
		MainActivity.minimizedXml = true;
		// The tags are shortened to C, T and N here, and the Player element carries a hash
		// attribute.
		assertTrue(validator.ValidatePlayer(validator.CreateXmlDoc(
				"<Player hash=\"a|b\"><Commands><C T=\"createLayout\" N=\"a\" /><C T=\"PlayList\"></C></Commands></Player>")));
		// a command without a type makes it invalid
		MainActivity.minimizedXml = false;
		assertFalse(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands><Command />" + layout + playlist + "</Commands></Player>")));
	}

	@Test
	public void aPlayerSentWithoutGzipIsReadAsItIs() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<Player><Commands><Command Type=\"createLayout\" /><Command Type=\"PlayList\" /></Commands></Player>".getBytes("UTF-8");
			// The body is sent unencoded and marked identity, so Validate must read the XML as it
			// is, not as gzip.
			exchange.getResponseHeaders().set("Content-Encoding", "identity");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			MainActivity.minimizedXml = false;
			assertTrue(new PlayerValidator().Validate("http://127.0.0.1:" + server.getAddress().getPort() + "/GetPublication.ashx?&pid=1"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aSettingsFileThatCanNotBeReadIsWrittenAnewAndOneOnSharedStorageMovesIn() throws Exception {
		// First start: the settings file exists but is empty, so it cannot be read, and the app
		// must start with "default" as its active player.
		PlayerCollection.Players.clear();
		PlayerHarness.settingsFile().getParentFile().mkdirs();
		Files.write(PlayerHarness.settingsFile().toPath(), new byte[0]);
		PlayerHarness.setNetwork(-1);
		PlayerHarness.startAppOnCurrentNetwork();
		assertEquals("default", PlayerCollection.GetActivePlayer().playerName);

		// Second start: the file with "club" active is moved to the shared-storage path, so none
		// is left in the app folder. After the start the shared file must be gone, and its players
		// must be in the app's own file.
		PlayerHarness.writePlayers("default", "player-server.example", "187", "0", "club", "127.0.0.1", "188", "1");
		PlayerHarness.sharedSettingsFile().getParentFile().mkdirs();
		Files.move(PlayerHarness.settingsFile().toPath(), PlayerHarness.sharedSettingsFile().toPath());
		PlayerHarness.startAppOnCurrentNetwork();
		assertEquals("club", PlayerCollection.GetActivePlayer().playerName);
		assertFalse(PlayerHarness.sharedSettingsFile().exists());
		assertTrue(PlayerHarness.readSettings().contains("<player name=\"club\">"));
	}

	@Test
	public void theOlderPlayerDialogAddsAndDeletesAndWaitsForPagesOffTheScreensThread() throws Exception {
		startWith("default", "player-server.example", "187", "1");
		ChangePlayerMenu dialog = new ChangePlayerMenu(MainActivity.Main);
		dialog.show();
		// this dialog takes the address as it is: no pages come for one without a scheme
		long start = System.currentTimeMillis();
		dialog.findViewById(R.id.okbutton).performClick();
		// OK must return within five seconds and leave the dialog open, because no pages come for
		// this address.
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertTrue(dialog.isShowing());

		// New opens the edit fields. "lobby" is in the collection as soon as the click returns,
		// with no waiting on the looper.
		dialog.findViewById(R.id.newbutton).performClick();
		((EditText) dialog.findViewById(R.id.editnewname)).setText("lobby");
		((EditText) dialog.findViewById(R.id.editnewurl)).setText("127.0.0.1");
		((EditText) dialog.findViewById(R.id.editnewid)).setText("187");
		dialog.findViewById(R.id.newokbutton).performClick();
		assertEquals("187", PlayerCollection.Get("lobby").id);

		// with every player deleted, OK has nothing to switch to
		for (int i = 0; i < 2; i++) {
			// Each round shows the dialog again, switches to edit mode and deletes one player. Two
			// rounds remove both "default" and "lobby".
			dialog.show();
			dialog.findViewById(R.id.editbutton).performClick();
			dialog.findViewById(R.id.deletebutton).performClick();
		}
		assertTrue(PlayerCollection.Players.isEmpty());
		dialog.show();
		// With the list empty, OK has nothing to switch to, so the dialog stays open.
		dialog.findViewById(R.id.okbutton).performClick();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aFirstLoginAddsAnActiveLoggedPlayerFromTheActiveOne() throws Exception {
		startWith("default", "player-server.example", "187", "1");
		// A pid of "0" and an empty host mean none is given. The new LOGGEDPLAYER copies the
		// active player's url and id, adds user ann with password pw, and becomes active.
		// "default" becomes inactive, both in the file and in PlayerCollection.
		PlayerSettingsHelper.AddUserPass("ann", "pw", "0", "");
		String settings = PlayerHarness.readSettings();
		assertTrue(settings.contains(player("LOGGEDPLAYER", "player-server.example", "187", "ann", "1")));
		assertTrue(settings.contains(player("default", "player-server.example", "187", "", "0")));
		assertEquals("1", PlayerCollection.Get("LOGGEDPLAYER").active);
		assertEquals("0", PlayerCollection.Get("default").active);

		startWith("default", "player-server.example", "187", "1");
		PlayerSettingsHelper.AddUserPass("ann", "pw", "188", "127.0.0.1");
		assertTrue(PlayerHarness.readSettings().contains(player("LOGGEDPLAYER", "127.0.0.1", "188", "ann", "1")));
	}

	@Test
	public void aLaterLoginUpdatesTheLoggedPlayer() throws Exception {
		// the logged player is active: only the login changes, unless a pid or host is given
		startWith("default", "player-server.example", "187", "0", "LOGGEDPLAYER", "127.0.0.1", "188", "1");
		PlayerSettingsHelper.AddUserPass("bob", "pw", "0", "");
		assertTrue(PlayerHarness.readSettings().contains(player("LOGGEDPLAYER", "127.0.0.1", "188", "bob", "1")));
		PlayerSettingsHelper.AddUserPass("bob", "pw", "9", "10.0.0.9");
		assertTrue(PlayerHarness.readSettings().contains(player("LOGGEDPLAYER", "10.0.0.9", "9", "bob", "1")));

		// another player is active: the logged player takes its server and becomes active
		startWith("default", "player-server.example", "187", "1", "LOGGEDPLAYER", "127.0.0.1", "188", "0");
		PlayerSettingsHelper.AddUserPass("bob", "pw", "0", "");
		String settings = PlayerHarness.readSettings();
		assertTrue(settings.contains(player("LOGGEDPLAYER", "player-server.example", "187", "bob", "1")));
		assertTrue(settings.contains(player("default", "player-server.example", "187", "", "0")));
		assertEquals("1", PlayerCollection.Get("LOGGEDPLAYER").active);
		assertEquals("0", PlayerCollection.Get("default").active);
	}
}
