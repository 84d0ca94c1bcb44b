package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20-J22, J25: an item's detail page, its comments, directions and red packets. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailNewActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    static ItemDetailNewActivity open(String itemId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemDetailNewActivity.class).putExtra("itemId", itemId);
        ItemDetailNewActivity a = Robolectric.buildActivity(ItemDetailNewActivity.class, i).setup().get();
        Run.until(() -> a.mViewPager.getAdapter() != null || a.isFinishing());
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void itemPageShowsItemHospitalAndLatestComment() {
        ItemDetailNewActivity a = open("i1");
        Run.until(() -> a.findViewById(R.id.itemcommentlayout).isShown());
        assertEquals("韩式双眼皮", text(a.findViewById(R.id.item_detail_total_layout), R.id.item_name));
        assertEquals("3000/次", text(a.findViewById(R.id.item_detail_total_layout), R.id.item_discount));
        assertEquals("广州美丽医院", text(a.findViewById(R.id.item_detail_total_layout), R.id.hospital_name));
        assertEquals("医生很专业", text(a.findViewById(R.id.item_detail_total_layout), R.id.comment_content));

        a.findViewById(R.id.hospital_layout).performClick();
        assertEquals("h1", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
        a.findViewById(R.id.ll_pull_up).performClick();
        Run.idle(1000);
        assertTrue(a.mTitle.isShown());
        a.findViewById(R.id.view_all_comment).performClick();
        assertEquals(2, a.mViewPager.getCurrentItem());
    }

    @Test
    public void offlineItemCloses() {
        ItemDetailNewActivity a = open("i6");
        assertEquals("抱歉,项目已下线，请查看其它项目吧", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
