/*
 * Grid adapter that gives each user key one cell from main_grid_item. Every cell shows the same
 * lock icon above the key's lock name.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltelix.jhzhsq.R;
import com.soltelix.jhzhsq.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 钥匙列表，每把钥匙一格
 */
public class UnLockAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held by reference, so later changes to it need notifyDataSetChanged.
     */
    private final List<RsUsersKeysListResultVO.UsersKeys> keys;

    public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not key ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled cell to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.lock_scaned);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(keys.get(position).getLOCKNAME());
        return convertView;
    }
}
