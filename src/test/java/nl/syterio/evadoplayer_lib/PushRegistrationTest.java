package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends PlayerHarness {

	/** Broadcasts a push service intent, as the push service does, and runs the service it starts. */
	static void push(String action, String extra, String value) throws Exception {
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(action).putExtra(extra, value), null);
		idleFor(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void theRegistrationIdIsRegisteredWithTheServer() throws Exception {
		startAtStartPage();
		push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-42");
		waitFor(() -> readLines("registrations.log").size() == 1);
		String registration = readLines("registrations.log").get(0);
		assertEquals("registrationid=reg-42&serviceName=nl.syterio.globalthehague",
				registration.substring(registration.indexOf("registrationid=")));

		push("com.google.android.c2dm.intent.REGISTRATION", "unregistered", "nl.syterio.globalthehague");
		waitFor(() -> readLines("registrations.log").size() == 2);
		assertEquals(true, readLines("registrations.log").get(1).contains("&registrationid=&serviceName="));
	}
}
