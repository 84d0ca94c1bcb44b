/*
 * Builds and fills one banner page for an ItemDTO. createView inflates the loop layout and keeps
 * its image and text views in fields. onBind then writes the item's name and loads its cover into
 * those views, so createView must run before onBind.
 */
package com.valrario.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemDTO;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class ItemBannerViewHolder implements MZViewHolder<ItemDTO> {
    TextView textView;
    ImageView imageView;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
       View view = LayoutInflater.from(context).inflate(R.layout.loop_layout,null);
        imageView = (ImageView) view.findViewById(R.id.loop_icon);
        textView = (TextView) view.findViewById(R.id.loop_text);

        return view;
    }

    @Override
    public void onBind(Context context, int i, ItemDTO data) {
        // 数据绑定
        try {
            textView.setText(data.getName());
            // The image is loaded with the application context, showing the loading drawable while
            // fetching and on error; dontAnimate skips the transition.
            Glide.with(MyApplication.getInstace()).
                    load(data.getCover()).
                    placeholder(R.drawable.pic_loading).
                    dontAnimate().
                    error(R.drawable.pic_loading).
                    into(imageView);
        } catch (Exception e) {
            // A failure while binding, such as a null item, is only printed, and the page is left
            // as inflated.
            e.printStackTrace();
        }
    }
}
