/*
 * Deleting through the player screen asks for confirmation first. The deleted player leaves both
 * the list and the settings file, and the last remaining player cannot be deleted.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import java.util.Arrays;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeletePlayerTest extends PlayerHarness {

	/**
	 * Selects the player at the position, opens edit, presses delete and confirms. It returns the
	 * newest dialog, which is the refusal when one follows.
	 */
	private static AlertDialog delete(ChangeServerMenu menu, int position) throws InterruptedException {
		((Spinner) menu.findViewById(R.id.Playersspinner)).setSelection(position);
		click(menu, R.id.editbutton);
		click(menu, R.id.deletebutton);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete this player?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void deleteRemovesAPlayerAfterAskingButKeepsTheOnlyOne() throws Exception {
		// Two players, default and club, start in the settings file.
		writePlayers("default", "player-server.example", "187", "1", "club", "127.0.0.1", "188", "0");
		startAtStartPage();
		ChangeServerMenu menu = openPlayerScreen();

		delete(menu, 1);
		assertEquals(Arrays.asList("default"), spinnerItems(menu));
		assertFalse(readSettings().contains("club"));

		// Deleting the one player left only brings up a refusal, and the list and the file keep
		// it.
		AlertDialog refusal = delete(menu, 0);
		assertEquals("Only player can not be deleted", shadowOf(refusal).getMessage().toString());
		assertEquals(Arrays.asList("default"), spinnerItems(menu));
		assertTrue(readSettings().contains("<player name=\"default\">"));

		click(menu, R.id.cancelbutton);
		// Cancel finishes the screen.
		assertTrue(menu.isFinishing());
	}
}
