/*
 * Adapter over an array of drawable resource ids. It shows each id as a padded image in its own
 * row.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 可选的图标，每行一个
 */
public class SelectImageAdapter extends BaseAdapter {
    private final Context context;
    private final int[] paths;

    public SelectImageAdapter(Context context, int[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id, not a drawable.
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only ever creates ImageView rows, so a recycled row can be cast directly.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Padding is set once, when the view is created, and is kept on reuse.
            image.setPadding(20, 20, 20, 20);
        }
        image.setImageResource(paths[position]);
        return image;
    }
}
