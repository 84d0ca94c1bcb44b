/*
 * Supplies one image cell per DiaryItemAttach for a diary entry's attachment grid. Rows are reused
 * through a view holder, and each cell's image is loaded from the attachment URL with Glide. A
 * loading drawable is shown while the image loads and also if the load fails.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.DiaryItemAttach;

import java.util.LinkedList;
import java.util.List;

public class DiaryItemListGridViewAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this list, and getCount throws if a null list was passed in.
     */
    private List<DiaryItemAttach> mDatas = new LinkedList<>();
    // holder作用：为了convertView复用用的（convertView复用：item大项目的复用）
    private Context mContext;

    public DiaryItemListGridViewAdapter(Context context, List<DiaryItemAttach> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the grid shows the change only after
     * a notify or a new adapter.
     */
    public void setmDatas(List<DiaryItemAttach> mDatas) {
        this.mDatas = mDatas;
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
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        DiaryItemAttach diaryItemAttach = (DiaryItemAttach) getItem(position);

        //避免item重复创建,判断convertView
        if (convertView != null) {
            //有缓冲的View
            //取出holder
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            //没有缓冲,需要新建对象
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_diaryitem_attach_list, parent, false);
            holder.imgView = (ImageView) view.findViewById(R.id.img);
            //控件TAG进行绑定
            view.setTag(holder);
        }

        // Uses the application object rather than the row's context, so Glide ties the request to
        // the application's lifecycle. dontAnimate skips the fade between the placeholder and the
        // loaded image.
        Glide.with(MyApplication.getInstace()).load(diaryItemAttach.getUrl()).
                placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(holder.imgView);


        return view;
    }


    class ViewHolder {
        public ImageView imgView;
    }
}
