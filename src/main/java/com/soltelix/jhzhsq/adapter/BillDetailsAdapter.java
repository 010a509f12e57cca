/*
 * Adapter that shows each payment detail as a two-line system list row, with the item name above
 * and the amount below. Rows are recycled through convertView.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细列表
 */
public class BillDetailsAdapter extends BaseAdapter {
    private final Context context;
    private final List<RsPaymentDetail.PaymentDetail> details;

    /**
     * The list is held by reference, not copied. The caller must call notifyDataSetChanged after
     * changing it.
     */
    public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list throws here.
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row to reuse; a recycled row already has both
        // text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RsPaymentDetail.PaymentDetail detail = details.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(detail.getITEMNAME());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail.getAMOUNT());
        return convertView;
    }
}
