/*
 * Brings MainActivity to the front on any broadcast it gets, without reading the intent.
 */
package com.selravik.warningstartmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccStatesReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting one needs a new task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
