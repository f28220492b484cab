/*
 * Fills the start page's call-me form, found by view tags, sends it, and checks the handler's
 * message and the request body that the stub service logged.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import nl.syterio.evadoplayer_lib.EvadoObjects.CallMeCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallMeTest extends PlayerHarness {

	/**
	 * Looks a view up by its tag; the cast fails if that view is not an EditText.
	 */
	static EditText field(String name) {
		return (EditText) find(v -> name.equals(v.getTag()));
	}

	static void fillAndSend() {
		// The values hold &, <, >, double quotes and an apostrophe, so the logged XML must show
		// each escaped.
		field("textfield name").setText("Ann & <Bob>");
		field("textfield telephone").setText("070 123");
		field("textfield roomnumber").setText("12");
		field("textfield comment").setText("Call \"after\" 5'");
		// The send button is the view tagged with a CallMeCommand. Right after the click the
		// progress dialog is up and the fields are empty again.
		find(v -> v.getTag() instanceof CallMeCommand).performClick();
		assertTrue(MainActivity.Main.dialog.isShowing());
		assertEquals("", field("textfield name").getText().toString());
		assertEquals("", field("textfield comment").getText().toString());
	}

	@Test
	public void sendPostsTheFormToTheWebServiceAndSaysItWasSent() throws Exception {
		startAtStartPage();
		// the button shows its label once
		assertEquals(1, shownText().split("Call me back", -1).length - 1);
		fillAndSend();
		waitFor(() -> MainActivity.callMe.isShowing());
		assertEquals("Your request has been sent.", shadowOf(MainActivity.callMe).getMessage().toString());
		assertFalse(MainActivity.Main.dialog.isShowing());
		// the page set the address, the layout's label the header; the values are escaped
		assertTrue(readLines("callme.log").get(0).contains("<CallMe xmlns=\"http://callme-service.example/callme/\">"
				+ "<emailTo>desk@example.org</emailTo><name>Ann &amp; &lt;Bob&gt;</name><phone>070 123</phone>"
				+ "<roomnumber>12</roomnumber><comment>Call &quot;after&quot; 5&apos;</comment>"
				+ "<mailheader>Call-back request</mailheader></CallMe>"));
	}
}
