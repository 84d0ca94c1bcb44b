/*
 * Hosts the "guess you like" carousel in a plain FragmentActivity and pages through it. The test
 * waits for a pager with an adapter and at least one child, expects five pages and reads the item
 * name on the first and second page. name() gets the fragment for the current position from the
 * adapter and reads its item_name label.
 */
package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "guess you like" carousel; nothing in the app hosts it, so the test does. */
@RunWith(RobolectricTestRunner.class)
public class GuessYouLikeParentFragmentTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void carouselPagesThroughItems() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added to the content view and committed at once, so the pager exists before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GuessYouLikeParentFragment()).commitNow();
        ViewPager pager = Run.until(() -> {
            ViewPager p = host.findViewById(R.id.guessViewPager);
            // Null until the adapter is set and a page is laid out.
            return p.getAdapter() != null && p.getChildCount() > 0 ? p : null;
        });
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("韩式双眼皮", name(pager));
        pager.setCurrentItem(1);
        Run.idle(100);
        assertEquals("开眼角", name(pager));
    }

    private static String name(ViewPager pager) {
        // instantiateItem is asked for the current position to get that page's fragment and read
        // its view.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return Run.text(page.getView(), R.id.item_name);
    }
}
