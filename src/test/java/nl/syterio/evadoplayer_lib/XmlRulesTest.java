package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import nl.syterio.evadoplayer_lib.EvadoObjects.EvadoParserV2;
import nl.syterio.evadoplayer_lib.EvadoObjects.LayoutCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection;
import nl.syterio.evadoplayer_lib.EvadoObjects.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Merging an updated publication, its hashes, and the cache it is kept in. */
@RunWith(RobolectricTestRunner.class)
public class XmlRulesTest {

	private static String publication(String hash, String layout, String pages) {
		return "<Player hash=\"" + hash + "\"><Commands><C T=\"createLayout\" N=\"L\">" + layout + "</C>"
				+ "<C T=\"PlayList\">" + pages + "</C></Commands></Player>";
	}

	@Test
	public void editXmlMergesNewPagesIntoTheCachedLayouts() {
		MainActivity.minimizedXml = true;
		LayoutCollection.hashcode = "L1";
		PageCollection.hashcode = "P1";
		String cached = publication("L1|P1", "<LB N=\"old\" />", "<PG N=\"a-Page1\" />");
		// same layouts, new pages: the cached layouts with the new pages and hashes
		assertEquals(publication("L1|P2", "<LB N=\"old\" />", "<PG N=\"a-Page2\" />"),
				XmlHelper.EditXml(cached, publication("L1|P2", "<LB N=\"new\" />", "<PG N=\"a-Page2\" />")));
		// other layouts: the new publication as it is
		String other = publication("L2|P2", "<LB N=\"new\" />", "<PG N=\"a-Page2\" />");
		assertEquals(other, XmlHelper.EditXml(cached, other));
		// no PlayList marker in the format read: nothing to merge
		MainActivity.minimizedXml = false;
		assertNull(XmlHelper.EditXml(cached, publication("L1|P2", "", "")));
		// one hash for both, after an xml declaration: other layouts, as it is
		String single = "<?xml version=\"1.0\"?>" + publication("L3", "", "");
		assertEquals(single, XmlHelper.EditXml(cached, single));
	}

	@Test
	public void xmlThatCanNotBeReadOrListedIsPassedOver() throws Exception {
		EvadoParserV2.ParsePlayListOnly("<Player hash=\"L1|P1\"><Commands>");

		// OK in the update dialog, with a cache folder that can not be listed
		PlayerHarness.setNetwork(-1);
		PlayerHarness.startAppOnCurrentNetwork();
		File folder = PlayerHarness.xmlCacheFolder();
		for (File file : folder.listFiles())
			file.delete();
		folder.delete();
		folder.createNewFile();
		UpdateDialog update = new UpdateDialog(MainActivity.Main);
		update.show();
		update.findViewById(R.id.ok_update).performClick();
		assertTrue(MainActivity.restartplayer);
	}

	@Test
	public void hashesAreLayoutsThenPages() {
		assertEquals(Arrays.asList("L1", "P1"), XmlHelper.GetHashes(XmlHelper.CreateDoc("<Player hash=\"L1|P1\" />")));
		assertEquals(Arrays.asList("X", "X"), XmlHelper.GetHashes(XmlHelper.CreateDoc("<Player hash=\"X\" />")));
		assertEquals(Arrays.asList("", ""), XmlHelper.GetHashes(XmlHelper.CreateDoc("<Player />")));
	}

	@Test
	public void theXmlCacheKeepsPublicationsOnDiskUntilTheyExpire() throws Exception {
		String url = "http://player-server.example/GetPublication.ashx?&pid=187";
		XmlCache cache = new XmlCache(10, 60, 1);
		cache.enableDiskCache(RuntimeEnvironment.getApplication(), 1);
		cache.put(url, "<Player />");
		cache.put("http://other.example/x", "<Other />");

		// a new cache over the same folder reads it from disk
		XmlCache later = new XmlCache(10, 60, 1);
		later.enableDiskCache(RuntimeEnvironment.getApplication(), 1);
		assertEquals("<Player />", later.getXml(url));
		assertTrue(PlayerHarness.xmlCacheFolder().list().length == 2);

		later.removeAllWithPrefix("http://player-server.example/");
		assertNull(later.getXml(url));
		assertEquals("<Other />", later.getXml("http://other.example/x"));

		XmlCache expiring = new XmlCache(10, 0, 1);
		expiring.enableDiskCache(RuntimeEnvironment.getApplication(), 1);
		Thread.sleep(5);
		assertNull(expiring.getXml("http://other.example/x"));
		expiring.put(url, "<Player />");
		Thread.sleep(5);
		assertNull(expiring.getXml(url));
	}
}
