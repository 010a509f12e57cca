/*
 * Adapter that lists remote-control devices with the name and type in a two-line system row.
 * setDeviceInfos replaces the list and redraws it.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.SmartControl;

import java.util.List;

/**
 * 红外设备列表：名称和类型
 */
public class SmartHongwaiChildAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because setDeviceInfos replaces it.
     */
    private List<SmartControl> deviceInfos;

    public SmartHongwaiChildAdapter(Context context, List<SmartControl> deviceInfos) {
        this.context = context;
        this.deviceInfos = deviceInfos;
    }

    /**
     * Swaps the list reference and notifies the view, so the rows are rebuilt from the new data.
     */
    public void setDeviceInfos(List<SmartControl> deviceInfos) {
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
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SmartControl smartControl = deviceInfos.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(smartControl.getNAME());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(smartControl.getTYPE());
        return convertView;
    }
}
