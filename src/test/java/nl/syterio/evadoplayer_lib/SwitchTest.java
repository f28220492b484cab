package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;

import nl.syterio.evadoplayer_lib.EvadoObjects.PlayerCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest extends PlayerHarness {

	@Test
	public void switchLogsInWithTheLinksLoginAndShowsThatPublication() throws Exception {
		startAtStartPage();
		open("Demo/News");
		tap("switch");
		waitFor(() -> shownText().contains("Members area"));
		assertEquals("Club", MainActivity.CurrentUrl);
		assertEquals("visitor", MainActivity.user);
		assertEquals("LOGGEDPLAYER", PlayerCollection.GetActivePlayer().playerName);
	}
}
