/*
 * After onLowMemory, a changed publication hash makes the app ask before it updates. Cancelling
 * must set updatesDisabled and stop all further publication requests, leaving the loaded hash at
 * P1. The request count from the server log is taken right after the cancel and compared again
 * after a later navigation.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nl.syterio.evadoplayer_lib.EvadoObjects.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LowMemoryCancelTest extends PlayerHarness {

	@Test
	public void cancellingTheUpdateStopsFurtherChecks() throws Exception {
		startAtStartPage();
		MainActivity.Main.onLowMemory();
		editPublication("187", "hash=\"L1|P1\"", "hash=\"L1|P2\"");
		pastUpdateSpacing();
		open("Demo/News");
		waitFor(() -> UpdateDialog.updateDialog != null && UpdateDialog.updateDialog.isShowing());

		UpdateDialog.updateDialog.findViewById(R.id.cancel_update).performClick();
		assertTrue(MainActivity.updatesDisabled);
		long requests = publicationRequests();
		// The last check is moved back again, so a check would be due on the next page. An
		// unchanged count therefore shows that checks are off.
		pastUpdateSpacing();
		tap("Demo/Elements");
		waitFor(() -> MainActivity.CurrentUrl.equals("Demo/Elements"));
		idleFor(500);
		assertEquals(requests, publicationRequests());
		assertEquals("P1", nl.syterio.evadoplayer_lib.EvadoObjects.PageCollection.hashcode);
	}
}
