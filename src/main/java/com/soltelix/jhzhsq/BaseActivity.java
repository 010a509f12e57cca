/*
 * Shared base for the app's plain activities. Each instance adds itself to the activity manager's
 * list on creation, so it can later be finished in bulk. Subclasses also get helpers to start
 * another activity with optional extras, show short toasts and open a loading dialog.
 */
package com.soltelix.jhzhsq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soltelix.jhzhsq.base.MyActivityManager;
import com.soltelix.util.Util;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding itself lets MyActivityManager.killAllActivity finish this screen; the manager
        // skips an instance it already holds.
        MyActivityManager.getInstance().addActivity(this);
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle starts the target with no extras at all.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Unlike openActivity, the caller picks the context the intent is built from.
     */
    protected void setClass(Context ctx, Class<?> cls) {
        startActivity(new Intent(ctx, cls));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(Context context, String msg) {
        Util.showLoadDialog(context, msg);
    }
}
