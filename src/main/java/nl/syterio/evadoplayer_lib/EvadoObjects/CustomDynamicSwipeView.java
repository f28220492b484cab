/*
 * Fills a swipe view with the UIs of the pages whose path matches elements, in
 * PageCollection.Pages order. Each UI is sized to its page's layout. When MainActivity.lowMemory
 * is set, only the first six matching pages are added; otherwise every matching page is added.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.view.View;
import android.widget.AbsoluteLayout;

import nl.syterio.evadoplayer_lib.MainActivity;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class CustomDynamicSwipeView extends SwipeView {

    public CustomDynamicSwipeView(String elements) {
		super(MainActivity.Main);
        this.fullScroll(View.FOCUS_LEFT);
        // onattach is the page cap, and hasOnappear switches capped mode on; both change only in
        // low-memory mode.
        int onattach = 0;
        boolean hasOnappear = false;
        if(MainActivity.lowMemory == true) {
            onattach = 6;
            hasOnappear = true;
        }
        int addedpages = 0;
        for (int i=0;i<PageCollection.Pages.size();i++) {
            EvadoPage page = PageCollection.Pages.get(i);
            if (elements != null && elements != "" && page.InPath(elements)) {
                    if (hasOnappear && addedpages < onattach) {
                        EvadoLayout layout = LayoutCollection.Layouts
                                .get(page.LayoutName);
                        // A page with no registered layout ends the whole constructor. Later
                        // matching pages are not added, while pages added earlier stay.
                        if (layout == null)
                            return;
                        AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) layout.width,
                                (int) layout.height, 0, 0);
                        AbsoluteLayout pageUI = page.ShowPage();

                        this.addView(pageUI, lps);
                        // Only the capped branch counts. Once addedpages reaches 6, later matches
                        // fit neither branch and are skipped.
                        addedpages++;
                    } else if (!hasOnappear) {
                        EvadoLayout layout = LayoutCollection.Layouts
                                .get(page.LayoutName);
                        if (layout == null)
                            return;
                        AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) layout.width,
                                (int) layout.height, 0, 0);
                        AbsoluteLayout pageUI = page.ShowPage();

                        this.addView(pageUI, lps);
                    }
            }
        }

	}

}
