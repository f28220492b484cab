/*
 * Taps the start page's login link and expects the static MainActivity.loginDialog to be showing.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActionTest extends PlayerHarness {

	@Test
	public void loginShowsTheLoginDialog() throws Exception {
		startAtStartPage();
		tap("login");
		assertTrue(MainActivity.loginDialog.isShowing());
	}
}
