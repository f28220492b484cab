/*
 * Stops the server after the start page shows, so sending the call-me form must end in the failure
 * message with the progress dialog closed. The form is filled with CallMeTest's helper.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallMeFailedTest extends PlayerHarness {

	@Test
	public void withoutTheWebServiceItSaysTheRequestCouldNotBeSent() throws Exception {
		startAtStartPage();
		stopServer();
		CallMeTest.fillAndSend();
		waitFor(() -> MainActivity.callMe.isShowing());
		assertEquals("Your request could not be sent.", shadowOf(MainActivity.callMe).getMessage().toString());
		assertFalse(MainActivity.Main.dialog.isShowing());
	}
}
