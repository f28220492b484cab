package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviousTest extends PlayerHarness {

	@Test
	public void previousFirstClosesTheCallMeDialogThenGoesBack() throws Exception {
		startAtStartPage();
		open("Demo/News");
		MainActivity.Main.mHandler.sendEmptyMessage(2);
		waitFor(() -> MainActivity.callMe.isShowing());

		tap("previous");
		idleFor(200);
		assertFalse(MainActivity.callMe.isShowing());
		assertEquals("Demo/News", MainActivity.CurrentUrl);

		tap("previous");
		waitFor(() -> shownText().contains("Welcome to the city"));
		assertEquals("Demo", MainActivity.CurrentUrl);
	}
}
