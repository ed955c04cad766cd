/*
 * Adapts a list of question models to the stock one-line list row, showing each model's abstitle.
 * The list given to setData is kept as is and shown in its own order.
 */
package com.sina.sinaraider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a game's question list: one title per question, hot questions first as the list
 * gives them.
 */
public class QaAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<QAModel> items = new ArrayList<QAModel>();

    public QaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<QAModel> items) {
        // A null list becomes an empty one, so getCount and getItem never see null. setData does
        // not call notifyDataSetChanged, so the caller must.
        this.items = items != null ? items : new ArrayList<QAModel>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row passed back by the list is reused. Otherwise one is inflated without attaching,
        // because the list adds it itself.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getAbstitle());
        return convertView;
    }
}
