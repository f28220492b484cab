/*
 * A plain View on the given context, with no drawing or state of its own.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.view.View;

public class CustomTextPlaylistItem extends View {
    public CustomTextPlaylistItem(Context context) {
        super(context);
    }

}
