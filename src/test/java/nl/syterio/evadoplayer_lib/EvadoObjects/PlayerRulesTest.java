package nl.syterio.evadoplayer_lib.EvadoObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.PlayerHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the player screen and the login, with the app started but nothing loaded. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	private static void startWith(String... players) throws Exception {
		PlayerCollection.Players.clear();
		PlayerHarness.writePlayers(players);
		PlayerHarness.setNetwork(-1);
		PlayerHarness.startAppOnCurrentNetwork();
		new PlayerSettingsHelper();
	}

	private static String player(String name, String url, String id, String user, String active) {
		return "<player name=\"" + name + "\"><url>" + url + "</url><ssl>0</ssl><id>" + id + "</id>"
				+ (user.isEmpty() ? "<user/><pass/>" : "<user>" + user + "</user><pass>pw</pass>") + "<active>" + active + "</active>";
	}

	@Test
	public void playersAreFoundByTheStartOfTheirNameAndByActivity() throws Exception {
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
		MainActivity.minimizedXml = false;
		String layout = "<Command Type=\"createLayout\" Name=\"a\" />";
		String playlist = "<Command Type=\"PlayList\" />";
		assertFalse(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + layout + "</Commands></Player>")));
		assertFalse(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + playlist + "</Commands></Player>")));
		assertTrue(validator.ValidatePlayer(validator.CreateXmlDoc("<Player><Commands>" + layout + playlist + "</Commands></Player>")));
		// the minimized format, as the app reads it
		MainActivity.minimizedXml = true;
		assertTrue(validator.ValidatePlayer(validator.CreateXmlDoc(
				"<Player hash=\"a|b\"><Commands><C T=\"createLayout\" N=\"a\" /><C T=\"PlayList\"></C></Commands></Player>")));
	}

	@Test
	public void aFirstLoginAddsAnActiveLoggedPlayerFromTheActiveOne() throws Exception {
		startWith("default", "player-server.example", "187", "1");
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
