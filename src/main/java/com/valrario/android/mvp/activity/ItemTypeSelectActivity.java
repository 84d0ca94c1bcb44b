/*
 * Lets the user pick item types of interest from a grid built from a bundled JSON asset, then
 * stores the chosen types and their tags in the local database and opens the main screen. onCreate
 * wipes the stored types and tags, and then parseDatas either leaves for the main screen at once
 * or calls initView. The adapter's select and unselect callbacks keep mSelectData and
 * mSelectIdList in step. The confirm button checks the selection and then calls saveInterest.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.TagListAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.FileUtil;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ItemTypeSelectActivity extends BaseActivity {
    @BindView(R.id.tagRecycler)
    RecyclerView mTagFlowLayout;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    private TagListAdapter mAdapter;
    private List<ItemTypeDTO> mDatas;
    /**
     * Selected item types keyed by id. The LinkedHashMap keeps ids in the order they were first
     * selected, and selecting an id again replaces its tag list without moving it.
     */
    private HashMap<String, List<TagInfoDTO>> mSelectData = new LinkedHashMap<>();
    /**
     * Ordered copy of the keys of mSelectData. handleSelectData rebuilds it, and the adapter
     * receives it so it can mark selected cells.
     */
    private List<String> mSelectIdList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemtype_select);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);

        // Both tables are emptied before the list is shown, so leaving this screen without
        // confirming leaves no types or tags saved by it.
        DBUtil.getInstance(this).clearItemType();
        DBUtil.getInstance(this).clearTagInfo();
        parseDatas();
        requestStatePermission();
    }


    /**
     * Rebuilds the id list from scratch in map order. Clearing it first keeps ids of unselected
     * types from staying in the list.
     */
    private void handleSelectData() {
        mSelectIdList.clear();
        for (String id : mSelectData.keySet()) {
            mSelectIdList.add(id);
        }

    }

    private void requestStatePermission() {
        requestPermission(null, null, "android.permission.READ_PHONE_STATE");
    }

    /**
     * If the asset is empty, or parsing gives null or no entries, this screen is skipped: it opens
     * NewMainActivity and finishes without calling initView.
     */
    private void parseDatas() {
        String json = FileUtil.readAssets(this, "itemtype.json");
        if (TextUtils.isEmpty(json)) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            this.finish();
            return;
        }
        mDatas = JSONObject.parseArray(json, ItemTypeDTO.class);

        if (mDatas == null || mDatas.size() == 0) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            this.finish();
            return;
        }
        initView();
    }


    private void initView() {
        mAdapter = new TagListAdapter(this, mDatas);
        mAdapter.setClickLitener(new TagListAdapter.OnItemClickLitener() {
            @Override
            public void onSelect(int position) {
                // The adapter position indexes mDatas directly, because the adapter was built from
                // that same list.
                ItemTypeDTO dto = mDatas.get(position);
                mSelectData.put(dto.getId(), dto.getTagList());
                handleSelectData();
                mAdapter.setmSelectIdList(mSelectIdList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUnSelect(int position) {
                ItemTypeDTO dto = mDatas.get(position);
                mSelectData.remove(dto.getId());
                handleSelectData();
                mAdapter.setmSelectIdList(mSelectIdList);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mTagFlowLayout.setLayoutManager(layoutManager);
        mTagFlowLayout.setAdapter(mAdapter);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TagInfoDTO> dtos = new LinkedList<>();
                for (String key : mSelectData.keySet()) {
                    if (mSelectData.get(key) == null || mSelectData.get(key).size() <= 0) {
                        continue;
                    }
                    dtos.addAll(mSelectData.get(key));
                }
                // The check counts selected types, not tags. One selected type whose tag list is
                // null or empty passes, even though it adds nothing to dtos.
                if (mSelectData.keySet().size() < 1) {
                    Toasty.warning(ItemTypeSelectActivity.this, "最少勾选1个感兴趣的标签").show();
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (TagInfoDTO dto : dtos) {
                    builder.append(dto.getId());
                    builder.append(",");
                }
                // Drops the trailing comma. For example, tag ids 4 and 7 build "4,7," and give
                // "4,7", while no tags give an empty string.
                String result = builder.length() == 0 ? "" : builder.toString().trim().substring(0, builder.toString().trim().length() - 1).toString();
                saveInterest();
            }
        });

    }

    /**
     * Looks up each selected id in mDatas in selection order and takes the first match. Ids with
     * no match are skipped.
     */
    private void saveInterest() {
        List<ItemTypeDTO> dtoList = new LinkedList<>();
        for (String id : mSelectData.keySet()) {
            for (ItemTypeDTO dto : mDatas) {
                if (dto.getId().equals(id)) {
                    dtoList.add(dto);
                    break;
                }
            }

        }
        // Records in the named preference file that the guide was shown for the current app
        // version.
        SPUtils.put(ItemTypeSelectActivity.this, "showed_itemtype_select_guide_" + AppUtil.getVersion(), true, "imei666_android_sp");
        List<TagInfoDTO> tagList = new ArrayList<>();
        for (ItemTypeDTO dto : dtoList) {
            // Attaches the DAO session to each DTO before its tag list is read for saving.
            dto.__setDaoSession(DBUtil.getInstance(ItemTypeSelectActivity.this).getDaoSession());
            if (dto.getTagList() != null && dto.getTagList().size() > 0) {
                tagList.addAll(dto.getTagList());
            }
        }
        // Tags are saved before the item types, and then the main screen replaces this one.
        DBUtil.getInstance(MyApplication.getInstace()).saveTagList(tagList);
        DBUtil.getInstance(MyApplication.getInstace()).saveItemType(dtoList);
        Intent intent = new Intent(ItemTypeSelectActivity.this, NewMainActivity.class);
        startActivity(intent);
        ItemTypeSelectActivity.this.finish();
    }
}
