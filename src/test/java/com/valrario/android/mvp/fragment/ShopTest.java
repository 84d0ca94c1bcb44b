package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.ItemListActivity;
import com.valrario.android.mvp.activity.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J18, J19: the shop tab's recommendation page and its category lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Run.fresh();
        Run.freshCity();
    }

    private static NewMainActivity shop() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        Run.idle(100);
        return main;
    }

    @Test
    public void recommendationPageOpensCategoriesAndSpecialSells() {
        ItemFragment shop = (ItemFragment) shop().getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getName());
        RecyclerView list = Run.until(() -> {
            for (Fragment f : shop.getChildFragmentManager().getFragments()) {
                if (f instanceof ItemRecommandFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.paging_list_view);
                    return rv.getAdapter().getItemCount() == 4 ? rv : null;
                }
            }
            return null;
        });
        Run.idle(100);
        RecyclerView types = Run.row(list, 0).findViewById(R.id.itemtype_recyclerview);
        Run.until(() -> types.getChildCount() == 3);
        assertEquals("眼部", ((TextView) types.getChildAt(0).findViewById(R.id.name)).getText().toString());
        types.getChildAt(0).findViewById(R.id.total_layout).performClick();
        assertEquals("t1", Run.started(ItemListActivity.class).getStringExtra("typeId"));

        list.scrollToPosition(1);
        View first = Run.row(list, 1);
        assertEquals("韩式双眼皮", ((TextView) first.findViewById(R.id.tv_describe)).getText().toString());
        first.findViewById(R.id.totalLayout).performClick();
        assertEquals("i1", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
        list.scrollToPosition(2);
        Run.row(list, 2).findViewById(R.id.totalLayout).performClick();
        assertEquals("h2", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
    }

    @Test
    public void categoryListSortsFiltersAndOpensItem() {
        Run.storeItemTypes("t1", "t2", "t3");
        ItemFragment shop = (ItemFragment) shop().getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getName());
        ((ViewPager) shop.getView().findViewById(R.id.itemViewPager)).setCurrentItem(1);
        Run.idle(100);
        View page = shop.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.paging_list_view);
        Run.until(() -> names(list).equals("韩式双眼皮,开眼角"));

        text(page, "距离近").performClick();
        ((View) text(page, "价格低").getParent()).performClick();
        Run.until(() -> names(list).equals("开眼角,韩式双眼皮"));

        text(page, "分类筛选").performClick();
        text(page, "双眼皮").performClick();
        text(page, "分类筛选").performClick(); // closed without OK: the choice is dropped
        text(page, "分类筛选").performClick();
        assertTrue(text(page, "双眼皮").isSelected());
        text(page, "双眼皮").performClick();
        page.findViewById(R.id.ok).performClick();
        Run.until(() -> names(list).equals("开眼角"));

        list.getChildAt(0).findViewById(R.id.totallayout).performClick();
        assertEquals("i2", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
    }

    private static String names(RecyclerView list) {
        Run.idle(10);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(b.length() > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText());
        }
        return b.toString();
    }

    /** The visible view showing exactly this text. */
    static View text(View root, String text) {
        Run.idle(10);
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no view shows " + text);
    }
}
