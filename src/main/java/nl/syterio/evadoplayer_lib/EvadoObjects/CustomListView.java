/*
 * A ListView that declines to intercept mostly horizontal drags, so its children receive them. It
 * also has a done flag that one thread can block on until another thread sets it. The Document
 * given to SetDoc and the Context are static, so all instances share them and the last one stored
 * wins.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.w3c.dom.Document;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class CustomListView extends ListView {
	SwipeView swipeView;
	String url;
	static Document doc;

	ArrayList evadolayouts;
	boolean done = false;
	static Context context;

	public CustomListView(Context ctext,
			String eUrl) {
		super(ctext);
		url = eUrl;
		context = ctext;
	}

	public ScrollView CreateListView() {
		return null;
	}

	private void loadLayouts(ArrayList pageList) {

	}

	// to handle swiping
	private float lastX;
	private float lastY;
	private float xDistance, yDistance;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// The totals reset on each down event, so each gesture is measured from its own start.
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// This adds up the path length on each axis, not the net displacement. Moves of
			// (+10,+2) then (-10,+2) give x 20 and y 4, so a sideways wiggle still counts as
			// horizontal.
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Returning false leaves the event with the child. When vertical movement dominates,
			// ListView's own interception decides, so vertical scrolling keeps working.
			if (xDistance > yDistance)
				return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	public static void SetDoc(Document docu) {
		doc = docu;

	}

	public synchronized void setDone() {
		done = true;
		notifyAll();
	}

	public synchronized void waitUntilDone() {
		// done is checked again after every wake-up, which covers spurious wake-ups and resetDone.
		// Interrupts are swallowed, so the wait goes on until done is true.
		while (!done)
			try {
				wait();
			} catch (InterruptedException e) {
			}
	}

	/**
	 * Woken waiters see done is false and go back to waiting.
	 */
	public synchronized void resetDone() {
		done = false;
		notifyAll();
	}

}
