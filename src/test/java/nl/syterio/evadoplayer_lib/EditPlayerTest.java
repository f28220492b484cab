/*
 * Editing the second player fills the form with its id and address. Saving it under a new name
 * then updates the list, the collection and the settings file.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;
import nl.syterio.evadoplayer_lib.EvadoObjects.PlayerCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditPlayerTest extends PlayerHarness {

	@Test
	public void editShowsThePlayerAndSavesTheValidatedChange() throws Exception {
		writePlayers("default", "player-server.example", "187", "1", "club", "127.0.0.1", "188", "0");
		startAtStartPage();
		ChangeServerMenu menu = openPlayerScreen();
		((Spinner) menu.findViewById(R.id.Playersspinner)).setSelection(1);
		click(menu, R.id.editbutton);
		// The form shows the stored values of the selected player, not the first one.
		assertEquals("188", ((EditText) menu.findViewById(R.id.editnewid)).getText().toString());
		assertEquals("127.0.0.1", ((EditText) menu.findViewById(R.id.editnewurl)).getText().toString());

		// saved as New saves: the name as typed, the address without its scheme
		fillPlayer(menu, "Club House", "http://127.0.0.1", "187");
		click(menu, R.id.editokbutton);
		// The edit table hides once the change has passed validation and been saved.
		waitFor(() -> menu.findViewById(R.id.EditTable).getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("default", "Club House"), spinnerItems(menu));
		assertEquals("187", PlayerCollection.Get("Club House").id);
		assertTrue(readSettings().contains("<player name=\"Club House\"><url>127.0.0.1</url><ssl>0</ssl><id>187</id>"
				+ "<user/><pass/><active>0</active><orientation>2</orientation></player>"));
	}
}
