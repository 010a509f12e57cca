/*
 * Edit variant of the area popup. It starts filled with the existing name and icon index, and on
 * confirm it reports the area's rid with the new values to listener2 rather than the parent's
 * listener.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.app.Activity;
import android.view.View;

/**
 * 编辑区域：同添加，填好原来的名称和图标
 */
public class EditQyPopuWindow extends AddSelectName {
    /**
     * Passed back unchanged, so the caller knows which area was edited.
     */
    private final String rid;
    private OnNameImageListener2 listener2;

    public EditQyPopuWindow(Activity context, View parent, String rid, String nameVal, int imgIndex) {
        super(context, parent);
        this.rid = rid;
        name.setText(nameVal);
        // Reuses the parent's icon callback, so iconIndex and the displayed image both match
        // imgIndex; an index outside quyuPaths throws.
        getNameImage(imgIndex, SelectPopuWindow.quyuPaths[imgIndex]);
    }

    public void setNameImageListener2(OnNameImageListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    protected void confirm(String text, int path) {
        if (listener2 != null) {
            listener2.getNameImage2(rid, text, path);
        }
    }

    public interface OnNameImageListener2 {
        void getNameImage2(String rid, String name, int path);
    }
}
