package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PlayerHarness {

	@Test
	public void startShowsTheActivePlayersStartPage() throws Exception {
		startApp();
		waitFor(() -> shownText().contains("Welcome to the city"));
		assertEquals("http://player-server.example", MainActivity.playerUrl);
		assertEquals("Demo", MainActivity.CurrentUrl);
	}
}
