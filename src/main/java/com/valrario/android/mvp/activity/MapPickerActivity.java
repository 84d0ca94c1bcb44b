/*
 * Inflates the location-picker layout on top of BaseActivity's swipe-back setup and runs
 * ButterKnife.bind on the activity.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrario.android.R;

/** 选择位置: the title bar of the location picker. */
public class MapPickerActivity extends BaseActivity {

    RelativeLayout mTitleLayout;
    LinearLayout mBack;
    TextView mTitle;
    TextView mSendPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);
        // Binding comes after setContentView, since views are looked up in the inflated content.
        ButterKnife.bind(this);
    }
}
