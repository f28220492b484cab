package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActionTest extends PlayerHarness {

	@Test
	public void settingsOpensThePlayerScreen() throws Exception {
		MainActivity activity = startAtStartPage();
		tap("settings");
		assertEquals(ChangeServerMenu.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
