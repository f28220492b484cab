package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapTest extends PlayerHarness {

	@Test
	public void tappingALinkShowsItsPageAndKeepsThePageLeft() throws Exception {
		startApp();
		waitFor(() -> shownText().contains("Welcome to the city"));
		tap("Demo/News");
		waitFor(() -> shownText().contains("The market is on Saturday"));
		assertEquals("Demo/News", MainActivity.CurrentUrl);
		assertEquals("Demo", MainActivity.history.peek());
		assertTrue(!shownText().contains("Welcome to the city"));
	}
}
