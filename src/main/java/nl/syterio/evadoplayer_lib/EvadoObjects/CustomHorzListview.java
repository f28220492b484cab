/*
 * A horizontal Gallery on MainActivity.Main's context; the constructor adds no items.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.Gallery;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomHorzListview extends Gallery{

    public CustomHorzListview(EvadoListView evadoList) {
        super(MainActivity.Main);
    }

		}
