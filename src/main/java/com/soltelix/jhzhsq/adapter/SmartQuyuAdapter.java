/*
 * Adapter that lists areas by scene name. Each row has a left icon picked from
 * SelectPopuWindow.quyuPaths, using an index stored as text in the master record's icon URL.
 * setDeviceInfos replaces the list and redraws it.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelix.jhzhsq.popuwindow.SelectPopuWindow;
import com.soltelix.jhzhsq.vo.SmartQuyu;

import java.util.List;

/**
 * 区域列表：图标和名称
 */
public class SmartQuyuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because setDeviceInfos replaces it.
     */
    private List<SmartQuyu> deviceInfos;

    public SmartQuyuAdapter(Context context, List<SmartQuyu> deviceInfos) {
        this.context = context;
        this.deviceInfos = deviceInfos;
    }

    /**
     * Swaps the list reference and notifies the view, so the rows are rebuilt.
     */
    public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
        this.deviceInfos = deviceInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Both the text and the icon come from the area's master record.
        SmartQuyu.Master master = deviceInfos.get(position).getMaster();
        TextView name = convertView.findViewById(android.R.id.text1);
        name.setText(master.getSCENENAME());
        // ICONURL holds an index, not a URL. For example, "2" picks quyuPaths[2], and null passes
        // 0, which clears the left drawable. A non-numeric value throws NumberFormatException, and
        // an index outside quyuPaths throws an index exception.
        name.setCompoundDrawablesWithIntrinsicBounds(master.getICONURL() == null ? 0
                : SelectPopuWindow.quyuPaths[Integer.parseInt(master.getICONURL())], 0, 0, 0);
        return convertView;
    }
}
