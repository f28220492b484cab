/*
 * Flings across the swipe area on Demo/News and checks which page each gesture brings up. The
 * swipe area is the first view on screen whose tag is a GestureDetector. A negative dx flings left
 * and a positive dx flings right.
 */
package nl.syterio.evadoplayer_lib;

import android.view.GestureDetector;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingTest extends PlayerHarness {

	private static View swipeArea() {
		return find(v -> v.getTag() instanceof GestureDetector);
	}

	@Test
	public void flingingLeftAndRightShowsTheSwipePages() throws Exception {
		startAtStartPage();
		open("Demo/News");
		// A 200-pixel leftward fling over the middle of the swipe area.
		fling(swipeArea(), -200);
		waitFor(() -> shownText().contains("Concert on the square"));
		// the Events page sets its own OnSwipeLeft, the layout's OnSwipeRight stays
		fling(swipeArea(), -200);
		waitFor(() -> shownText().contains("The market is on Saturday"));
		fling(swipeArea(), 200);
		waitFor(() -> shownText().contains("Welcome to the city"));
	}
}
