/*
 * Overrides BaseActivity helpers: setClass starts an activity without expecting a result, and
 * showToast posts a short toast through runOnUiThread so any thread can call it.
 */
package com.soltelix.jhzhsq;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MBaseActivity extends BaseActivity{
	/**
	 * 跳转并且不返回数据
	 * 
	 * @param cls
	 */
	@Override
	protected void setClass(Context ctx, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(ctx, cls);
		startActivity(intent);
	}

    @Override
    public void showToast(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void DisplayToast(String str) {
        // Unlike showToast, this runs on the calling thread, so it must be called from the UI
        // thread.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
