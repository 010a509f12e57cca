/*
 * Yes/no dialog built in code. Type 7 asks about deleting an indoor unit, and every other type
 * gets a generic question. Either button closes the dialog, but only confirm reports the stored
 * position to the listener, so callers set the position before the user answers.
 */
package com.soltelix.jhzhsq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框，type决定询问的内容
 */
public class CommonHintDialog extends Dialog implements View.OnClickListener {
    /**
     * The row the question applies to; it stays 0 until setPosition is called.
     */
    private int position;
    private onCheckedChanged listener;
    /**
     * Kept as a field so onClick can tell confirm from cancel.
     */
    private final Button confirm;

    public CommonHintDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView question = new TextView(context);
        // Only type 7 changes the wording; the buttons are the same for every type.
        question.setText(type == 7 ? "确定删除该室内机吗？" : "确定执行该操作吗？");
        layout.addView(question);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        buttons.addView(cancel);
        buttons.addView(confirm);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for both buttons, then reports only a confirm.
        dismiss();
        // Without a listener, confirm only closes the dialog.
        if (v == confirm && listener != null) {
            listener.getChoiceData(position);
        }
    }

    public interface onCheckedChanged {
        void getChoiceData(int position);
    }
}
