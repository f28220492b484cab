/*
 * Without network the warning hides continue and leaves offline and stop. Choosing offline shows a
 * publication put in the XML cache beforehand, with no request to the server.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.github.droidfu.cachefu.CacheHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionOfflineTest extends PlayerHarness {

	@Test
	public void withoutNetworkOfflineShowsTheCachedPublication() throws Exception {
		// the publication cached by an earlier start
		editPublication("187", "V=\"Welcome to the city\"", "V=\"Welcome, from the cache\"");
		xmlCacheFolder().mkdirs();
		// The file name is derived from the same address AsyncNavigateTask builds for player 187
		// in portrait, so the loader finds the copy under it.
		Files.copy(publication.resolve("187.xml"), new File(xmlCacheFolder(), CacheHelper.getFileNameFromUrl(
				"http://player-server.example/GetPublication.ashx?&pid=187&device=android&resolution=Portrait")).toPath());

		setNetwork(-1);
		startAppOnCurrentNetwork();
		Dialog warning = ShadowDialog.getLatestDialog();
		idleFor(200);
		assertTrue(((TextView) warning.findViewById(R.id.connectionWarning)).getText().toString()
				.startsWith("(Updates of) the service cannot be downloaded"));
		assertEquals(View.INVISIBLE, warning.findViewById(R.id.continue_button).getVisibility());
		assertEquals(View.VISIBLE, warning.findViewById(R.id.offline_button).getVisibility());
		assertEquals(View.VISIBLE, warning.findViewById(R.id.stop_button).getVisibility());

		warning.findViewById(R.id.offline_button).performClick();
		assertTrue(MainActivity.OFFLINE_MODE);
		waitFor(() -> shownText().contains("Welcome, from the cache"));
		// Idles after the page shows, so a late request would still be counted.
		idleFor(300);
		assertEquals(0, publicationRequests());
	}
}
