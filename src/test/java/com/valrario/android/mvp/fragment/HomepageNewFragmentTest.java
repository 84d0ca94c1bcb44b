/*
 * Checks the home tab's note feed per category and its tag filter. Two item types are stored
 * before main is built, so the home pager holds category pages after the first. The test opens the
 * first note of page 0 and checks the note id passed on. Then it moves to page 1, where the search
 * bar is hidden, applies the first tag from the dropdown menu and expects the list to drop from
 * two notes to one.
 */
package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's note feed, by category and tag. */
@RunWith(RobolectricTestRunner.class)
public class HomepageNewFragmentTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void feedByCategoryAndTagOpensNote() {
        // Stored before the main activity is built, so the home pager is created with these
        // categories.
        Run.storeItemTypes("t1", "t3");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        View home = main.getSupportFragmentManager().findFragmentByTag(HomepageNewFragment.class.getName()).getView();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Page 0 has to list four notes before the first one is tapped.
        RecyclerView feed = notes(pager, 0, 4);
        feed.getChildAt(0).performClick();
        Intent open = Run.started(NewContentDetailActivity.class);
        assertEquals("n1", ((NoteInfoDTO) open.getSerializableExtra("dto")).getId());

        pager.setCurrentItem(1);
        Run.idle(100);
        // On a category page the home fragment hides its search bar.
        assertEquals(View.GONE, home.findViewById(R.id.search_layout).getVisibility());
        View eyes = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(1).getView();
        notes(pager, 1, 2);
        ViewGroup menu = eyes.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        ViewGroup tags = eyes.findViewById(R.id.tag_flow);
        tags.getChildAt(0).performClick();
        eyes.findViewById(R.id.ok).performClick();
        RecyclerView left = notes(pager, 1, 1);
        assertEquals("开眼角一个月", ((android.widget.TextView) left.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    private static RecyclerView notes(ViewPager pager, int page, int rows) {
        return Run.until(() -> {
            RecyclerView rv = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(page).getView().findViewById(R.id.recycler_view);
            // Unlike the search test, the laid-out child count only has to be above zero, while
            // the adapter count must equal rows exactly.
            return rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0 ? rv : null;
        });
    }
}
