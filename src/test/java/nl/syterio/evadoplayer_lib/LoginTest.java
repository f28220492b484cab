/*
 * Drives the login dialog from the start page against the stub server. A wrong password is refused
 * and nothing is saved; the right one reloads the publication under a new active LOGGEDPLAYER;
 * Cancel resets the dialog. The dialog and its two fields are fetched once and reused through all
 * three steps, so each step begins with the state the last one left.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import nl.syterio.evadoplayer_lib.EvadoObjects.LoginDialog;
import nl.syterio.evadoplayer_lib.EvadoObjects.PlayerCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PlayerHarness {

	@Test
	public void aWrongLoginIsRefusedAndAKnownOneReloadsThePublication() throws Exception {
		startAtStartPage();
		tap("login");
		LoginDialog login = MainActivity.loginDialog;
		EditText user = (EditText) login.findViewById(R.id.username);
		EditText pass = (EditText) login.findViewById(R.id.password);

		user.setText("visitor");
		pass.setText("wrong");
		login.findViewById(R.id.ok_button).performClick();
		// The refusal arrives later, so the test waits for the field error. The password is
		// cleared, MainActivity.Main.dialog closes, no logged player is saved, and the first
		// EasyTracker log line records the failure.
		waitFor(() -> user.getError() != null);
		assertEquals("login failed", user.getError().toString());
		assertEquals("", pass.getText().toString());
		waitFor(() -> !MainActivity.Main.dialog.isShowing());
		assertFalse(readSettings().contains("LOGGEDPLAYER"));
		assertEquals("LoginEvent / Failed / visitor / 1", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);

		pass.setText("welcome");
		login.findViewById(R.id.ok_button).performClick();
		// The same user with password welcome must show "Members area" and close both dialogs. The
		// settings then gain an active LOGGEDPLAYER on the start server with this login, and
		// nothing is written to the shared-storage file.
		waitFor(() -> shownText().contains("Members area"));
		assertFalse(login.isShowing());
		assertFalse(MainActivity.Main.dialog.isShowing());
		assertEquals("visitor", MainActivity.user);
		assertEquals("LOGGEDPLAYER", PlayerCollection.GetActivePlayer().playerName);
		assertTrue(readSettings().contains("<player name=\"LOGGEDPLAYER\"><url>player-server.example</url><ssl>0</ssl>"
				+ "<id>187</id><user>visitor</user><pass>welcome</pass><active>1</active></player>"));
		assertFalse(sharedSettingsFile().exists());

		// cancel clears the fields and closes
		tap("previous");
		login.show();
		user.setText("someone");
		login.findViewById(R.id.cancel_button).performClick();
		// The looper runs for 100 ms before the checks, so work posted by the click has been done.
		idleFor(100);
		assertFalse(login.isShowing());
		assertEquals("", user.getText().toString());
		assertNull(user.getError());
	}
}
