/*
 * Short toast helpers. The timed variant shows a short toast and cancels it after the given number
 * of milliseconds.
 */
package com.soltelix.jhzhsq.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示time毫秒
     */
    public static void showMessage(Context context, String msg, int time) {
        // Built with the short duration, so a time longer than that cannot extend it; only a
        // shorter time cuts it off early.
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        // new Handler() binds to the calling thread's looper, so call this from a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, time);
    }
}
