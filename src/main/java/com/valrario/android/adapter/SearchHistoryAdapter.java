/*
 * Lists search-history strings in a ListView, one text row each, and renders each string as HTML.
 * It recycles row views through a holder stored in the view's tag.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrario.android.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {


    /**
     * mDatas starts null, so this must run before the list asks for a count.
     */
    public void setDatas(List<String> mDatas) {
        this.mDatas = mDatas;
    }

    private List<String> mDatas;

    LayoutInflater mInflater;

    public SearchHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is given; a recycled view brings its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_history, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Markup in the stored string is rendered, so tags are not shown as text.
        holder.textView.setText(Html.fromHtml(mDatas.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

}
