package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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

/** J18, J19: the shop tab's recommendation page and its category lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Run.fresh();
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
        RecyclerView types = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemtype_recyclerview);
        Run.until(() -> types.getChildCount() == 3);
        assertEquals("眼部", ((TextView) types.getChildAt(0).findViewById(R.id.name)).getText().toString());
        types.getChildAt(0).findViewById(R.id.total_layout).performClick();
        assertEquals("t1", Run.started(ItemListActivity.class).getStringExtra("typeId"));

        list.scrollToPosition(3);
        Run.idle(100);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertEquals("韩式双眼皮", ((TextView) first.itemView.findViewById(R.id.tv_describe)).getText().toString());
        first.itemView.findViewById(R.id.totalLayout).performClick();
        assertEquals("i1", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.totalLayout).performClick();
        assertEquals("h2", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
    }
}
