package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PlayerHarness.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		PlayerHarness.stopServer();
	}

	@Test
	public void startShowsTheActivePlayersStartPage() throws Exception {
		PlayerHarness.startApp();
		PlayerHarness.waitFor(() -> PlayerHarness.shownText().contains("Welcome to the city"));
		assertEquals("http://player-server.example", MainActivity.playerUrl);
		assertEquals("Demo", MainActivity.CurrentUrl);
	}
}
