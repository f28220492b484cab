package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondStartTest extends PlayerHarness {

	@Test
	public void aSecondStartInTheSameProcessShowsTheStartPageAndEachPlayerOnce() throws Exception {
		writePlayers("default", "player-server.example", "187", "1", "club", "127.0.0.1", "188", "0");
		startAtStartPage();
		open("Demo/News");
		// - Back leaves the player; the process and its statics live on
		controller.pause().stop().destroy();
		startApp();
		waitFor(() -> MainActivity.CurrentUrl.equals("Demo") && shownText().contains("Welcome to the city"));
		assertEquals(Arrays.asList("default", "club"), spinnerItems(openPlayerScreen()));
	}
}
