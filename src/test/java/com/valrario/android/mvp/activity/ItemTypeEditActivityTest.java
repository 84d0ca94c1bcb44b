/*
 * Robolectric tests of editing the home category tabs. edit builds a new NewMainActivity, taps the
 * home fragment's more_type button, builds the started ItemTypeEditActivity from that Intent and
 * switches it into edit mode. It keeps the main screen and the Intent in fields, so a test can
 * feed the editor's result back through receiveResult. Each test seeds the categories with
 * Run.storeItemTypes, and taps in the mine and add lists move categories between the two lists.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.HomepageNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing my category tabs from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ItemTypeEditActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /**
     * Both fields are set by each call to edit, and a second call replaces them with a new main
     * screen and Intent.
     */
    private NewMainActivity main;
    private Intent open;

    private ItemTypeEditActivity edit() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        main.getSupportFragmentManager().findFragmentByTag(HomepageNewFragment.class.getName())
                .getView().findViewById(R.id.more_type).performClick();
        open = Run.started(ItemTypeEditActivity.class);
        ItemTypeEditActivity edit = Robolectric.buildActivity(ItemTypeEditActivity.class, open).setup().get();
        // Waits until my categories show rows before entering edit mode, so the clicks that follow
        // have rows to hit.
        Run.until(() -> ((RecyclerView) edit.findViewById(R.id.rv_toutioa_one_my)).getChildCount() > 0);
        edit.findViewById(R.id.tv_toutiao_one_edit).performClick();
        Run.idle(100);
        return edit;
    }

    @Test
    public void addedAndRemovedTypesRebuildHomeTabs() {
        Run.storeItemTypes("t1", "t3");
        ItemTypeEditActivity edit = edit();
        ((RecyclerView) edit.findViewById(R.id.rv_toutioa_one_my)).getChildAt(0).performClick();
        Run.idle(100);
        RecyclerView add = edit.findViewById(R.id.rv_toutioa_one_add);
        assertEquals(2, add.getChildCount());
        add.getChildAt(1).performClick();
        Run.idle(100);
        // After the second back press the editor is finishing, and its result carries
        // changed=true.
        edit.onBackPressed();
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("changed", false));

        // Feeding that result to the main screen rebuilds the home pager. After its first page,
        // the titles follow the editor's order.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Run.idle(100);
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag(HomepageNewFragment.class.getName())
                .getView().findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        assertEquals(Arrays.asList("发现", "皮肤", "鼻部"), titles); // the order shown in the editor
    }

    @Test
    public void lastTypeIsKept() {
        Run.storeItemTypes("t1");
        ItemTypeEditActivity edit = edit();
        RecyclerView mine = edit.findViewById(R.id.rv_toutioa_one_my);
        mine.getChildAt(0).performClick();
        Run.idle(100);
        // Removing the only remaining category is refused with a toast, and the row stays.
        assertEquals("最少保留一个分类", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.getChildCount());
    }

    private static List<String> mineTitles(ItemTypeEditActivity edit) {
        RecyclerView mine = edit.findViewById(R.id.rv_toutioa_one_my);
        List<String> titles = new ArrayList<>();
        // Iterates adapter positions, so the list follows the data rather than only the children
        // laid out.
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) titles.add(Run.text(Run.row(mine, i), R.id.tv_item_toutiao_one_title));
        return titles;
    }

    @Test
    public void myOrderIsShownAgain() {
        Run.storeItemTypes("t1", "t3");
        ItemTypeEditActivity edit = edit();
        ((RecyclerView) edit.findViewById(R.id.rv_toutioa_one_my)).getChildAt(0).performClick(); // 眼部 leaves my types
        Run.idle(100);
        ((RecyclerView) edit.findViewById(R.id.rv_toutioa_one_add)).getChildAt(0).performClick(); // and comes back last
        Run.idle(100);
        assertEquals(Arrays.asList("皮肤", "眼部"), mineTitles(edit));
        edit.onBackPressed();
        edit.onBackPressed();
        // A second edit() builds a new main screen and editor. The same order shows there, so it
        // was saved.
        assertEquals(Arrays.asList("皮肤", "眼部"), mineTitles(edit())); // opened again: the order saved
    }

    @Test
    public void longPressShowsCompleteButton() {
        Run.storeItemTypes("t1", "t3");
        ItemTypeEditActivity edit = edit();
        edit.findViewById(R.id.tv_toutiao_one_complete).performClick(); // leave the edit mode the helper entered
        Run.idle(100);
        // Outside edit mode, a long press on one of my rows enters it: the complete button shows
        // and the edit button hides. Tapping complete restores the edit button with its text.
        Run.row((RecyclerView) edit.findViewById(R.id.rv_toutioa_one_my), 0).performLongClick();
        Run.idle(100);
        assertTrue(edit.findViewById(R.id.tv_toutiao_one_complete).isShown());
        assertFalse(edit.findViewById(R.id.tv_toutiao_one_edit).isShown());
        edit.findViewById(R.id.tv_toutiao_one_complete).performClick();
        Run.idle(100);
        assertEquals("编辑", Run.text(edit, R.id.tv_toutiao_one_edit));
        assertTrue(edit.findViewById(R.id.tv_toutiao_one_edit).isShown());
    }
}
