package nl.syterio.evadoplayer_lib;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends PlayerHarness {

	@Test
	public void aUrlMessageShowsThatPage() throws Exception {
		startAtStartPage();
		// a payload too short for a prefix is passed over
		new GCMIntentService().onMessage(MainActivity.Main, new Intent().putExtra("payload", "ur"));
		PushRegistrationTest.push("com.google.android.c2dm.intent.RECEIVE", "payload", "url:Demo/News");
		waitFor(() -> shownText().contains("The market is on Saturday."));
	}
}
