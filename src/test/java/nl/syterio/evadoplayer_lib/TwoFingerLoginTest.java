package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import nl.syterio.evadoplayer_lib.EvadoObjects.CustomGestureOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoFingerLoginTest extends PlayerHarness {

	private static MotionEvent twoFingers(int action, long down, long time) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 30;
		coords[0].y = 20;
		coords[1].x = 80;
		coords[1].y = 20;
		return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void holdingTwoFingersForFiveSecondsOpensTheLogin() throws Exception {
		startAtStartPage();
		// the page's content view; over the title no page element takes the touch
		View overlay = find(v -> v instanceof CustomGestureOverlay);
		long down = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 30, 20, 0));
		overlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, down + 50));
		overlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, down, down + 1000));
		assertFalse(MainActivity.loginDialog.isShowing());
		overlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, down, down + 5100));
		assertTrue(MainActivity.loginDialog.isShowing());
	}
}
