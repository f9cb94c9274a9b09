/*
 * On any broadcast it receives, registers AccStatesReceiver for the com.fyt.boot.ACCON action and
 * then opens MainActivity in a new task.
 */
package com.selravik.warningstartmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            AccStatesReceiver objRecepcionAcc = new AccStatesReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction("com.fyt.boot.ACCON");
            // Priority 999 puts this receiver early among receivers of an ordered broadcast.
            filter.setPriority(999);

            context.registerReceiver(objRecepcionAcc, filter, Context.RECEIVER_EXPORTED);

        } catch (Exception e) {
            // The exception is printed and swallowed, so MainActivity still opens when
            // registration fails.
            e.printStackTrace();
        }

        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
