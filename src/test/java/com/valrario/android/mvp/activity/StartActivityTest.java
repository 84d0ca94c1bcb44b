/*
 * Covers the splash screen's first-run privacy notice and its ad. On a fresh store the notice
 * blocks any navigation until it is accepted; accepting starts the item type guide and stores a
 * flag. laterRunWithAd() presets both first-run flags and stores an image ad with a file on disk,
 * so that the end time passed in decides the path. An unexpired ad shows a countdown before main
 * starts; an expired one leads straight to main with the countdown hidden.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.AD;
import com.valrario.android.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The splash with its privacy notice and its ad. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void firstRunShowsPrivacyNoticeThenGuide() {
        Robolectric.buildActivity(StartActivity.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("个人信息保护指引", shadowOf(notice).getTitle().toString());
        // Three seconds pass with the notice unanswered, and nothing may be started in that time.
        Run.idle(3000);
        assertTrue(Run.started().isEmpty());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(600);
        assertNotNull(Run.started(ItemTypeSelectActivity.class));
        // Accepting stores show_canceal_dialog as 1, the same value laterRunWithAd sets to skip
        // the notice.
        assertEquals(1, Run.sp("imei666_android_sp").getInt("show_canceal_dialog", 0));
    }

    @Test
    public void currentAdIsShownThenMainScreen() throws Exception {
        // An end time far in the future keeps the ad current.
        laterRunWithAd("2099-12-31 23:59:59");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Run.idle(1000);
        assertEquals(View.VISIBLE, start.findViewById(R.id.count_down_time).getVisibility());
        // After one second the countdown is visible and main has not started yet; after three more
        // seconds it has.
        assertTrue(Run.started().isEmpty());

        Run.idle(3000);
        assertNotNull(Run.started(NewMainActivity.class));
    }

    @Test
    public void expiredAdGoesStraightOn() throws Exception {
        // An end time already past, so the ad is skipped.
        laterRunWithAd("2024-01-31 23:59:59");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Run.idle(1000);
        assertNotNull(Run.started(NewMainActivity.class));
        assertEquals(View.GONE, start.findViewById(R.id.count_down_time).getVisibility());
    }

    /** Privacy notice answered and guide seen on an earlier run; an image ad stored with its file downloaded. */
    private static void laterRunWithAd(String endTime) throws Exception {
        // The guide flag key includes the app version, so it only counts as seen for the version
        // under test.
        Run.sp("imei666_android_sp").edit().putInt("show_canceal_dialog", 1)
                .putBoolean("showed_itemtype_select_guide_" + AppUtil.getVersion(), true).commit();
        // The ad is parsed from a JSON literal with fastjson into AD and saved in the app
        // database.
        DBUtil.getInstance(MyApplication.getInstace()).saveAD(JSON.parseObject("{id:'a1',type:'1',showTime:'3',title:'开屏',"
                + "url:'https://cdn.shop-app.example/img/splash.png',jumpUrl:'https://cdn.shop.example/abouthtml/conceal.html',"
                + "startTime:'2024-01-01 00:00:00',endTime:'" + endTime + "',modifyTime:'1'}", AD.class));
        // The file name matches the last segment of the ad's image URL, and it sits in a folder
        // named after the package in external storage; three bytes are enough content here.
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtil.getPackageName());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "splash.png"))) {
            out.write(new byte[]{1, 2, 3});
        }
    }
}
