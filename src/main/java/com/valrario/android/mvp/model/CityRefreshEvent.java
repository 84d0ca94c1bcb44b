/*
 * Plain holder, not Serializable, that carries a city-list bean together with a flag that stays
 * false until set; the accessor names keep the fields' m prefix.
 */
package com.valrario.android.mvp.model;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

public class CityRefreshEvent {

    private CityInfoBean mCurCity;
    private boolean mForceRefresh;

    public CityInfoBean getmCurCity() {
        return mCurCity;
    }

    public void setmCurCity(CityInfoBean mCurCity) {
        this.mCurCity = mCurCity;
    }

    public boolean ismForceRefresh() {
        return mForceRefresh;
    }

    public void setmForceRefresh(boolean mForceRefresh) {
        this.mForceRefresh = mForceRefresh;
    }
}
