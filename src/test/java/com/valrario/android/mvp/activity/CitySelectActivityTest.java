/*
 * Exercises the shop city on the main screen's third tab, which is either chosen by hand in
 * CitySelectActivity or filled from a location reading. The reading comes from the
 * standin.location system property as latitude, longitude and city name, and location permissions
 * are granted so the app may use it. Results from the city screen are handed back to the main
 * screen by hand. The last test checks that a destroyed city screen ignores later readings.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.ItemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shop's city, chosen by hand or taken from the location fix. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
        Run.freshCity();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this keeps a reading from leaking into later
        // tests.
        System.clearProperty("standin.location");
    }

    private static NewMainActivity launch() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // 100 ms of looper time lets the main screen's posted start-up work run.
        Run.idle(100);
        return main;
    }

    private static TextView shopCity(NewMainActivity main) {
        // Tab index 2 is the shop tab; the city label sits in its ItemFragment, found with the
        // class name as the tag.
        Run.tab(main, 2);
        return main.getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getName()).getView().findViewById(R.id.city);
    }

    @Test
    public void chosenCityBecomesShopCity() {
        NewMainActivity main = launch();
        TextView city = shopCity(main);
        assertEquals("全国", city.getText().toString());
        ((android.view.View) city.getParent()).performClick();
        Intent open = Run.started(CitySelectActivity.class);
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class, open).setup().get();
        RecyclerView list = select.findViewById(R.id.paging_list_view);
        // Four rows are expected: row 0 is the location header, which reads 定位中... while no
        // reading exists.
        Run.until(() -> list.getChildCount() == 4);
        assertEquals("定位中...", Run.text(list.getChildAt(0), R.id.addr));
        // Row 2 is 上海; choosing it finishes the screen with a result.
        list.getChildAt(2).performClick();
        assertTrue(select.isFinishing());

        // Robolectric does not carry results between activities, so the city screen's result
        // intent is delivered to the main screen by hand.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Run.idle(100);
        assertEquals("上海", city.getText().toString());
        // The chosen city's code, 310100, is stored under cityId in imei666_android_sp.
        assertEquals("310100", Run.sp("imei666_android_sp").getString("cityId", ""));
    }

    @Test
    public void locatedCityIsRecommendedAtStart() {
        System.setProperty("standin.location", "22.54,114.06,深圳市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewMainActivity main = launch();
        // The city list data loads asynchronously and must exist before a located city can be
        // matched against it.
        Run.until(() -> !CityListLoader.getInstance().getCityListData().isEmpty());
        Run.idle(600);
        TextView city = shopCity(main);
        Run.until(() -> "深圳".equals(city.getText().toString()));
        // From 22.54,114.06,深圳市 the city resolves to 深圳 with code 440300, and the second number,
        // 114.06, is stored as the longitude.
        assertEquals("440300", Run.sp("imei666_android_sp").getString("cityId", ""));
        assertEquals("114.06", Run.sp("imei666_android_sp").getString("longitude", ""));
    }

    @Test
    public void closedScreenTakesNoMoreFixes() {
        System.setProperty("standin.location", "22.54,114.06,深圳市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        launch();
        Run.until(() -> !CityListLoader.getInstance().getCityListData().isEmpty());
        ActivityController<CitySelectActivity> select = Robolectric.buildActivity(CitySelectActivity.class).setup();
        RecyclerView list = select.get().findViewById(R.id.paging_list_view);
        Run.until(() -> list.getChildCount() > 1);
        Run.idle(600);
        // The header shows the full located name, 深圳市, once the reading arrives.
        Run.until(() -> "深圳市".equals(Run.text(list.getChildAt(0), R.id.addr)));
        // Destroying the screen must detach it from the location service.
        select.pause().stop().destroy();

        System.setProperty("standin.location", "31.23,121.47,上海市");
        // A new reading for 上海 arrives while no city screen exists.
        MyApplication.getInstace().locationService.start();
        Run.idle(700);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The dead list no longer lays out, so a fresh header holder is bound at position 0 to
        // read the adapter's current data, which must still be 深圳市.
        RecyclerView.ViewHolder header = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("深圳市", Run.text(header.itemView, R.id.addr));
    }
}
