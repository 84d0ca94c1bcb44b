package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.service.LocationService;
import com.valrario.android.util.StatusBarUtil;
import com.yanzhenjie.permission.runtime.Permission;

import es.dmoral.toasty.Toasty;

/**
 * 选择位置: locates the device and sends that position back to the caller (RESULT_OK with
 * "latitude", "longitude" as doubles and "city").
 */
public class MapPickerActivity extends BaseActivity {

    RelativeLayout mTitleLayout;
    LinearLayout mBack;
    TextView mTitle;
    TextView mSendPos;

    private LocationService locationService;
    private BDLocation mLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        initView();
        requestGPSPermission();
    }

    private void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText("正在定位...");
        mSendPos.setText("发送");
        mSendPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocation == null) {
                    Toasty.info(MapPickerActivity.this, "正在定位，请稍候", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("latitude", mLocation.getLatitude());
                data.putExtra("longitude", mLocation.getLongitude());
                data.putExtra("city", mLocation.getCity());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // As in CitySelectActivity, no fix or loc type 167 means locating failed.
            if (bdLocation == null || bdLocation.getLocType() == 167) {
                mTitle.setText("定位失败");
                return;
            }
            locationService.stop();
            mLocation = bdLocation;
            mTitle.setText(bdLocation.getCity());
        }
    };

    private void requestGPSPermission() {
        requestPermission(new Runnable() {
            @Override
            public void run() {
                locationService = MyApplication.getInstace().locationService;
                locationService.registerListener(mListener);
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                locationService.start();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Toasty.info(MapPickerActivity.this, "为了方便您的使用，请到手机设置中赋予APP GPS定位权限", Toast.LENGTH_SHORT).show();
            }
        }, Permission.Group.LOCATION);
    }

    @Override
    protected void onDestroy() {
        if (locationService != null) {
            locationService.stop();
        }
        super.onDestroy();
    }
}
