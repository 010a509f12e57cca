package com.soltelix.jhzhsq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 编辑或删除一项
 */
public class EditAndDelDialog extends Dialog implements View.OnClickListener {
    private int position;
    private String rid;
    private String nameVal;
    private int imgIndex;
    private onCheckedChanged listener;
    private final Button edit;

    /**
     * Builds a padded row with an edit button and a delete button. The dialog is the click
     * listener for both.
     */
    public EditAndDelDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        edit = new Button(context);
        edit.setText("编辑");
        edit.setOnClickListener(this);
        Button del = new Button(context);
        del.setText("删除");
        del.setOnClickListener(this);
        layout.addView(edit);
        layout.addView(del);
        setContentView(layout);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setNameVal(String nameVal) {
        this.nameVal = nameVal;
    }

    public void setImgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so a click closes the dialog even when no listener
        // has been set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the edit button counts as delete. Only those two buttons report to
        // this listener.
        if (v == edit) {
            // The values handed back are whatever the setters last stored. Callers set them before
            // showing the dialog.
            listener.goEditWindow(position, v, rid, nameVal, imgIndex);
        } else {
            listener.getChoiceData(position);
        }
    }

    public interface onCheckedChanged {
        void getChoiceData(int position);

        void goEditWindow(int position, View v, String rid, String nameVal, int imgIndex);
    }
}
