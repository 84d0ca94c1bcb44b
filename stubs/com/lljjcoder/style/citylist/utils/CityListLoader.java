/* Stand-in for the CityPicker library (com.lljjcoder.style.citylist), which is not served: only the members this app calls. */
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the city table shipped in the app's assets and finds cities by code. */
public class CityListLoader {
    private static final String CITY_ASSET = "citypicker_cities.json";
    private static final CityListLoader INSTANCE = new CityListLoader();
    private volatile List<CityInfoBean> mCities = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public void loadCityData(Context context) {
        try {
            InputStream in = context.getAssets().open(CITY_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            mCities = JSON.parseArray(out.toString("UTF-8"), CityInfoBean.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The loaded cities (empty before loadCityData). */
    public List<CityInfoBean> getCityListData() {
        return mCities;
    }

    /** The loaded city with this code, or null. */
    public CityInfoBean getCityById(String id) {
        for (CityInfoBean city : mCities) {
            if (city.getId().equals(id)) {
                return city;
            }
        }
        return null;
    }
}
