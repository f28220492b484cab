/*
 * A SwipeView on the given context. CreateSwipeView returns null rather than a view, so callers
 * get no SwipeView from it.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;

import java.util.ArrayList;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class CustomSwipeView extends SwipeView {

	SwipeView swipeView;

	ArrayList evadolayouts;

	public CustomSwipeView(Context context) {
		super(context);
	}

	public SwipeView CreateSwipeView(EvadoListView evadoListView) {
		return null;

	}

	private void loadLayouts(ArrayList pageList) {

	}

	private class SwipeLayoutLoader implements
			SwipeView.OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {

		}

	}

}
