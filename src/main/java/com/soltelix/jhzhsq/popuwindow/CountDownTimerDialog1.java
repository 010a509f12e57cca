/*
 * Alert dialog whose message counts down the remaining seconds and closes itself when the timer
 * ends. createAlertDialog must run before show or dismiss, because both use the dialog and timer
 * it builds. Each call replaces the previous dialog and timer.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.CountDownTimer;

/**
 * 显示剩余秒数的提示框，到时关闭
 */
public class CountDownTimerDialog1 {
    private AlertDialog dialog;
    private CountDownTimer timer;

    public AlertDialog createAlertDialog(Activity context, final String msg, long millisInFuture,
                                         long countDownInterval) {
        dialog = new AlertDialog.Builder(context).setMessage(msg).create();
        // The timer is created here but does not start until show.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds are whole and rounded down, so 4500 ms remaining shows 剩余4秒.
                dialog.setMessage(msg + "\n剩余" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Closes the dialog when the countdown reaches zero.
                dialog.dismiss();
            }
        };
        return dialog;
    }

    public void show() {
        dialog.show();
        timer.start();
    }

    /** 也可在其他线程调用 */
    public void dismiss() {
        // Cancelling first stops further ticks, so onFinish will not run after a manual dismiss.
        timer.cancel();
        dialog.dismiss();
    }
}
