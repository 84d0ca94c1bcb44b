/* Stand-in for the CityPicker library (com.lljjcoder.style.citylist), which is not served: only the members this app calls. */
package com.lljjcoder.style.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.List;

/** Lists the bundled cities; the tapped one is returned as a CityInfoBean under "cityinfo". */
public class CityListSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        if (CityListLoader.getInstance().getCityListData().isEmpty()) {
            CityListLoader.getInstance().loadCityData(this);
        }
        final List<CityInfoBean> cities = CityListLoader.getInstance().getCityListData();
        List<String> names = new ArrayList<>();
        for (CityInfoBean city : cities) {
            names.add(city.getName());
        }
        // The screen is a plain list of city names, with no search box or letter index of the kind
        // the library's city picker shows.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("cityinfo", cities.get(position));
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
