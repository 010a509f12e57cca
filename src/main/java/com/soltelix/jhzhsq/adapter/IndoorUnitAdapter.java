/*
 * Adapter that lists indoor units by MAC address in one-line system rows. setData swaps in a new
 * list and redraws.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelix.jhzhsq.model.RsIndoor;

import java.util.List;

/**
 * 室内机列表
 */
public class IndoorUnitAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because setData replaces it.
     */
    private List<RsIndoor.Indoor> indoors;

    public IndoorUnitAdapter(Context context, List<RsIndoor.Indoor> indoors) {
        this.context = context;
        this.indoors = indoors;
    }

    /**
     * Replaces the list reference and notifies the view, so the rows are rebuilt from the new
     * data.
     */
    public void setData(List<RsIndoor.Indoor> indoors) {
        this.indoors = indoors;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return indoors.size();
    }

    @Override
    public Object getItem(int position) {
        return indoors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(indoors.get(position).getMAC());
        return convertView;
    }
}
