/*
 * Popup shown below the given view with a single TV option; tapping it opens the TV remote screen.
 * The constructor displays it, so creating the popup is enough to show it.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltelix.jhzhsq.DeviceKnowTVActivity;

/**
 * 添加遥控器：选择遥控器类型（现有电视）
 */
public class AddIRScenePopuWindow extends PopupWindow implements View.OnClickListener {
    private final Activity context;

    public AddIRScenePopuWindow(Activity context, View parent) {
        this.context = context;
        // A plain text view is the whole content, so the popup sizes itself to wrap this one
        // option.
        TextView tv = new TextView(context);
        tv.setText("电视");
        tv.setPadding(40, 30, 40, 30);
        tv.setOnClickListener(this);
        setContentView(tv);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background set lets a tap outside, or the back
        // key, dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        // Starts the screen with no extras, so the TV screen finds no smartControl and does not
        // set its title.
        context.startActivity(new Intent(context, DeviceKnowTVActivity.class));
    }
}
