/*
 * Robolectric tests that open the main activity on its third tab (index 2) and drive the shop it
 * shows. They check what the recommendation page and one category page display and which activity
 * each row starts, and with which extra. Each test finds the ItemFragment by its class name as
 * tag, then waits on its child fragments' lists before clicking. The Run helpers supply the
 * resets, waiting, tab switching and the record of started intents.
 */
package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

/** The shop tab's recommendation page and its category lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Run.fresh();
        Run.freshCity();
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume. The short idle
     * lets the first posted work run before the tab switch at index 2.
     */
    private static NewMainActivity shop() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        Run.tab(main, 2);
        return main;
    }

    @Test
    public void recommendationPageOpensCategoriesAndSpecialSells() {
        ItemFragment shop = (ItemFragment) shop().getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getName());
        // The lambda stops at the first ItemRecommandFragment whose view exists. It yields that
        // fragment's list only once the list holds exactly 4 rows, otherwise null, so rows 0 to 2
        // read below are already bound.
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
        // Row 0 nests its own RecyclerView of item types, whose 3 children load after the outer
        // row does.
        RecyclerView types = Run.row(list, 0).findViewById(R.id.itemtype_recyclerview);
        Run.until(() -> types.getChildCount() == 3);
        assertEquals("眼部", Run.text(types.getChildAt(0), R.id.name));
        types.getChildAt(0).findViewById(R.id.total_layout).performClick();
        assertEquals("t1", Run.started(ItemListActivity.class).getStringExtra("typeId"));

        // Row 1 is an item card and row 2 a hospital card. Both are clicked through their
        // totalLayout container rather than the row itself.
        View first = Run.row(list, 1);
        assertEquals("韩式双眼皮", Run.text(first, R.id.tv_describe));
        first.findViewById(R.id.totalLayout).performClick();
        assertEquals("i1", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
        Run.row(list, 2).findViewById(R.id.totalLayout).performClick();
        assertEquals("h2", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
    }

    @Test
    public void categoryListSortsFiltersAndOpensItem() {
        // The three item types are stored before the activity is built, so the category pages
        // exist when the shop is created.
        Run.storeItemTypes("t1", "t2", "t3");
        ItemFragment shop = (ItemFragment) shop().getSupportFragmentManager().findFragmentByTag(ItemFragment.class.getName());
        ((ViewPager) shop.getView().findViewById(R.id.itemViewPager)).setCurrentItem(1);
        Run.idle(100);
        // Pager page 1 is read as child fragment 1, so this relies on the fragment manager listing
        // pages in pager order.
        View page = shop.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.paging_list_view);
        Run.until(() -> names(list).equals("韩式双眼皮,开眼角"));

        // The sort menu opens from its label, but the price option is clicked through its parent
        // view. The two rows then swap, e.g. "韩式双眼皮,开眼角" becomes "开眼角,韩式双眼皮".
        Run.showing(page, "距离近").performClick();
        ((View) Run.showing(page, "价格低").getParent()).performClick();
        Run.until(() -> names(list).equals("开眼角,韩式双眼皮"));

        Run.showing(page, "分类筛选").performClick();
        Run.showing(page, "双眼皮").performClick();
        Run.showing(page, "分类筛选").performClick(); // closed without OK: the choice is dropped
        Run.showing(page, "分类筛选").performClick();
        assertTrue(Run.showing(page, "双眼皮").isSelected());
        Run.showing(page, "双眼皮").performClick();
        // The filter takes effect only through the ok button, after which a single row is left.
        page.findViewById(R.id.ok).performClick();
        Run.until(() -> names(list).equals("开眼角"));

        // Category rows use the id totallayout, in lower case, unlike the recommendation rows'
        // totalLayout.
        list.getChildAt(0).findViewById(R.id.totallayout).performClick();
        assertEquals("i2", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
    }

    /**
     * Only the children laid out at that moment are read, so rows scrolled off screen are missing.
     * A comma goes before a name only when something is already appended, so two rows give "a,b",
     * but an empty first name drops the following comma.
     */
    private static String names(RecyclerView list) {
        Run.idle(10);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(b.length() > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText());
        }
        return b.toString();
    }
}
