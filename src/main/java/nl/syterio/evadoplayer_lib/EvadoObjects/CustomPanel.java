/*
 * Builds a panel by stacking each child EvadoObject's UI vertically in an inner AbsoluteLayout,
 * wrapped in a ScrollView of the panel's fixed size. A touch listener hands each touch on the
 * ScrollView to every ancestor whose tag holds a GestureDetector. It then returns false so the
 * ScrollView still scrolls.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomPanel extends AbsoluteLayout {
    private EvadoPanel _evadoPanel;
    public int CalculatedHeight;

	public CustomPanel(EvadoPanel ePanel) {
		super(MainActivity.Main);
		_evadoPanel = ePanel;
		ScrollView view = new ScrollView(getContext());
        // height is the running y offset: the bottom of the last child plus its bottom margin.
        int height = 0;

		AbsoluteLayout one = new AbsoluteLayout(getContext());
        Log.v("DYNA","number of panel-elements : " + _evadoPanel.children.size());
		for (EvadoObject obj : _evadoPanel.children) {
			AbsoluteLayout subL = obj.CreateUI();
            // Children stack downward and keep their own left. A child 100 high with margins 10
            // and 5 sits at y 10 and moves the offset to 115, so a next child with top margin 20
            // sits at y 135.
            LayoutParams l = new LayoutParams((int) obj.width, (int) obj.height, (int) obj.left,(int) (height + obj.marginTop));
            height = (int) (height + obj.height + obj.marginTop + obj.marginBottom);
			one.addView(subL, l);
		}
		view.addView(one);
		// The panel keeps its own height. When the stacked content is taller, the ScrollView
		// scrolls the rest.
		LayoutParams lps = new LayoutParams((int) ePanel.width, (int) ePanel.height, 0, 0);
		this.addView(view, lps);
   
        // Pass touch events on to the gesture detectors tagged on the parent views
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                    try
                    {
                        // The walk starts at the ScrollView's parent and climbs, so every tagged
                        // ancestor's detector sees the same event. The topmost parent is not a
                        // View, so the cast there throws and the empty catch ends the walk.
                        ViewParent p = v.getParent();
                        while (p != null) {
                            View vv = (View) p;
                            if (vv.getTag() != null)
                            {
                                // A tag of any other type also throws here, which stops the walk
                                // for the remaining ancestors.
                                GestureDetector detector = (GestureDetector)vv.getTag();
                                detector.onTouchEvent(event);
                            }
                            p = p.getParent();
                        }
                    }
                    catch(Exception ex)
                    {

                    }
                return false;
            }
        });
	}
}
