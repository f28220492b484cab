/*
 * A gesture overlay that covers the full default display at (0,0) and opens
 * MainActivity.loginDialog on a long two-finger touch. Its touch listener logs each event and
 * returns true only when it showed the dialog, so every other touch goes on to the overlay's own
 * touch handling.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomGestureOverlay extends GestureOverlayView {


    public CustomGestureOverlay(Context context) {
        super(context);
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
        this.setLayoutParams(lp);
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                int fingers = event.getPointerCount();
                long downtime = event.getDownTime();
                long eventt = event.getEventTime();
                System.out.println("New TouchEvent fingers " + fingers);
                System.out.println("DownTime = " + downtime);
                System.out.println("EventTime = " + eventt);
                // Event time minus down time is how long the gesture has lasted. Once it passes
                // 5000 ms with exactly two pointers, each further event calls show again while
                // both fingers stay down.
                if(eventt - downtime > 5000) {
                    if (fingers == 2) {
                        //SHOW LOGIN DIALOG
                        MainActivity.loginDialog.show();
                        result = true;
                    }
                }


                return result;
            }
        });

    }




}
