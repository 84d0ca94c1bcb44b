/*
 * Opens a screen that lists service items: it reads a tag id, a type id and a hospital id from the
 * launching Intent, builds a white status bar and a titled header with a back button, and hosts
 * one ItemListByItemTypeFragment that receives those three ids as its arguments.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.mvp.fragment.ItemListByItemTypeFragment;
import com.valrario.android.util.StatusBarUtil;

public class ItemListActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    private String mTagId;
    private String mTypeId;
    private String mHospitalId;
    private ItemListByItemTypeFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any of these extras may be absent, in which case the field is null and null is forwarded
        // to the fragment unchanged.
        mTagId = getIntent().getStringExtra("tagId");
        mTypeId = getIntent().getStringExtra("typeId");
        mHospitalId = getIntent().getStringExtra("hospitalId");
        setContentView(R.layout.activity_itemlist);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Binding must follow setContentView, since the bound header views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText("服务项目列表");
        mFragment = new ItemListByItemTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", mTagId);
        // The type id is passed under the key "itemTypeId", not "typeId", and the drop-down is
        // switched off for this screen.
        bundle.putString("itemTypeId", mTypeId);
        bundle.putBoolean("showDropDown", false);
        bundle.putString("hospitalId", mHospitalId);
        mFragment.setArguments(bundle);
        // Using replace keeps at most one fragment in the container, so a fragment restored after
        // recreation is swapped out rather than stacked under the new one; committing with state
        // loss allowed avoids an exception if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment)
                .commitAllowingStateLoss();
    }
}
