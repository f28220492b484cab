/*
 * An Application subclass that adds nothing to Android's base Application.
 */
package nl.syterio.evadoplayer_lib;

import android.app.Application;

public class IntroPoint extends Application 
{
}
