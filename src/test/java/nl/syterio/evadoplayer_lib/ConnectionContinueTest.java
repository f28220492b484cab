/*
 * On mobile data the start shows the warning with continue, offline and stop, and requests
 * nothing. Continue then loads the start page, and the stored status stays 0.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionContinueTest extends PlayerHarness {

	@Test
	public void onMobileDataTheStartWaitsForContinue() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		startAppOnCurrentNetwork();
		Dialog warning = ShadowDialog.getLatestDialog();
		// Idles so the dialog's text and buttons are set before they are read.
		idleFor(200);
		assertTrue(((TextView) warning.findViewById(R.id.connectionWarning)).getText().toString()
				.contains("mobile network instead of WiFi"));
		for (int button : new int[] { R.id.continue_button, R.id.offline_button, R.id.stop_button })
			assertEquals(View.VISIBLE, warning.findViewById(button).getVisibility());
		assertEquals(0, publicationRequests());

		warning.findViewById(R.id.continue_button).performClick();
		// Waits because the page arrives through the background task and a posted ShowPage.
		waitFor(() -> shownText().contains("Welcome to the city"));
		assertEquals(0, ConnectionManager.connectionStatus);
	}
}
