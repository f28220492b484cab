package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PlayerHarness {

	@Test
	public void startShowsTheActivePlayersStartPage() throws Exception {
		startApp();
		waitFor(() -> shownText().contains("Welcome to the city"));
		assertEquals("http://player-server.example", MainActivity.playerUrl);
		assertEquals("Demo", MainActivity.CurrentUrl);
		// on Wi-Fi no connection warning
		assertNull(ShadowDialog.getLatestDialog());
	}
}
