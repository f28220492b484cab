/*
 * A vertical scroll list of the pages whose path matches elements. Each matching page UI, sized to
 * its layout, is stacked in a vertical LinearLayout inside this ScrollView. A page whose first
 * navigation leads to the current URL gets a translucent gray layer on top. Touch interception
 * follows the same rule as CustomListView: mostly horizontal drags are left to the children.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomListView2 extends ScrollView {


    boolean done = false;

    public CustomListView2(String elements) {
        super(MainActivity.Main);
        LinearLayout rel = new LinearLayout(MainActivity.Main);
        rel.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<PageCollection.Pages.size();i++) {
            EvadoPage page = PageCollection.Pages.get(i);
            if (elements != null && elements != "" && page.InPath(elements)) {
                EvadoLayout layout = LayoutCollection.Layouts
                        .get(page.LayoutName);
                // break, not continue: the first matching page without a layout ends the loop, and
                // pages after it are not listed. Pages already added stay.
                if (layout == null)
                    break;
                AbsoluteLayout pageUI = page.ShowPage();
                // Inside the vertical LinearLayout only the width and height of these params
                // matter, since that layout stacks pages one under another. The same params object
                // also sizes the overlay within the page.
                AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) layout.width,
                        (int) layout.height, 0, 0);
                if (page.Navigations.size() > 0)
                {
                    //Als de eerte navigation naar deze page leidt geef highlight
                    String pagename = MainActivity.CurrentUrl;
                    // With no current URL, the first page's name is used instead, so at start the
                    // first page counts as current.
                    if (pagename == "")
                    {
                        EvadoPage p = PageCollection.Pages.get(0);
                        pagename = p.Name;
                    }
                    // This is a prefix match. With current "Home", navigation URLs "Home?id=1" and
                    // "HomeNews" both get highlighted.
                    if (page.Navigations.get(0).URL.startsWith(pagename))
                    {
                        AbsoluteLayout overlay = new AbsoluteLayout(MainActivity.Main);
                        // The ARGB colour is a partly transparent gray. It fills the layout's size
                        // from (0,0), over the page's own views.
                        overlay.setBackgroundColor(0x66888888);
                        pageUI.addView(overlay, lps);
                    }



                }


                rel.addView(pageUI, lps);
            }
        }
        this.addView(rel);


    }
    private float lastX;
    private float lastY;
    private float xDistance, yDistance;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (xDistance > yDistance)
                    return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
