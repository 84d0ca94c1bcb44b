/*
 * Checks the lists the 我的 tab opens inside NewMoreFragment, for user u2 or a guest. mine() sets up
 * main on tab 4, and open() taps a row and returns the list of NewMoreFragment's first child
 * fragment once it has rows. The tests cover collections opening the note, likes, browsing history
 * (reached by viewing the collected note first), a like kept after the row is bound again, the
 * follow list, and a guest sent to login. The like test changes stored data, so it reloads the
 * store afterwards.
 */
package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.activity.FollowerListActivity;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewLoginActivity;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists the 我的 tab opens over itself (collections, likes, browsing history), and the follower list from its follow count. */
@RunWith(RobolectricTestRunner.class)
public class NewMoreFragmentTest {

    private NewMainActivity main;

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** The 我的 tab, for 阿杰 (u2, seed data: a collected note, a liked note, one followed person) or a guest. */
    private void mine(boolean loggedIn) throws Exception {
        // A logged-in run uses u2's phone number; a guest builds main with no session.
        main = loggedIn ? Run.loggedIn("13800000002") : Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.tab(main, 4);
    }

    /** Taps the row and waits for the list it opens to show its first entry. */
    private RecyclerView open(int row) {
        main.findViewById(row).performClick();
        Run.idle(0);
        // The list lives in the first child fragment of NewMoreFragment, found by its class name
        // tag, so this must run after the row tap has added it.
        Fragment more = main.getSupportFragmentManager().findFragmentByTag(NewMoreFragment.class.getName());
        RecyclerView list = (RecyclerView) more.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // Both conditions are needed: items in the adapter and at least one row laid out before
        // getChildAt is used.
        Run.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static String title(RecyclerView list, int i) {
        return Run.text(list.getChildAt(i), R.id.content);
    }

    @Test
    public void collectionsOpenTheNote() throws Exception {
        mine(true);
        RecyclerView list = open(R.id.collect_layout);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("光子嫩肤体验", title(list, 0));
        // The tap goes on the photo view inside the row, which starts the note detail with the
        // note as a serializable extra.
        list.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        Intent note = Run.started(NewContentDetailActivity.class);
        assertEquals("n3", ((NoteInfoDTO) note.getSerializableExtra("dto")).getId());
    }

    @Test
    public void likedContentIsListed() throws Exception {
        mine(true);
        RecyclerView list = open(R.id.liked_layout);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("双眼皮恢复日记", title(list, 0));
    }

    /** Views the collected note, then opens the browsing history. */
    private RecyclerView history() throws Exception {
        mine(true);
        RecyclerView list = open(R.id.collect_layout);
        list.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        NewContentDetailActivity note = Run.open(NewContentDetailActivity.class);
        // The note stays open for a while before it is finished, and main's title-left control is
        // tapped before the history row is opened.
        Run.idle(2000);
        note.finish();
        main.findViewById(R.id.titleLeft).performClick();
        return open(R.id.viewhistory_layout);
    }

    @Test
    public void viewedNoteIsInHistory() throws Exception {
        assertEquals("光子嫩肤体验", title(history(), 0));
    }

    @Test
    public void likeInHistoryIsKeptWhenTheRowIsBoundAgain() throws Exception {
        try {
            RecyclerView history = history();
            // Reads the like count before tapping, e.g. 7 before the tap should read "8" after the
            // row is rebound.
            int likes = Integer.parseInt(Run.text(history.getChildAt(0), R.id.like_count));
            history.getChildAt(0).findViewById(R.id.zan_status).performClick();
            Run.settle();
            // Rebinding the row has to show the new count rather than the one from the data bound
            // first.
            history.getAdapter().notifyItemChanged(0); // as on scrolling back
            Run.idle(100);
            // Run.row fetches the row again, because the child view read before may no longer be
            // the one shown.
            assertEquals(String.valueOf(likes + 1), Run.text(Run.row(history, 0), R.id.like_count));
        } finally {
            Run.freshStore(); // u2 likes only the seed's note again
        }
    }

    @Test
    public void followedPersonsLeadToTheirHomepage() throws Exception {
        mine(true);
        // The follow count must show 1 before the follow row is tapped.
        Run.until(() -> "1".equals(Run.text(main, R.id.follow_count)));
        main.findViewById(R.id.follow_layout).performClick();
        FollowerListActivity follows = Run.open(FollowerListActivity.class);
        assertEquals("关注列表", Run.text(follows, R.id.titleTv));
        RecyclerView list = follows.findViewById(R.id.paging_list_view);
        Run.until(() -> list.getChildCount() > 0);
        assertEquals("小美", Run.text(list.getChildAt(0), R.id.name));
        list.getChildAt(0).performClick();
        assertEquals("u1", Run.started(PersonHomepageNewActivity.class).getStringExtra("userId"));
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        mine(false);
        Run.started();
        main.findViewById(R.id.collect_layout).performClick();
        assertNotNull(Run.started(NewLoginActivity.class));
        Fragment more = main.getSupportFragmentManager().findFragmentByTag(NewMoreFragment.class.getName());
        // For a guest no child list fragment is added; only the login screen is started.
        assertTrue(more.getChildFragmentManager().getFragments().isEmpty());
    }
}
