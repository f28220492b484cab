/*
 * Stand-in for Jason Fry's SwipeView (served by no registry): a horizontal scroll view in which
 * the added pages sit side by side. See README.md, "Stand-ins".
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

    private final LinearLayout pages;

    public SwipeView(Context context) {
        super(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(pages, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds a page to the right of the pages added before, at the width and height of params. */
    @Override
    public void addView(View page, ViewGroup.LayoutParams params) {
        pages.addView(page, new LinearLayout.LayoutParams(params.width, params.height));
    }

    /**
     * Nothing here calls this listener, and scrolling does not snap to pages, unlike the library's
     * SwipeView.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }
}
