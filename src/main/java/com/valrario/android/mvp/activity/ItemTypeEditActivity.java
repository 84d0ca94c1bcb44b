/*
 * Lets the user choose and order which item types they keep. It fetches every type from the
 * server, splits them against the types stored in the local database into a "mine" grid and an
 * "add" grid, and lets taps move types between the grids while an edit mode adds delete icons and
 * drag-to-reorder. Both adapters share the activity's two lists, so each move mutates a list and
 * then notifies the matching adapter. The mine list is written back to the database when edit mode
 * ends or the activity pauses, and on leaving, the result Intent reports whether the kept ids
 * differ from those loaded.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.ItemTypeEditAddAdapter;
import com.valrario.android.adapter.ItemTypeEditMineAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ItemTypeEditActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    /**
     * Created in initMineType and handed to the mine adapter whenever drag is enabled.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Backs the mine adapter and is the list saved to the database; its order is the on-screen
     * order.
     */
    private ArrayList<ItemTypeDTO> mMineTypeList = new ArrayList<>();
    /**
     * Backs the add adapter: server types not found among the stored ones, plus any removed from
     * the mine grid.
     */
    private ArrayList<ItemTypeDTO> mADDTypeList = new ArrayList<>();
    @BindView(R.id.rv_toutioa_one_add)
    RecyclerView mAddRecyclerView;
    @BindView(R.id.rv_toutioa_one_my)
    RecyclerView mMineRecyclerView;
    @BindView(R.id.tv_toutiao_one_edit)
    TextView mEdit;
    @BindView(R.id.tv_toutiao_one_my)
    TextView mMine;
    @BindView(R.id.tv_toutiao_one_complete)
    TextView mComplete;
    /**
     * True while delete icons and drag are on; mine-grid taps only move items while this is set,
     * and back first leaves this mode.
     */
    boolean isEdit = false;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    private ItemTypeEditAddAdapter mAddAdapter;
    private ItemTypeEditMineAdapter mMineAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemtype_edit);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        mTitle.setText("分类编辑");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The grids are built only after the request finishes, in handleData, so views and
        // adapters do not exist until then.
        requestTypeList();
    }

    private void initView() {
        initMineType();
        initAddType();
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setVisibility(View.GONE);
                mComplete.setVisibility(View.VISIBLE);
                mMine.setText("拖拽可以排序");
                mMineAdapter.showDeleteIcon(true);
                // Drag is enabled here with the helper attached in initMineType and disabled again
                // in the complete handler.
                mMineAdapter.enableDragItem(itemTouchHelper);
                isEdit = true;
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = false;
                mEdit.setVisibility(View.VISIBLE);
                mComplete.setVisibility(View.GONE);
                mMine.setText("点击进入频道");
                mMineAdapter.showDeleteIcon(false);
                mMineAdapter.disableDragItem();
                // Leaving edit mode persists the current mine list, including its order.
                saveData();
            }
        });
    }

    private void initMineType() {
        // Both grids use four columns.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mMineRecyclerView.setLayoutManager(manager);
        mMineAdapter = new ItemTypeEditMineAdapter(R.layout.item_itemtype_edit_mine, mMineTypeList);
        mMineRecyclerView.setAdapter(mMineAdapter);
        // The callback works on the mine adapter, so only mine-grid items can be dragged.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mMineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mMineRecyclerView);
        mMineAdapter.setOnItemDragListener(onItemDragListener);
        mMineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEdit) {
                    if (position >= 0) {
                        // At least one type must stay: with a single item left, the tap shows a
                        // message and changes nothing.
                        if (mMineTypeList.size() <= 1) {
                            Toasty.info(ItemTypeEditActivity.this, "最少保留一个分类", Toast.LENGTH_SHORT, true).show();
                            return;
                        }
                        // A removed type goes to the front of the add grid; the add insert is
                        // notified before the mine removal, and the item is read before removal so
                        // position still refers to it.
                        mADDTypeList.add(0, mMineTypeList.get(position));
                        mAddAdapter.notifyItemInserted(0);
                        mMineTypeList.remove(position);
                        mMineAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });

        mMineAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters edit mode exactly as the edit button does but does not save;
                // returning true consumes the press so no click follows.
                if (position >= 0) {
                    isEdit = true;
                    mEdit.setVisibility(View.GONE);
                    mComplete.setVisibility(View.VISIBLE);
                    mMine.setText("拖拽可以排序");
                    mMineAdapter.showDeleteIcon(true);
                    mMineAdapter.enableDragItem(itemTouchHelper);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty mine list is never saved on pause, so the stored types are not cleared when
        // nothing has been loaded.
        if (mMineTypeList != null && mMineTypeList.size() > 0) {
            saveData();
        }
    }

    /**
     * Replaces the stored types and tags wholesale with the current mine list. Each type's
     * sortOrder (loadItemTypes' order) is its on-screen position.
     */
    private void saveData() {
        DBUtil.getInstance(MyApplication.getInstace()).clearItemType();
        DBUtil.getInstance(MyApplication.getInstace()).clearTagInfo();
        List<TagInfoDTO> tagList = new ArrayList<>();
        for (ItemTypeDTO itemTypeDTO : mMineTypeList) {
            // Each type is attached to the DAO session before its tag list is read below.
            itemTypeDTO.__setDaoSession(DBUtil.getInstance(this).getDaoSession());
            // For a list [A, B, C], indexOf gives sortOrder 0, 1 and 2, matching the grid order.
            itemTypeDTO.setSortOrder(mMineTypeList.indexOf(itemTypeDTO));
            if (itemTypeDTO.getTagList() != null && itemTypeDTO.getTagList().size() > 0) {
                tagList.addAll(itemTypeDTO.getTagList());
            }
        }
        // Tags are gathered from every kept type with a non-empty tag list and saved in one batch,
        // then the types themselves.
        DBUtil.getInstance(MyApplication.getInstace()).saveTagList(tagList);
        DBUtil.getInstance(MyApplication.getInstace()).saveItemType(mMineTypeList);
    }

    /**
     * Only the start of a drag is logged; moving and ending do nothing here.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.e(TAG, "onItemDragStart: " + pos);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };

    /**
     * 比较两个List中的元素是否都是一样的
     */
    public boolean equals(List<String> sourceList, List<String> targetList) {
        // The same list instance, including two nulls, counts as equal without further checks.
        if (sourceList == targetList) {
            return true;
        }
        // A null list or element throws inside this block and is reported as unequal.
        try {
            if (sourceList.size() != targetList.size()) {
                return false;
            }
            // j counts down from the size while i counts up, so every index is compared once: for
            // sizes of 2, the pairs checked are 0 and 1.
            for (int i = 0, j = sourceList.size(); j-- != 0; i++) {
                if (!sourceList.get(i).equals(targetList.get(i))) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Ids of the mine list as first loaded, in order, compared on back to detect a change.
     */
    private List<String> mFirstIdList = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // In edit mode, back only performs the complete action, which saves and leaves edit mode;
        // a second back then closes the screen.
        if (isEdit) {
            mComplete.performClick();
            return;
        }
        List<String> idList = new ArrayList<>();
        for (ItemTypeDTO itemTypeDTO : mMineTypeList) {
            idList.add(itemTypeDTO.getId());
        }
        // Order matters: loaded [a, b] and now [b, a] give changed = true.
        boolean changed = !equals(idList, mFirstIdList);

        Intent intent = new Intent();
        intent.putExtra("changed", changed);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    private void initAddType() {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mAddRecyclerView.setLayoutManager(manager);
        mAddAdapter = new ItemTypeEditAddAdapter(R.layout.item_itemtype_edit_add, mADDTypeList);
        mAddRecyclerView.setAdapter(mAddAdapter);
        mAddRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAddAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A chosen type is appended to the end of the mine grid, then removed from the add
                // grid at the tapped position.
                mMineTypeList.add(mADDTypeList.get(position));
                mMineAdapter.notifyItemInserted(mMineTypeList.size() - 1);
                mADDTypeList.remove(position);
                mAddAdapter.notifyItemRemoved(position);
            }
        });
    }

    /**
     * Starts empty and is replaced only by a successful response, so on an error or non-zero code
     * handleData sees an empty list.
     */
    private List<ItemTypeDTO> mTypeList = new LinkedList<>();

    private void requestTypeList() {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", "");
        map.put("page", "1");
        // Asks for Integer.MAX_VALUE items in page 1 so the whole list arrives in one response.
        map.put("count", Integer.MAX_VALUE + "");
        showLoading();
        new HttpPostTask().doPost("https://app.example/front/itemtype/listByGroupId", map
                , new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        Log.i(TAG, "error = " + e.getMessage());
                        handleData();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        // A non-"0" msgCode skips parsing; handleData then runs with the list
                        // still empty and closes the screen.
                        JSONObject data = JSONObject.parseObject(response);
                        String msgCode = data.getString("msgCode");
                        if (!msgCode.equals("0")) {
                            handleData();
                            return;
                        }
                        String datas = data.getString("datas");
                        Log.i(TAG, "datas = " + datas);
                        mTypeList = JSON.parseArray(data.getString("datas"), ItemTypeDTO.class);
                        handleData();
                    }
                }, this);
    }

    private void handleData() {
        // With no server types a message is shown and the activity finishes before any grid is
        // built.
        if (mTypeList == null || mTypeList.size() == 0) {
            Toasty.info(this, "抱歉,数据异常.请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
            return;
        }
        List<ItemTypeDTO> localTypeList = DBUtil.getInstance(MyApplication.getInstace()).loadItemTypes();
        // When no types are stored locally, both lists stay empty and the grids are built with
        // nothing in them.
        if (localTypeList != null && localTypeList.size() > 0) {
            List<String> localTypeIdList = new ArrayList<>();
            for (ItemTypeDTO itemTypeDTO : localTypeList) {
                localTypeIdList.add(itemTypeDTO.getId());
            }
            // The stored order decides the mine grid, and the server's order decides the add grid.
            for (String localId : localTypeIdList) {
                for (ItemTypeDTO itemTypeDTO : mTypeList) {
                    // Stored ids missing from the server response are dropped, and the break keeps
                    // each stored id to at most one match.
                    if (localId != null && localId.equals(itemTypeDTO.getId())) {
                        mMineTypeList.add(itemTypeDTO);
                        mFirstIdList.add(itemTypeDTO.getId());
                        break;
                    }
                }
            }
            for (ItemTypeDTO itemTypeDTO : mTypeList) {
                // Matching is by id only; server types whose id is stored are already in the mine
                // list.
                if (!localTypeIdList.contains(itemTypeDTO.getId())) {
                    mADDTypeList.add(itemTypeDTO);
                }
            }
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this activity, so no response arrives after
        // it is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
