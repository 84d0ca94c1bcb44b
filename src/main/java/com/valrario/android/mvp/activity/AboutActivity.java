/*
 * Screen showing the app's version: it sets the layout, gives the status bar a white color with
 * the dark theme flag, binds views, then fills the title and version text and makes the title's
 * left area act as back.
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
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.StatusBarUtil;

/**
 *note:关于
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.version)
    TextView mVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Binding must follow setContentView, since the views are found in the inflated layout,
        // and precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText("关 于");
        mVersion.setText("版本号:"+ AppUtil.getVersionName());
    }
}
