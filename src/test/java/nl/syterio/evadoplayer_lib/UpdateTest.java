package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoPage;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends PlayerHarness {

	@Test
	public void changedPagesAreMergedIntoTheCachedPublicationAndShown() throws Exception {
		startAtStartPage();

		// unchanged: the server answers 304 and the pages stay
		EvadoPage home = PageCollection.Pages.get(0);
		long requests = publicationRequests();
		pastUpdateSpacing();
		open("Demo/News");
		waitFor(() -> publicationRequests() > requests);
		idleFor(300);
		assertTrue(serverLog().contains("&hash=L1|P1"));
		assertSame(home, PageCollection.Pages.get(0));

		// new pages, same layouts: the new pages join the cached layouts
		editPublication("187", "hash=\"L1|P1\"", "hash=\"L1|P2\"");
		editPublication("187", "The market is on Saturday.", "The market is on Sunday.");
		editPublication("187", "News, events and a call-back service", "A layout change that the same hash hides");
		pastUpdateSpacing();
		tap("Demo/Elements");
		waitFor(() -> "P2".equals(PageCollection.hashcode) && MainActivity.CurrentUrl.equals("Demo/Elements"));
		tap("previous");
		waitFor(() -> shownText().contains("The market is on Sunday."));
		File[] cached = xmlCacheFolder().listFiles();
		assertEquals(1, cached.length);
		String xml = new String(Files.readAllBytes(cached[0].toPath()), "UTF-8");
		assertTrue(xml.contains("hash=\"L1|P2\"") && xml.contains("The market is on Sunday."));
		assertTrue(xml.contains("News, events and a call-back service"));
		assertFalse(xml.contains("A layout change"));
	}
}
