/*
 * Adapter that shows each convenience service entry in a two-line system row. The name is on top,
 * and the phone and address are joined by two spaces below.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.LifeList;

import java.util.List;

/**
 * 便民服务列表
 */
public class LifeAdapter extends BaseAdapter {
    private final Context context;
    private final List<LifeList.Life> lifes;

    public LifeAdapter(Context context, List<LifeList.Life> lifes) {
        this.context = context;
        // The list is held by reference, so later changes to it need notifyDataSetChanged.
        this.lifes = lifes;
    }

    @Override
    public int getCount() {
        return lifes.size();
    }

    @Override
    public Object getItem(int position) {
        return lifes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not service ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        LifeList.Life life = lifes.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(life.getNAME());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(life.getPHONE() + "  " + life.getADDRESS());
        return convertView;
    }
}
