/*
 * Sends door-opening data to a phone as a pass-through message through UCSManager.sendTransData,
 * supplying the caller's data string as the payload and an empty preview-image string. The success
 * callback sets both static flags and shows a toast. The error callback clears only isSuccess.
 * This class only ever sets isOpenDoorSuccess to true and never sets it back to false, so the UI
 * thread can poll it for success.
 */
package com.soltelix.util;

import android.content.Context;
import android.widget.Toast;

import com.soltelix.jhzhsq.base.HttpListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

//IM直连模式下通讯类
public class OpenDoorUtil implements HttpListener{

    /** 设置是否开门成功,供UI线程查询是否成功*/
    public static boolean isOpenDoorSuccess = false;
    /**
     * Cleared for each send, then written from the send callbacks, which may run after this method has returned.
     */
    private static boolean isSuccess = false;


    /**
     * 直连模式下使用透传消息打开门禁
     * @param mContext
     * @param phone
     * @param data
     */
    public static boolean sendTransOpenDoor(final Context mContext, final String phone, final String data){
        isSuccess = false;

        UCSManager.sendTransData(phone, new UCSTransStock() {
                    @Override
                    public String onTranslate() {
                        return data;
                    }

                    @Override
                    public String onPreviewImgData() {
                        return "";
                    }
                }, new OnSendTransRequestListener() {

                    @Override
                    public void onSuccess(String msgId, String ackData) {
                        // The public flag is set here and never cleared in this class, so once any
                        // send succeeds it stays true.
                        isOpenDoorSuccess = true;
                        isSuccess = true;
                        Toast.makeText(mContext,"开门成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int errorCode, String msgId) {
                        // isOpenDoorSuccess is left unchanged on error.
                        isSuccess = false;
                        switch (errorCode) {
                            case 135009:
                                break;

                            case 125042:
                                break;

                            case 135040:
                                break;
                        }

                    }
                });
        // Read right after sending: true only if this request has already succeeded.
        return isSuccess;
    }


    @Override
    public void OnResponse(String msg, int reqId) {
    }
}
