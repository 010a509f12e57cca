/*
 * Handles a broadcast by showing a toast saying the account has logged in on another device,
 * running Util.exit on a separate thread, closing activities through MyActivityManager, and then
 * opening Login_Activity.
 */
package com.soltelix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.soltelix.jhzhsq.Login_Activity;
import com.soltelix.jhzhsq.base.MyActivityManager;
import com.soltelix.util.Util;

public class LoginBackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Toast.makeText(context, "该账号已在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
        Thread exitThread = new Thread() {
            @Override
            public void run() {
                Util.exit(context);
            }
        };
        exitThread.start();
        MyActivityManager.killAllActivity();

        Intent it = new Intent(context, Login_Activity.class);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
