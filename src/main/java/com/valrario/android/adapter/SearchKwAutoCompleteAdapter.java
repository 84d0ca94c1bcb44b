/*
 * Lists keyword suggestions in a ListView, using the search-history row layout and rendering each
 * suggestion's text as HTML. Rows are recycled through a holder stored in the view's tag.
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
import com.valrario.android.mvp.model.SearchKeyWordTip;

import java.util.List;

public class SearchKwAutoCompleteAdapter extends BaseAdapter {


    /**
     * mDatas starts null; call this before the adapter is attached or getCount fails.
     */
    public void setDatas(List<SearchKeyWordTip> mDatas) {
        this.mDatas = mDatas;
    }

    private List<SearchKeyWordTip> mDatas;

    LayoutInflater mInflater;

    public SearchKwAutoCompleteAdapter(Context context) {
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

        // The row position doubles as its id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the search-history row layout, so suggestions look the same as history
            // entries.
            convertView = mInflater.inflate(R.layout.item_search_history, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView1);

            convertView.setTag(holder);
        } else {
            // Recycled rows keep the holder set in their tag, so findViewById runs once per
            // inflated view.
            holder = (ViewHolder) convertView.getTag();
        }
        SearchKeyWordTip tip = mDatas.get(position);
        // Only the tip's text is shown, rendered as HTML so any markup it holds is displayed
        // rather than printed.
        holder.textView.setText(Html.fromHtml(tip.getText()));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

}
