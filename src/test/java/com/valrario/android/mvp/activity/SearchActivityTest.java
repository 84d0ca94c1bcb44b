/*
 * Drives search end to end through the real screens. open() builds the main activity, taps the
 * home fragment's search bar and takes the SearchActivity that starts. search() types a keyword
 * and fires the keyboard search action. rows() switches the result pager to one tab and waits for
 * that tab's list. One test checks per-tab row counts for two keywords and that tapping a row
 * starts a detail screen with the matching id extra; the other checks that a blank keyword is
 * refused with a toast and the result area stays hidden.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.HomepageNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the home tab, results by kind. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static SearchActivity open() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        // The home fragment is looked up by its class name as tag, so it has to be attached under
        // that tag by the time the idle wait ends.
        main.getSupportFragmentManager().findFragmentByTag(HomepageNewFragment.class.getName())
                .getView().findViewById(R.id.search_layout).performClick();
        SearchActivity search = Run.open(SearchActivity.class);
        Run.idle(100);
        return search;
    }

    private static void search(SearchActivity search, String kw) {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(kw);
        // The search is started through the editor-action path, not a button, so the EditText's
        // action listener is what runs it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView rows(SearchActivity search, int page, int count) {
        ViewPager pager = search.findViewById(R.id.itemViewPager);
        pager.setCurrentItem(page);
        return Run.until(() -> {
            RecyclerView rv = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(page).getView().findViewById(R.id.paging_list_view);
            // Both the adapter count and the laid-out child count must equal count, otherwise null
            // comes back; e.g. rows(search, 0, 4) yields the list only once tab 0 holds and shows
            // four rows.
            return rv.getAdapter().getItemCount() == count && rv.getChildCount() == count ? rv : null;
        });
    }

    @Test
    public void keywordFindsItemsNotesHospitalsPeople() {
        SearchActivity search = open();
        search(search, "眼");
        rows(search, 0, 4);
        rows(search, 2, 2);
        rows(search, 1, 2).getChildAt(0).performClick();
        assertEquals("i1", Run.started(ItemDetailNewActivity.class).getStringExtra("itemId"));

        // The second keyword runs on the same screen, and tab 0 now has to settle at two rows
        // instead of the four of the first search.
        search(search, "美");
        rows(search, 3, 1).getChildAt(0).performClick();
        assertEquals("h1", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
        rows(search, 0, 2).getChildAt(1).performClick();
        assertEquals("u1", Run.started(PersonHomepageNewActivity.class).getStringExtra("userId"));
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        SearchActivity search = open();
        // Only spaces, so the keyword counts as empty, as the toast asserted below shows.
        search(search, "  ");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());
    }
}
