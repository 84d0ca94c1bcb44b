package com.valrario.android.util;

import com.baidu.location.BDLocation;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.valrario.android.MyApplication;

import java.util.List;

/**
 * The current city and the last location fix. Both are written to SP file "imei666_android_sp"
 * (cityId/cityName, longitude/latitude), which HttpPostTask sends as headers; the city is restored
 * from there, and is 全国 ("000000") until one has been chosen.
 */
public class CityController {

    private static final String SP_FILE = "imei666_android_sp";

    private static CityController instance;

    private CityInfoBean mCityInfoBean;
    private BDLocation mBdLocation;

    private CityController() {
        String id = (String) SPUtils.get(MyApplication.getInstace(), "cityId", "", SP_FILE);
        String name = (String) SPUtils.get(MyApplication.getInstace(), "cityName", "", SP_FILE);
        mCityInfoBean = new CityInfoBean();
        if (id.length() == 0) {
            mCityInfoBean.setId("000000");
            mCityInfoBean.setName("全国");
        } else {
            mCityInfoBean.setId(id);
            mCityInfoBean.setName(name);
        }
    }

    public static synchronized CityController getInstance() {
        if (instance == null) {
            instance = new CityController();
        }
        return instance;
    }

    public CityInfoBean getCityInfoBean() {
        return mCityInfoBean;
    }

    public void setCityInfoBean(CityInfoBean cityInfoBean) {
        mCityInfoBean = cityInfoBean;
        SPUtils.put(MyApplication.getInstace(), "cityId", cityInfoBean.getId(), SP_FILE);
        SPUtils.put(MyApplication.getInstace(), "cityName", cityInfoBean.getName(), SP_FILE);
    }

    public BDLocation getBdLocation() {
        return mBdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        mBdLocation = bdLocation;
        SPUtils.put(MyApplication.getInstace(), "longitude", String.valueOf(bdLocation.getLongitude()), SP_FILE);
        SPUtils.put(MyApplication.getInstace(), "latitude", String.valueOf(bdLocation.getLatitude()), SP_FILE);
    }

    /**
     * The city of the loaded city list with this name ("杭州" and "杭州市" match each other); null if unknown.
     */
    public CityInfoBean getCityBeanByCityName(String cityName) {
        if (cityName == null) {
            return null;
        }
        String wanted = trimShi(cityName);
        List<CityInfoBean> cities = CityListLoader.getInstance().getCityListData();
        for (CityInfoBean city : cities) {
            if (city.getName() != null && trimShi(city.getName()).equals(wanted)) {
                return city;
            }
        }
        return null;
    }

    private static String trimShi(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
