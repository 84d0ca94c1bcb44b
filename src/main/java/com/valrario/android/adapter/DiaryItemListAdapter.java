/*
 * Shows diary entries in a ListView as a timeline. The first row gets a hidden top line and a
 * separate dot drawable. Each row shows time, title and content. When the entry's attach text is a
 * JSON object with a "datas" array, the row also shows a MyAsymmetricGridView of attachment
 * images. setGridPosData sets those images' spans and the grid's column count from the number of
 * images before the grid gets its adapter. Tapping any image opens DiaryItemDetailActivity with
 * the whole entry.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.valrario.android.R;
import com.valrario.android.mvp.activity.DiaryItemDetailActivity;
import com.valrario.android.mvp.model.DiaryItemAttach;
import com.valrario.android.mvp.model.DiaryItemDTO;
import com.valrario.android.mvp.view.MyAsymmetricGridView;
import com.valrario.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DiaryItemListAdapter extends BaseAdapter {
    private List<DiaryItemDTO> mDatas = new ArrayList<>(1);
    private Context mContext;
    /**
     * Used only inside getView to choose between the first-row style and the normal style. Both
     * styles share one inflated layout.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    public DiaryItemListAdapter(Context context, List<DiaryItemDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Swaps the list reference without notifying, so the ListView keeps the old rows until
     * notifyDataSetChanged is called.
     */
    public void setDatas(List<DiaryItemDTO> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Stored in the row view's tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView tvAcceptTime;
        public TextView tvAcceptStation;

        public TextView tvTopLine;
        public TextView tvDot;

        public TextView content;

        public MyAsymmetricGridView gridView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DiaryItemDTO getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_NORMAL;
        if (position == 0) {
            viewType = TYPE_TOP;
        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiaryItemDTO trace = getItem(position);

        View view;
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse: inflate one and cache its views in a
        // new holder. Otherwise take the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_diaryitem_list, parent, false);
            viewHolder.tvAcceptTime = (TextView) view
                    .findViewById(R.id.tvAcceptTime);
            viewHolder.tvAcceptStation = (TextView) view
                    .findViewById(R.id.tvAcceptStation);
            viewHolder.tvTopLine = (TextView) view.findViewById(R.id.tvTopLine);
            viewHolder.tvDot = (TextView) view.findViewById(R.id.tvDot);
            viewHolder.content = (TextView) view.findViewById(R.id.diaryitem_content);
            viewHolder.gridView = (MyAsymmetricGridView) view.findViewById(R.id.gridview);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both styles are set on every bind, because a recycled view may still carry the other
        // style from its last position.
        if (getItemViewType(position) == TYPE_TOP) {
            viewHolder.tvTopLine.setVisibility(View.INVISIBLE);
            viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            viewHolder.tvTopLine.setVisibility(View.VISIBLE);
            viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }

        // This empty adapter is used only when no attachments are found. A non-empty list replaces
        // it below.
        DiaryItemListGridViewAdapter adapter = new DiaryItemListGridViewAdapter(mContext, new LinkedList<DiaryItemAttach>());

        viewHolder.tvAcceptTime.setText(trace.getModifyTime());
        viewHolder.tvAcceptStation.setText(trace.getTitle());
        viewHolder.content.setText(trace.getContent());




        // Expects attach to look like {"datas":[...]}. Empty text, a null object, a null list and
        // an empty list each end with the grid hidden.
        if (!TextUtils.isEmpty(trace.getAttach())) {
            JSONObject obj = JSONObject.parseObject(trace.getAttach());
            if (obj != null) {
                // Builds one DiaryItemAttach per array element from the "datas" string. The null
                // check below covers the case where nothing comes back.
                List<DiaryItemAttach> dataList = JSONObject.parseArray(obj.getString("datas"), DiaryItemAttach.class);

                if (dataList != null && dataList.size() > 0) {
                    // The spans and the requested column count are set before determineColumns and
                    // setAdapter are called on the grid.
                    setGridPosData(dataList, viewHolder.gridView);
                    adapter = new DiaryItemListGridViewAdapter(mContext, dataList);

                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.determineColumns();
                    // Converts 1 dp of horizontal spacing into pixels for this screen.
                    viewHolder.gridView.setRequestedHorizontalSpacing(ScreenUtils.dip2px(mContext, 1));

                    // Wraps the plain image adapter so items are placed by their column and row
                    // spans.
                    AsymmetricGridViewAdapter asymmetricAdapter =
                            new AsymmetricGridViewAdapter(mContext, viewHolder.gridView, adapter);
                    viewHolder.gridView.setAdapter(asymmetricAdapter);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                }else {
                    // Hidden explicitly, because a recycled row's grid may still show images from
                    // an earlier entry.
                    viewHolder.gridView.setVisibility(View.GONE);

                }



            } else {
                viewHolder.gridView.setVisibility(View.GONE);

            }
        } else {
            viewHolder.gridView.setVisibility(View.GONE);

        }


        // Set on every bind, so the listener always refers to the current entry. The tapped
        // image's position is not passed on; the detail screen receives the whole entry under the
        // key "diaryItemDTO".
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, DiaryItemDetailActivity.class);
                intent.putExtra("diaryItemDTO", trace);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Gives each attachment a column span, a row span and its index, and sets the grid's column
     * count by list size. Sizes 1, 2, 3, 4, 6 and 9 use 1x1 cells in 1, 2, 3, 2, 3 and 3 columns;
     * for example, 6 images form 2 rows of 3. Sizes 5, 7 and 8 mix spans. Any other size leaves
     * the spans and the grid's previous column count unchanged.
     */
    private void setGridPosData(List<DiaryItemAttach> dataList, MyAsymmetricGridView gridview) {

        if (dataList.size() == 4) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(2);
        } else if (dataList.size() == 1) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(1);
        } else if (dataList.size() == 2) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(2);
        } else if( dataList.size() == 3) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(3);
        } else if( dataList.size() == 5) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);

                // For 5 images in 4 columns, items 1 and 2 are 2 wide by 1 tall and the other
                // three are 2 by 2. The areas add up to 2+2+4+4+4 = 16 cells, which is 4 columns
                // by 4 rows.
                if ( ( i == 1) || (i == 2)) {
                    diaryItemAttach.setColumnSpan(2);
                    diaryItemAttach.setRowSpan(1);
                    diaryItemAttach.setPosition(i);
                } else {
                    diaryItemAttach.setColumnSpan(2);
                    diaryItemAttach.setRowSpan(2);
                    diaryItemAttach.setPosition(i);
                }

            }

            gridview.setRequestedColumnCount(4);
        }  else if( dataList.size() == 6) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(3);
        } else if( dataList.size() == 7) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);

                // For 7 images in 6 columns, item 0 is 4x2, items 1 and 2 are 2x1, and items 3 to
                // 6 are 3x2. The areas add up to 8+2+2+4*6 = 36 cells, which is 6 by 6.
                if ( i == 0 ) {
                    diaryItemAttach.setColumnSpan(4);
                    diaryItemAttach.setRowSpan(2);
                    diaryItemAttach.setPosition(i);
                } else if ( ( i == 1) || (i == 2)) {
                    diaryItemAttach.setColumnSpan(2);
                    diaryItemAttach.setRowSpan(1);
                    diaryItemAttach.setPosition(i);
                } else {
                    diaryItemAttach.setColumnSpan(3);
                    diaryItemAttach.setRowSpan(2);
                    diaryItemAttach.setPosition(i);
                }

            }

            gridview.setRequestedColumnCount(6);
        } else if( dataList.size() == 8) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);

                // For 8 images in 4 columns, item 0 is 3x3 and the other seven are 1x1, which
                // gives 9+7 = 16 cells, or 4 by 4. The two branches after this one set the same
                // spans.
                if ( i == 0 ) {
                    diaryItemAttach.setColumnSpan(3);
                    diaryItemAttach.setRowSpan(3);
                    diaryItemAttach.setPosition(i);
                } else if ( ( i == 1) || (i == 2) || (i == 3)) {
                    diaryItemAttach.setColumnSpan(1);
                    diaryItemAttach.setRowSpan(1);
                    diaryItemAttach.setPosition(i);
                } else {
                    diaryItemAttach.setColumnSpan(1);
                    diaryItemAttach.setRowSpan(1);
                    diaryItemAttach.setPosition(i);
                }

            }

            gridview.setRequestedColumnCount(4);
        } else if( dataList.size() == 9) {
            for (int i = 0; i < dataList.size(); i++) {
                DiaryItemAttach diaryItemAttach = dataList.get(i);
                diaryItemAttach.setColumnSpan(1);
                diaryItemAttach.setRowSpan(1);
                diaryItemAttach.setPosition(i);
            }

            gridview.setRequestedColumnCount(3);
        }
    }
}
