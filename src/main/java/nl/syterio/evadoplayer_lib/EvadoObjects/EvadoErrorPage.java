/*
 * Shows a single loader image in an absolute layout; the constructor adds it without explicit
 * layout parameters or position.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import nl.syterio.evadoplayer_lib.R;

public class EvadoErrorPage extends AbsoluteLayout{
public EvadoErrorPage(Context context) {
		super(context);
		
		ImageView image=new ImageView(context);
		image.setImageResource(R.drawable.gthcity_loader);
		
		this.addView(image);
	}
}
