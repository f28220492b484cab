package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TurnDeviceTest extends PlayerHarness {

	@Test
	public void turningTheDeviceKeepsThePageShown() throws Exception {
		Activity activity = startAtStartPage();
		open("Demo/News");
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idleFor(500);
		assertSame(activity, MainActivity.Main);
		assertEquals("Demo/News", MainActivity.CurrentUrl);
		waitFor(() -> shownText().contains("The market is on Saturday"));
	}
}
