/*
 * Base screen for infrared remote control, which exchanges commands and results with another
 * component through broadcasts. work() broadcasts a key command (type 6) with action
 * "smart.control" and shows a learning dialog that a 30-second timer dismisses. save() asks for a
 * remote name and broadcasts a save command (type 11). waitForSave then starts a 10-second timeout
 * and a loading dialog. A result broadcast on UPDATE_STATE cancels that timeout; if the timeout
 * fires first, the handler reports failure. The static keyModelDetails map is shared by every
 * instance and cleared in onDestroy.
 */
package com.soltelix.jhzhsq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.base.MyActivityManager;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.model.KeyModelDetail;
import com.soltelix.jhzhsq.popuwindow.CountDownTimerDialog1;
import com.soltelix.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送红外控制指令的ir基准类
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class BaseIRActivity extends BaseActivity implements View.OnClickListener,
        HttpListener {
    // mKeyName, mKey and typeIndex are only read by work(), which sends them as strings; they must
    // hold the intended key before work() is called.
    protected String mKeyName;
    protected int mKey;
    protected int typeIndex;
    private CountDownTimerDialog1 mAlertDialog;
    private Timer mTimer;
    public C2BHttpRequest c2BHttpRequest;
    // Being static, this map is shared by all instances and survives between screens until some
    // instance's onDestroy clears it.
    public static Map<String, KeyModelDetail> keyModelDetails = new HashMap<>();
    public static String UPDATE_STATE = "UPDATE_MAIN_BASEIRACTIVITY_STATE";
    private Timer mSaveTimer;
    private SharedPreferences sp;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnResponse(String result, int reqId) {
    }

    protected void cancelSaveTimer() {
        // The null check lets onDestroy and the result receiver call this before waitForSave has
        // ever created a timer.
        if (mSaveTimer != null) {
            mSaveTimer.cancel();
        }
    }

    /**
     * 启动超时计时并显示加载框
     */
    protected void waitForSave() {
        // Each call creates a new Timer. The task runs on the timer's thread, so it only posts
        // message 1, and the handler does the UI work on the thread it was created on.
        mSaveTimer = new Timer();
        mSaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 10 * 1000);

        // The loading dialog is dismissed either by the result receiver or by the timeout handler,
        // whichever runs first.
        Util.showLoadDialog(BaseIRActivity.this, "操作中，请等待");

    }

    /**
     * 上传数据完成
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Cancelling the timeout first stops the handler from also reporting failure after a
            // result has already arrived.
            cancelSaveTimer();
            Util.dismissLoadDialog();
            // A "type" extra of "1" counts as success and closes the screen; any other value shows
            // a failure toast and keeps the screen open.
            if (type.equals("1")) {
                ToastUtil.showMessage(getApplicationContext(), "保存成功");
                finish();
            } else {
                ToastUtil.showMessage(getApplicationContext(), "操作失败，请检测红外转发器");
            }

        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(BaseIRActivity.this, "操作失败，请检查设备是否在线");
            cancelSaveTimer();
            Util.dismissLoadDialog();
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration done in onCreate. Both timers are cancelled here so no task
        // fires after the screen is gone.
        unregisterReceiver(receiver);
        keyModelDetails.clear();
        cancelTimer();
        cancelSaveTimer();
    }

    protected void dismissDialog() {
        // Called from the 30-second task in workTime as well as by subclasses; mAlertDialog exists
        // only after onCreate has run.
        mAlertDialog.dismiss();
    }

    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected void work() {
        // 发送指令控制
        Intent intent = new Intent("smart.control");
        // The command is type 6. irType and mKey are sent as strings, and currentCellid is read
        // from SmartHomeHongwaiChildActivity's static field at send time.
        intent.putExtra("type", 6);
        intent.putExtra("irType", typeIndex + "");
        intent.putExtra("currentCellid", SmartHomeHongwaiChildActivity.currentCellid);
        intent.putExtra("mKey", mKey + "");
        intent.putExtra("mKeyName", mKeyName);
        sendBroadcast(intent);
        workTime();
    }

    /**
     * 时间控制
     */
    private void workTime() {
        // Cancelling the previous timer first makes a second key press restart the 30-second
        // window. Otherwise an older timer could dismiss the new dialog early.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 30 * 1000);
        mAlertDialog.show();
    }

    protected void setKeyIsUse(TextView view, KeyModelDetail keyModelDetail) {
        // A non-null detail switches the key to the button_style background. The click listener is
        // attached either way, so every key stays clickable.
        if (keyModelDetail != null) {
            view.setBackgroundResource(R.drawable.button_style);
        }

        view.setOnClickListener(this);
    }

    /**
     * 弹出学习成功对话框 自定义名称
     */
    protected void save(final String type) {
        final EditText et = new EditText(this);
        et.setHint("请输入遥控器名称");
        new AlertDialog.Builder(this).setTitle("遥控器名称").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // An empty name only shows a toast and sends nothing. The dialog still
                        // closes, because the positive button dismisses it by default.
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(),
                                    "遥控器名称不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent("smart.control");
                            // The save command is type 11, with an empty uid and status 0. The
                            // entered name and the caller's type are sent as remoteName and
                            // remoteType.
                            intent.putExtra("type", 11);
                            intent.putExtra("uid", "");
                            intent.putExtra("status", 0);
                            intent.putExtra("currentCellid",
                                    SmartHomeHongwaiChildActivity.currentCellid);
                            intent.putExtra("remoteName", "" + input);
                            intent.putExtra("remoteType", "" + type);
                            sendBroadcast(intent);
                            waitForSave();
                        }

                    }
                }).setNegativeButton("取消", null).show();

    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        MyActivityManager.getInstance().addActivity(this);
        // One countdown dialog is built per screen and reused by every work() call. Its 30000
        // value matches the 30-second dismiss timer in workTime.
        mAlertDialog = new CountDownTimerDialog1();
        mAlertDialog
                .createAlertDialog(
                        BaseIRActivity.this,
                        "请将被学遥控器发射头贴近对准接收器发射头，距离约3CM，并长按被学习的按键1到2S",
                        30000, 1000);

        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // The receiver registered here listens for the result broadcast and is unregistered in
        // onDestroy.
        filter.addAction(UPDATE_STATE);
        registerReceiver(receiver, filter);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
