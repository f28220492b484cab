/*
 * Adds players through ChangeServerMenu's edit table and checks that only players the stub server
 * validates are kept. save opens the table, fills name, address and id, and presses OK. A table
 * that stays visible means the entry was refused without asking the server; a hidden one means the
 * check has finished. The spinner items and the settings file then show whether the player was
 * stored.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewPlayerTest extends PlayerHarness {

	private static void save(ChangeServerMenu menu, String... fields) throws InterruptedException {
		click(menu, R.id.newbutton);
		// The edit table must be visible after New; otherwise fillPlayer would fill fields that
		// are not shown.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.EditTable).getVisibility());
		fillPlayer(menu, fields);
		click(menu, R.id.newokbutton);
	}

	@Test
	public void onlyAPlayerTheServerValidatesIsSaved() throws Exception {
		startAtStartPage();
		ChangeServerMenu menu = openPlayerScreen();

		// not an IPv4 address: refused before asking the server
		save(menu, "named", "player-server.example", "187");
		// A refusal gives nothing to wait for, so the looper only idles 300 ms, and the table must
		// still be open.
		idleFor(300);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.EditTable).getVisibility());

		// the server knows no player 999
		save(menu, "nowhere", "127.0.0.1", "999");
		waitFor(() -> menu.findViewById(R.id.EditTable).getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("default"), spinnerItems(menu));
		assertFalse(readSettings().contains("nowhere"));

		save(menu, "lobby", "http://127.0.0.1", "187");
		waitFor(() -> menu.findViewById(R.id.EditTable).getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("default", "lobby"), spinnerItems(menu));
		assertEquals(1, ((Spinner) menu.findViewById(R.id.Playersspinner)).getSelectedItemPosition());
		// valid in both orientations: 2
		assertTrue(readSettings().contains("<player name=\"lobby\"><url>127.0.0.1</url><ssl>0</ssl><id>187</id>"
				+ "<user/><pass/><active>0</active><orientation>2</orientation></player>"));

		// an address with the secure scheme is checked without it as well
		save(menu, "secure", "https://127.0.0.1", "188");
		// The secure player is accepted too and added as the third spinner item.
		waitFor(() -> menu.findViewById(R.id.EditTable).getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("default", "lobby", "secure"), spinnerItems(menu));
	}
}
