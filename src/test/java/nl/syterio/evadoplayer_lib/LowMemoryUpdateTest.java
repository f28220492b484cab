/*
 * With low memory signalled, the server's hash and one start-page text are both changed. OK on the
 * update dialog must then show the new text, set restartplayer and empty the history. Exactly one
 * cached XML file must be left, holding the new publication.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import nl.syterio.evadoplayer_lib.EvadoObjects.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LowMemoryUpdateTest extends PlayerHarness {

	@Test
	public void onLowMemoryAnUpdateAsksFirstAndOkRestartsWithTheNewPublication() throws Exception {
		startAtStartPage();
		MainActivity.Main.onLowMemory();
		editPublication("187", "hash=\"L1|P1\"", "hash=\"L1|P2\"");
		editPublication("187", "V=\"Welcome to the city\"", "V=\"Welcome back\"");
		// Moves the last check back past the spacing, so the next navigation checks the server and
		// finds the new hash.
		pastUpdateSpacing();
		open("Demo/News");
		waitFor(() -> UpdateDialog.updateDialog != null && UpdateDialog.updateDialog.isShowing());

		UpdateDialog.updateDialog.findViewById(R.id.ok_update).performClick();
		waitFor(() -> shownText().contains("Welcome back"));
		assertTrue(MainActivity.restartplayer);
		assertTrue(MainActivity.history.isEmpty());
		File[] cached = xmlCacheFolder().listFiles();
		assertEquals(1, cached.length);
		assertTrue(new String(Files.readAllBytes(cached[0].toPath()), "UTF-8").contains("Welcome back"));
	}
}
