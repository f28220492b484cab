package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;
import nl.syterio.evadoplayer_lib.EvadoObjects.PlayerCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerSwitchTest extends PlayerHarness {

	@Test
	public void okSwitchesToThePickedPlayerAndSavesItAsActive() throws Exception {
		writePlayers("default", "player-server.example", "187", "1", "club", "127.0.0.1", "188", "0");
		startAtStartPage();
		ChangeServerMenu menu = openPlayerScreen();
		Spinner spinner = (Spinner) menu.findViewById(R.id.Playersspinner);
		assertEquals(Arrays.asList("default", "club"), spinnerItems(menu));
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals("Version : 1.0", ((TextView) menu.findViewById(R.id.versionText)).getText().toString());
		assertTrue(((TextView) menu.findViewById(R.id.resolutionText)).getText().toString()
				.startsWith("Resolution : " + MainActivity.windowWidth + " x " + MainActivity.windowHeight));

		spinner.setSelection(1);
		click(menu, R.id.okbutton);
		// the screen waits for the new pages without holding its thread
		assertFalse(menu.isFinishing());
		waitFor(menu::isFinishing);
		assertEquals("http://127.0.0.1", MainActivity.playerUrl);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, MainActivity.Main.getRequestedOrientation());
		assertTrue(readSettings().contains("<id>188</id><user/><pass/><active>1</active>"));
		assertTrue(readSettings().contains("<id>187</id><user/><pass/><active>0</active>"));
		assertEquals("club", PlayerCollection.GetActivePlayer().playerName);
		waitFor(() -> shownText().contains("Members area"));
		assertTrue(MainActivity.history.isEmpty());
	}
}
