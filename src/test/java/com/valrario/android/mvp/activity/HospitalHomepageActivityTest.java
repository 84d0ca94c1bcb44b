/*
 * Robolectric tests of the hospital homepage. open builds it from a hospitalId extra and waits
 * until the view pager has an adapter or the screen is finishing. page taps a tab by its title and
 * polls the current pager fragment until its list has enough items and more than one child laid
 * out. redPackets builds on page to reach the red-packet grid in the home list's header. Tests
 * follow taps into item, doctor, category and login screens through the started Intents, and some
 * go on to build those screens from the Intents.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A hospital's homepage, its service categories and its red packets. */
@RunWith(RobolectricTestRunner.class)
public class HospitalHomepageActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static HospitalHomepageActivity open(String hospitalId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HospitalHomepageActivity.class).putExtra("hospitalId", hospitalId);
        HospitalHomepageActivity a = Robolectric.buildActivity(HospitalHomepageActivity.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The isFinishing branch lets open return for a hospital whose screen closes, as
        // offlineHospitalCloses needs.
        Run.until(() -> pager.getAdapter() != null || a.isFinishing());
        return a;
    }

    /** The list on the given tab, once it holds at least n rows and shows two. */
    private static RecyclerView page(HospitalHomepageActivity a, String tab, int list, int n) {
        Run.showing(a.findViewById(R.id.viewpagertab), tab).performClick();
        return Run.until(() -> {
            ViewPager pager = a.findViewById(R.id.viewpager);
            // The current page's fragment comes from the FragmentPagerItemAdapter. Before the
            // fragment exists or has a view, rv is null and the poll retries. The 10 ms idle each
            // round lets the list load and lay out.
            Fragment f = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
            RecyclerView rv = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(list);
            Run.idle(10);
            // Both counts are needed. getItemCount shows the data arrived, and getChildCount > 1
            // shows rows were laid out. For example, n = 4 waits for four items with at least two
            // rows on screen.
            return rv != null && rv.getAdapter().getItemCount() >= n && rv.getChildCount() > 1 ? rv : null;
        });
    }

    @Test
    public void hospitalPageShowsItemsDoctorsAndOpensThem() {
        HospitalHomepageActivity a = open("h1");
        assertEquals("广州美丽医院", Run.text(a, R.id.name));
        assertEquals("地址: 广州市天河区体育西路1号", Run.text(a, R.id.addr));

        RecyclerView home = page(a, "首页", R.id.recycler, 4);
        // The item is read from row 1 rather than row 0; position 0 is the header that redPackets
        // reads.
        assertEquals("韩式双眼皮", Run.text(Run.row(home, 1), R.id.name));
        Run.row(home, 1).findViewById(R.id.buy_btn).performClick();
        assertEquals("i1", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));

        RecyclerView doctors = page(a, "医生", R.id.paging_list_view, 2);
        assertEquals("李医生", Run.text(Run.row(doctors, 0), R.id.name));
        Run.row(doctors, 0).findViewById(R.id.totalLayout).performClick();
        assertEquals("u3", Run.started(PersonHomepageNewActivity.class).getStringExtra("userId"));

        ((ViewGroup) a.findViewById(R.id.bottomView)).getChildAt(0).performClick();
        // The first bottom button only moves the pager to page 1. The second button starts
        // TypeListActivity, as the categories test shows.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void introductionPhotosHaveAGap() {
        RecyclerView photos = page(open("h1"), "介绍", R.id.pullListView, 2);
        // The first photo gets a right decoration width of 4, read through the layout manager.
        assertEquals(4, photos.getLayoutManager().getRightDecorationWidth(photos.getChildAt(0)));
    }

    @Test
    public void introductionShowsTheHospitalsAddress() {
        RecyclerView photos = page(open("h1"), "介绍", R.id.pullListView, 2);
        // The address is looked up by its text two levels above the photo list, outside the list
        // itself.
        Run.showing((View) photos.getParent().getParent(), "地址: 广州市天河区体育西路1号");
    }

    @Test
    public void categoriesOpenTheHospitalsItemsOfATag() {
        HospitalHomepageActivity a = open("h1");
        ((ViewGroup) a.findViewById(R.id.bottomView)).getChildAt(1).performClick();
        Intent next = Run.started(TypeListActivity.class);
        assertEquals("h1", next.getStringExtra("hospitalId"));

        // A device always has a native library dir; Robolectric leaves it null and Fresco.initialize (SoLoader) needs it.
        ApplicationInfo ai = RuntimeEnvironment.getApplication().getApplicationInfo();
        ai.nativeLibraryDir = ai.dataDir + "/lib";
        TypeListActivity types = Robolectric.buildActivity(TypeListActivity.class, next).setup().get();
        ListView menu = types.findViewById(R.id.lv_menu);
        // The menu holds three categories. Clicking index 2, with position and id both 2, sets the
        // title to that category.
        Run.until(() -> menu.getChildCount() == 3);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals("皮肤", Run.text(types, R.id.tv_titile));
        ListView content = types.findViewById(R.id.lv_home);
        // setSelection(0) and a short idle bring the first content row into view before its tag
        // grid is read.
        content.setSelection(0);
        Run.idle(10);
        GridView tags = content.getChildAt(0).findViewById(R.id.gridView);
        assertEquals("双眼皮", Run.text(tags.getChildAt(0), R.id.item_home_name));
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        next = Run.started(ItemListActivity.class);
        assertEquals("tag1", next.getStringExtra("tagId"));

        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class, next).setup().get();
        RecyclerView items = list.findViewById(R.id.paging_list_view);
        Run.until(() -> items.getChildCount() > 0);
        // Exactly one item is listed under tag1.
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("韩式双眼皮", Run.text(items.getChildAt(0), R.id.item_name));
    }

    @Test
    public void redPacketNeedsLoginThenIsClaimedOnce() {
        Run.freshStore();
        GridView grid = redPackets(open("h2"));
        // This first tap comes before Run.mainAsU4, and it starts the login screen instead of
        // claiming the packet.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNotNull(Run.started(NewLoginActivity.class));

        Run.mainAsU4();
        // After mainAsU4 the grid is reached again on a new homepage. A claim shows the success
        // toast and turns the packet's background netease_gray. A second tap on the same packet is
        // refused with the already-claimed toast.
        grid = redPackets(open("h2"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Run.until(() -> "恭喜你，红包领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Run.idle(10);
        assertEquals(grid.getResources().getColor(R.color.netease_gray),
                ((ColorDrawable) grid.getChildAt(0).findViewById(R.id.redpacket_layout).getBackground()).getColor());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("你已领取过该红包~", ShadowToast.getTextOfLatestToast());
    }

    private static GridView redPackets(HospitalHomepageActivity a) {
        RecyclerView home = page(a, "首页", R.id.recycler, 2);
        GridView grid = Run.until(() -> {
            home.scrollToPosition(0); // the header with the red packets can sit above the first row
            Run.idle(10);
            RecyclerView.ViewHolder header = home.findViewHolderForAdapterPosition(0);
            // The header's holder exists only while position 0 is attached. Until it is, and its
            // grid has rows, the poll returns null and retries.
            GridView g = header == null ? null : (GridView) header.itemView.findViewById(R.id.hospital_redpacket_gridview);
            return g != null && g.getChildCount() > 0 ? g : null;
        });
        assertEquals("满500减50", Run.text(grid.getChildAt(0), R.id.description));
        return grid;
    }

    @Test
    public void offlineHospitalCloses() {
        HospitalHomepageActivity a = open("h3");
        // An offline hospital is reported by toast, and the screen finishes; open returns through
        // its isFinishing branch.
        assertEquals("抱歉,医院已下线，请查看其它医院吧", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
