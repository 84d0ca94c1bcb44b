/*
 * Opens another user's homepage as a guest. It checks that the fans count matches the fan list it
 * opens, and that the user's one video note opens full screen. open builds the page for a user id
 * and runs queued work once. count finds the follow and fans cells by position, which assumes the
 * count row is child 1 of the content root's first view.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.NoteFragment;
import com.valrario.android.mvp.model.NoteInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A person's homepage as a guest sees it, with their notes and their fans. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomepageNewActivityTest {

    @Before
    public void setUp() {
        // No one logs in here, so the homepage is seen as a guest sees it.
        Run.fresh();
    }

    private static PersonHomepageNewActivity open(String userId) {
        PersonHomepageNewActivity home = Robolectric.buildActivity(PersonHomepageNewActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        Run.idle(0);
        return home;
    }

    /** The follow (0) or fans (1) count cell under the title bar. */
    private static TextView count(PersonHomepageNewActivity home, int i) {
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(i);
    }

    @Test
    public void homepageShowsCountsAndFans() {
        PersonHomepageNewActivity home = open("u1");
        assertEquals("TA的主页", Run.text(home, R.id.titleTv));
        // The fans cell reads 粉丝 0 until the count has loaded, so the test waits for any other
        // text.
        Run.until(() -> !"粉丝 0".equals(count(home, 1).getText().toString()));
        count(home, 1).performClick();
        FollowerListActivity fans = Run.open(FollowerListActivity.class);
        assertEquals("粉丝列表", Run.text(fans, R.id.titleTv));
        RecyclerView list = fans.findViewById(R.id.paging_list_view);
        Run.until(() -> list.getChildCount() > 0);
        // The count label must equal the size of the adapter behind the list it opens.
        assertEquals("粉丝 " + list.getAdapter().getItemCount(), count(home, 1).getText().toString());
        String names = "";
        // Only rows that are laid out are read, and each name ends with a comma, so a name that
        // merely starts with 阿杰 does not match.
        for (int i = 0; i < list.getChildCount(); i++) names += ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + ",";
        assertTrue(names.contains("阿杰,"));
    }

    @Test
    public void publishedVideoNoteOpensFullScreen() {
        PersonHomepageNewActivity home = open("u2");
        NoteFragment notes = null;
        // The notes tab is found by type among the fragment manager's fragments.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof NoteFragment) notes = (NoteFragment) f;
        RecyclerView list = notes.getView().findViewById(R.id.recycler_view);
        Run.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The tapped note is passed whole in the dto extra.
        NoteInfoDTO dto = (NoteInfoDTO) Run.started(NewFullScreenActivity.class).getSerializableExtra("dto");
        assertEquals("n2", dto.getId());
    }
}
