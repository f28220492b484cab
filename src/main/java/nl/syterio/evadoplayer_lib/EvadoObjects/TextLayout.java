/*
 * A FrameLayout subtype whose constructor passes only the context on to its parent.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.widget.FrameLayout;

public class TextLayout extends FrameLayout {

	public TextLayout(Context context, EvadoLabel eLabel) {
		super(context);
	}

}
