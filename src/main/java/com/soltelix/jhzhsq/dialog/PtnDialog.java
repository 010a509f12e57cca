/*
 * Dialog built in code with a tip line and a confirm button. setTipText fills in the text, and a
 * tap on the button calls the registered listener.
 */
package com.soltelix.jhzhsq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltelix.jhzhsq.R;

/**
 * 积分提示框
 */
public class PtnDialog extends Dialog implements View.OnClickListener {
    /**
     * Created in the constructor, so setTipText can be called before or after the dialog is shown.
     */
    private final TextView tip;
    private OnSignListener listener;

    public PtnDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        // Starts with no text until setTipText is called.
        tip = new TextView(context);
        layout.addView(tip);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }

    public void setOnSignListener(OnSignListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap does nothing. onClick never dismisses, so the listener has to
        // close the dialog if it should close.
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Callback invoked when the confirm button is tapped.
     */
    public interface OnSignListener {
        void onClick();
    }
}
