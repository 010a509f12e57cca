package com.soltelix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

public class Util {
    /** 推送下发的门禁地址 */
    public static String dooraddress;
    /**
     * Only one loading dialog exists at a time.
     */
    private static ProgressDialog loadDialog;

    public static void showLoadDialog(Context context, String msg) {
        // Closes any earlier dialog first, so calling this twice never leaves an orphan on screen.
        dismissLoadDialog();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage(msg);
        loadDialog.show();
    }

    public static void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so repeated calls do nothing.
        loadDialog = null;
    }

    public static int dip2px(Context context, int dp) {
        // The + 0.5f rounds to nearest. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 引导说明，每个key只显示一次
     */
    public static void showIntro(Activity activity, View view, String key, String title, String text) {
        // The flags live in the "intro" file, not "user", so exit does not bring intros back.
        SharedPreferences intro = activity.getSharedPreferences("intro", Context.MODE_PRIVATE);
        if (!intro.getBoolean(key, false)) {
            // The flag is written before showing, so the intro counts as seen even if the dialog
            // is never read.
            intro.edit().putBoolean(key, true).commit();
            new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                    .setPositiveButton("知道了", null).show();
        }
    }

    /**
     * 把物业电话存入通讯录
     */
    public static void insertContacts(Context context, String phone) {
        ContentValues values = new ContentValues();
        // First inserts an empty raw contact. Its id links the name row and the phone row below.
        Uri rawContact = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContact);
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "联系物业");
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // Cleared so the name columns do not leak into the phone row.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // The number is kept under SERVICEPHONE_OLD in the user file, so exit clears it too.
        PrefrenceUtils.saveUser("SERVICEPHONE_OLD", phone, context);
    }

    /**
     * 退出登录，清除用户数据
     */
    public static void exit(Context context) {
        // Clears the whole user file, including SERVICEPHONE_OLD. Intro flags stay.
        PrefrenceUtils.getUser(context).edit().clear().commit();
    }
}
