/*
 * Two ways to show a text playlist. The CustomTextPlaylist view adds one red "TEST" label during
 * layout and paints itself green. The static GetCustomTextPlaylist builds a ViewFlipper with one
 * TextView per playlist item, changing items every 4 seconds with slide animations, and wraps it
 * in a FrameLayout. The two share only the EvadoTextPlaylist data.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class CustomTextPlaylist extends ViewGroup {
    public EvadoTextPlaylist evadoTextPlaylist;
    public Animation animation;

    public CustomTextPlaylist(Context context, EvadoTextPlaylist eTextplaylist) {
        super(context);
        evadoTextPlaylist = eTextplaylist;
    }

    /**
     * The background set in onLayout is drawn by View.draw before onDraw, so this empty override
     * does not hide it.
     */
    @Override
    public void onDraw(Canvas canvas){
    }
     @Override
     protected void onLayout (boolean changed, int l, int t, int r, int b){
         // the child is added once, and each pass places it
         if (getChildCount() == 0) {
             TextView test = new TextView(this.getContext());
             test.setText("TEST");
             test.setTextColor(Color.RED);
             test.setWidth((int)evadoTextPlaylist.width);
             test.setHeight((int)evadoTextPlaylist.height);
             this.addView(test);
         }
         // Children are placed in the group's own coordinates, so (0,0) to (r-l, b-t) covers the
         // whole view wherever it sits in its parent.
         getChildAt(0).layout(0, 0, r - l, b - t);
         // This runs on every layout pass, setting the same colour each time.
         this
                 .setBackgroundColor(Color.GREEN);
     }
    public static ViewGroup GetCustomTextPlaylist(Context context, EvadoTextPlaylist evadoTextPlaylist){
        FrameLayout layout = new FrameLayout(context);
        TextView test = new TextView(context);
        test.setText("TEST");
        test.setTextColor(Color.RED);
        test.setWidth((int)evadoTextPlaylist.width);
        test.setHeight((int)evadoTextPlaylist.height);
        ViewFlipper viewflipper = new ViewFlipper(context);

        // One typeface is loaded from the app assets and shared by every item; the asset must
        // exist, or no typeface can be made.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
        float fontsize = evadoTextPlaylist.fontSize;
        // Every item gets the same scaled size, set in dips; a fontSize of 24 becomes 21.25.
        fontsize = fontsize * 0.8854166666666667f;

        ArrayList items = new ArrayList(evadoTextPlaylist.children.size());
        for (int i = 0; i < evadoTextPlaylist.children.size(); i++) {

            EvadoTextPlaylistItem item = (EvadoTextPlaylistItem)evadoTextPlaylist.children.get(i);

            TextView flipview = new TextView(context);
            // The item's filename field is shown as the text itself.
            flipview.setText(item.filename);
            flipview.setTypeface(font);
            flipview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
            // The colour is hex with an optional '#', and the int cast keeps the low 32 bits as
            // ARGB. Without a colour the text is white.
            if(evadoTextPlaylist.textColor != null) {
                String clr = evadoTextPlaylist.textColor.replace("#","");
                int color = (int)Long.parseLong(clr, 16);
                flipview.setTextColor(color);
            }
            else
            {
                flipview.setTextColor(Color.WHITE);
            }
            viewflipper.addView(flipview);
        }
        if(evadoTextPlaylist.backgroundColor != null) {
            String bclr = evadoTextPlaylist.backgroundColor.replace("#","");
            // The background is parsed the same way as the text colour and goes on the flipper,
            // not on the returned FrameLayout.
            viewflipper.setBackgroundColor((int)Long.parseLong(bclr, 16));
        }
        // Each item stays 4000 ms. An empty playlist yields an empty flipper.
        viewflipper.setFlipInterval(4000);
        AnimationManager aMan = new AnimationManager();
        viewflipper.setInAnimation(aMan.slideIn());
        viewflipper.setOutAnimation(aMan.slideOut());
        viewflipper.startFlipping();
        items.clear();
        layout.addView(viewflipper);
        return layout;



    }
}
