/*
 * Drives the first-run interest-type guide and checks both outcomes of its confirm button. With
 * nothing ticked, it only shows a toast and stays open. With types ticked, it opens the main
 * screen, whose home and shop pagers get one tab per chosen type after a fixed first tab.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.HomepageNewFragment;
import com.valrario.android.mvp.fragment.ItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first-run guide of interest types. */
@RunWith(RobolectricTestRunner.class)
public class ItemTypeSelectActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one builds the guide from the same starting state.
        Run.fresh();
    }

    @Test
    public void atLeastOneTypeMustBeChosen() {
        ItemTypeSelectActivity guide = Robolectric.buildActivity(ItemTypeSelectActivity.class).setup().get();
        Run.idle(100);
        guide.findViewById(R.id.confirm_btn).performClick();
        assertEquals("最少勾选1个感兴趣的标签", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        // No activity was launched, so the refusal happens before any navigation.
        assertTrue(Run.started().isEmpty());
    }

    @Test
    public void chosenTypesBecomeHomeAndShopTabs() {
        ItemTypeSelectActivity guide = Robolectric.buildActivity(ItemTypeSelectActivity.class).setup().get();
        Run.idle(100);
        RecyclerView types = guide.findViewById(R.id.tagRecycler);
        // Three type rows are expected. Clicking children 0 and 2 picks the first and third, which
        // the later assertions expect as 眼部 and 皮肤 in that order.
        assertEquals(3, types.getChildCount());
        types.getChildAt(0).performClick();
        Run.idle(100);
        types.getChildAt(2).performClick();
        Run.idle(100);
        guide.findViewById(R.id.confirm_btn).performClick();

        // The confirm click should have started the main screen; Run.open hands back that activity
        // so its fragments can be inspected.
        NewMainActivity main = Run.open(NewMainActivity.class);
        Run.idle(100);
        assertEquals(Arrays.asList("发现", "眼部", "皮肤"), titles(main, HomepageNewFragment.class, R.id.viewpager));
        // Tab index 2 is the one whose fragment is found under ItemFragment's class name, so its
        // pager is read only after switching to it.
        Run.tab(main, 2);
        assertEquals(Arrays.asList("推荐", "眼部", "皮肤"), titles(main, ItemFragment.class, R.id.itemViewPager));
    }

    /**
     * Finds the tab's fragment by the tag equal to its class name, then collects every page title
     * from the given pager's adapter. String.valueOf turns a null title into "null" rather than
     * failing.
     */
    private static List<String> titles(NewMainActivity main, Class<? extends Fragment> tab, int pager) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        ViewPager vp = f.getView().findViewById(pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) out.add(String.valueOf(vp.getAdapter().getPageTitle(i)));
        return out;
    }
}
