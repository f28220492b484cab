package nl.syterio.evadoplayer_lib;

import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoPage;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends PlayerHarness {

	@Test
	public void refreshLoadsThePublicationAgainAndShowsTheSamePage() throws Exception {
		startAtStartPage();
		open("Demo/News");
		EvadoPage before = PageCollection.Get("Demo/News").get(0);
		tap("refresh");
		waitFor(() -> !MainActivity.newPlayerNavigation && PageCollection.Pages.size() > 0
				&& PageCollection.Get("Demo/News").get(0) != before);
		waitFor(() -> shownText().contains("The market is on Saturday"));
	}
}
