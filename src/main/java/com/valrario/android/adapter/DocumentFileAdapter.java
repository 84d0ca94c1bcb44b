/*
 * Feeds a sticky-headers list. getView fills a row with the file name, then the formatted size
 * followed by the sender's name, while getHeaderView and getHeaderId read the same FileItem at
 * each position. Consecutive rows with equal getSection values share one header, so the items of a
 * section should sit together for its header to appear once.
 */
package com.valrario.android.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.FileItem;
import com.valrario.android.util.HistoryFileController;

import java.util.List;

/**
 * Document files of a conversation, one row per file, under a header per month: the header text
 * is the item's date label and the header id its section.
 */
public class DocumentFileAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Activity mContext;
    private List<FileItem> mDatas;
    private LayoutInflater mInflater;

    public DocumentFileAdapter(Activity context, List<FileItem> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setUpdateListener(HistoryFileController controller) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are found once per inflated row and kept in a ViewHolder tag; recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_document_file, parent, false);
            holder = new ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileItem item = mDatas.get(position);
        holder.fileName.setText(item.getFileName());
        // getFileSize must hold a decimal byte count, or Long.parseLong throws. Formatter turns
        // the count into a short size text for the device locale, so "2048" shows as roughly 2 KB,
        // followed by two spaces and the sender name.
        holder.fileSize.setText(Formatter.formatFileSize(mContext, Long.parseLong(item.getFileSize()))
                + "  " + item.getFromName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header layout is inflated only when no recycled header is given, but its date text
        // is reset on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_document_file_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.header_date)).setText(mDatas.get(position).getDate());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return mDatas.get(position).getSection();
    }

    private class ViewHolder {
        TextView fileName;
        TextView fileSize;
    }
}
