/*
 * Main screen that holds the home and me fragments in one container and switches between them on
 * tab clicks. Both fragments are created once and then shown or hidden, never replaced, so each
 * keeps its state across tab switches. The unlock tab leaves the fragments alone and opens two
 * half-screen popups instead. Lifecycle callbacks pass refreshes and activity results on to the
 * fragments. This class extends FragmentActivity, not BaseActivity, so it registers itself with
 * the activity manager directly.
 */
package com.soltelix.jhzhsq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soltelix.jhzhsq.base.MyActivityManager;
import com.soltelix.jhzhsq.popuwindow.Main_AdPopuWindow;
import com.soltelix.jhzhsq.popuwindow.Main_UnLockPopuWindow;

/**
 * 主界面：首页、开门和我的
 */
public class Start_Main extends FragmentActivity implements View.OnClickListener {
    private MainActivity home;
    private Me_Activity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.start_main);
        // On a fresh start both fragments are added under fixed tags. After recreation the
        // framework restores them, so they are looked up by tag instead; adding them again would
        // create duplicates.
        if (savedInstanceState == null) {
            home = new MainActivity();
            me = new Me_Activity();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, home, "home")
                    .add(R.id.main_container, me, "me").hide(me).commit();
            // Runs the add at once, so both fragments are attached before getLocation below and
            // onResume call into them.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            // 重建时用恢复的两个界面
            home = (MainActivity) getSupportFragmentManager().findFragmentByTag("home");
            me = (Me_Activity) getSupportFragmentManager().findFragmentByTag("me");
        }
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_unlock).setOnClickListener(this);
        findViewById(R.id.tab_me).setOnClickListener(this);
        home.getLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so both fragments refresh even while one is hidden.
        home.refresh();
        me.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the me fragment; home never receives them.
        me.onMeActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tab_home:
                transaction.show(home).hide(me);
                break;
            case R.id.tab_unlock:  //广告在上，开门在下，各占半屏
                // Integer half of the screen height, e.g. 1920 px gives each popup 960 px.
                int hei = getResources().getDisplayMetrics().heightPixels / 2;
                Main_AdPopuWindow ad = new Main_AdPopuWindow(this, v, hei);
                new Main_UnLockPopuWindow(this, v, hei, ad, 0);
                break;
            case R.id.tab_me:
                transaction.show(me).hide(home);
                break;
            default:
                break;
        }
        // Also committed for the unlock tab, where the transaction is empty and changes nothing.
        transaction.commit();
    }
}
