/*
 * An empty Activity subclass that adds nothing to Android's base Activity.
 */
package nl.syterio.evadoplayer_lib;

import android.app.Activity;

public class Canvas extends Activity {
}
