package nl.syterio.evadoplayer_lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} that passes the GCM intent to the
 * {@link GCMIntentService}.
 */
public class customGCMreceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The work is passed to the intent service.
        GCMIntentService.runIntentInService(context, intent);
        // RESULT_OK is reported back to the ordered broadcast.
        setResult(Activity.RESULT_OK, null /* data */, null /* extra */);
    }
}
