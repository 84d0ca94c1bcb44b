package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J35, J40: a graphic note opened from the home feed; its share button invites friends. */
@RunWith(RobolectricTestRunner.class)
public class NewContentDetailActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static NewContentDetailActivity open() {
        NewContentDetailActivity detail = Robolectric.buildActivity(NewContentDetailActivity.class, Run.openNote(false)).setup().get();
        RecyclerView pages = detail.findViewById(R.id.list);
        Run.until(() -> pages.getAdapter().getItemCount() > 1);
        Run.idle(100);
        return detail;
    }

    private static View page(NewContentDetailActivity detail, int position) {
        return Run.row(detail.findViewById(R.id.list), position);
    }

    @Test
    public void readGraphicNote() {
        NewContentDetailActivity detail = open();
        // n1: one like (u2), one top comment; the related graphic note n3 follows it
        View first = page(detail, 0);
        assertEquals("1", Run.text(first, R.id.love_count));
        assertEquals("2", Run.text(first, R.id.comment_count)); // c1 and its reply c2

        detail.findViewById(R.id.right_ope).performClick();
        Run.idle(100);
        ViewGroup catalog = (ViewGroup) ((ViewGroup) detail.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment").getView()).getChildAt(0);
        assertEquals("光子嫩肤体验", ((TextView) ((ViewGroup) catalog.getChildAt(2)).getChildAt(0)).getText().toString());
        catalog.getChildAt(2).performClick();
        Run.idle(1000);
        RecyclerView pages = detail.findViewById(R.id.list);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void shareInvitesFriends() {
        Run.loginU4();
        page(open(), 0).findViewById(R.id.share_layout).performClick();
        Run.until(() -> Run.inDialog("微信好友")).performClick();
        Run.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));
    }

    @Test
    public void guestShareGoesToLoginOnce() {
        page(open(), 0).findViewById(R.id.share_layout).performClick();
        Run.idle(500);
        List<Intent> started = Run.started();
        assertEquals(1, started.size());
        assertEquals(NewLoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertNull(Run.inDialog("微信好友"));
    }
}
