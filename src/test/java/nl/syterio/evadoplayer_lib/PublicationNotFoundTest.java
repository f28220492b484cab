package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicationNotFoundTest extends PlayerHarness {

	@Test
	public void aMissingPublicationIsAskedForAgainByWindowSize() throws Exception {
		writePlayers("default", "player-server.example", "999", "1");
		startApp();
		String fallback = "GET /GetPublication.ashx?&pid=999&resolution=&dw=" + MainActivity.windowWidth + "&dh="
				+ MainActivity.windowHeight;
		waitFor(() -> serverLog().contains(fallback));
		assertEquals("", MainActivity.CurrentUrl);
	}
}
