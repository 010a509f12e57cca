/*
 * Centered popup for naming an area and choosing its icon. Tapping the icon opens
 * SelectPopuWindow, and the choice comes back through getNameImage. Confirming with a non-empty
 * name closes the popup and passes the name and icon index to confirm. Subclasses can override
 * confirm to send the result elsewhere, and they fill in starting values through the protected
 * name field and getNameImage.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soltelix.jhzhsq.dialog.ToastUtil;

/**
 * 添加区域：输入名称，点图标从SelectPopuWindow中选择
 */
public class AddSelectName extends PopupWindow implements View.OnClickListener,
        SelectPopuWindow.OnImageListener {
    private final Activity context;
    private final View parent;
    /**
     * Protected so subclasses can prefill the text.
     */
    protected final EditText name;
    private final ImageView icon;
    /**
     * Index into SelectPopuWindow.quyuPaths of the chosen icon. It starts at 0, matching the
     * default image set in the constructor.
     */
    private int iconIndex;
    private OnNameImageListener listener;

    public AddSelectName(Activity context, View parent) {
        this.context = context;
        this.parent = parent;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        name = new EditText(context);
        name.setHint("请输入名称");
        icon = new ImageView(context);
        icon.setImageResource(SelectPopuWindow.quyuPaths[0]);
        icon.setOnClickListener(this);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        layout.addView(name);
        layout.addView(icon);
        layout.addView(confirm);
        setContentView(layout);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Shown from the constructor, so a subclass constructor that sets values afterwards
        // changes an already visible popup.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setNameImageListener(OnNameImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void getNameImage(int position, int image) {
        // Stores the position rather than the drawable id, so the result is an index the caller
        // can save and map back through quyuPaths.
        iconIndex = position;
        icon.setImageResource(image);
    }

    @Override
    public void onClick(View v) {
        if (v == icon) {
            // This popup registers itself to receive the selection, which arrives in getNameImage.
            new SelectPopuWindow(context, parent, 1).setOnImageListener(this);
            return;
        }
        String text = name.getText().toString();
        // Only an empty string is rejected; a name made only of spaces passes.
        if (text.equals("")) {
            ToastUtil.showMessage(context, "名称不能为空");
            return;
        }
        // The popup closes before the result is reported, and only when validation passes.
        dismiss();
        confirm(text, iconIndex);
    }

    /** 确定：把名称和图标位置交给调用方 */
    protected void confirm(String text, int path) {
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.getNameImage(text, path);
        }
    }

    public interface OnNameImageListener {
        void getNameImage(String name, int path);
    }
}
