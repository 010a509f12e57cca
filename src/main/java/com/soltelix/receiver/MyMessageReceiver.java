/*
 * Receives push-service callbacks and turns them into app actions. onNotification passes the
 * extras map to checkPush, which stores the "type" and "body" values in the instance fields type
 * and address. Type 14 then starts the connection service and stores the address in
 * Util.dooraddress, and type 13 sends the ANNOUNCEMENT broadcast. onNotificationOpened reads the
 * same keys from a JSON string and opens a screen chosen by type. Removing a notification or
 * clicking one that has no action also calls startYZX.
 */
package com.soltelix.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.soltelix.jhzhsq.BillList;
import com.soltelix.jhzhsq.HousingList;
import com.soltelix.jhzhsq.NoticeList;
import com.soltelix.jhzhsq.Start_Main;
import com.soltelix.util.Util;
import com.yzx.service.ConnectionService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "MyMessageReceiver";
    /**
     * Action of the broadcast sent for type 13 notifications; the intent carries no extras.
     */
    public static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    /**
     * Starts at 1, and checkPush overwrites it only when the extras contain a "type" key. A
     * notification without that key therefore acts on the value last stored on this instance.
     */
    private int type=1;
    /**
     * Holds the last "body" extra and keeps its earlier value when that key is absent.
     */
    private String address="";
    @Override
    public void onNotification(Context context, String title, String content, Map<String, String> extraMap) {
        checkPush(context, title, content, extraMap);
        // Example: extras {type=14, body=X} set type to 14 and address to X. The service is
        // started first, and Util.dooraddress then becomes X.
        if (type==14){
            startYZX(context);
            Util.dooraddress = address;
        }else if (type==13){
            context.sendBroadcast(new Intent(ANNOUNCEMENT));
        }
        Log.e(REC_TAG, "收到推送已处理type="+type);
    }


    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：" + "  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            Log.i(REC_TAG, "onNotificationOpened ：" + "  : " + title + " : " + summary + " : " + extraMap);

            // With null or empty extras these defaults stay in place, so control falls to the
            // final branch and opens Start_Main.
            String typeNum = "1";
            String body = "";
            if (null != extraMap && !extraMap.equals("")) {
                JSONObject msgInfo = null != extraMap ? new JSONObject(extraMap) : new JSONObject();
                // Malformed JSON or a missing "type" key throws JSONException, which skips every
                // launch below and only prints the stack trace. optString returns an empty string
                // when "body" is missing.
                typeNum = msgInfo.getString("type");
                body = msgInfo.optString("body");
            }
            if (typeNum.equals("14")) {
                startYZX(context);
                // On open, the door address is taken from the "body" extra, as in onNotification.
                Util.dooraddress = body;
                Intent open = new Intent(context, Start_Main.class);
                // CLEAR_TOP removes any activities above an existing Start_Main in its task, and
                // NEW_TASK is required because the context is not an Activity.
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(open);
            }else if (typeNum.equals("2")){
                Intent open = new Intent(context, HousingList.class);
                // HousingList is opened with the int extra "index" set to 1.
                open.putExtra("index",1);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(open);
            }else if(typeNum.equals("13")){
                Intent open = new Intent(context, NoticeList.class);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(open);
            }else if(typeNum.equals("15")){
                Intent open = new Intent(context, BillList.class);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(open);
            }else {
                Intent open = new Intent(context, Start_Main.class);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(open);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    @SuppressLint("LongLogTag")
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
        // Dismissing a notification also starts ConnectionService and sends the YZXLOGIIN
        // broadcast.
        startYZX(context);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：" + "  : " + title + " : " + summary + " : " + extraMap);
        startYZX(context);
    }

    /**
     * 检查推送event
     *
     * @param context 上下文
     * @param title   标题
     * @param summary 内容
     * @param extra   附加字段
     */
    private void checkPush(Context context, String title, String summary, Map<String, String> extra) {
        // 非空判断
        if (extra != null) {
            // Every entry is logged and checked against both keys.
            Iterator<Map.Entry<String, String>> it = extra.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if(entry.getKey().equals("type")){
                    // A value that is not an integer makes parseInt throw NumberFormatException,
                    // which is caught neither here nor in onNotification.
                    type = Integer.parseInt(entry.getValue());
                }
                if(entry.getKey().equals("body")){
                    address = entry.getValue();
                }
                Log.i(REC_TAG, "自定义参数 Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "收到通知消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * Shared by the type 14 paths, removal and clicks with no action. It starts ConnectionService
     * and broadcasts the action "YZXLOGIIN".
     */
    private void startYZX(Context context){
        context.startService(new Intent(context, ConnectionService.class));
        context.sendBroadcast(new Intent("YZXLOGIIN"));
    }
}
