/*
 * Opens note n1 in NewContentDetailActivity with the intent from Run.openNote(false). It checks
 * the note page's counts, the catalog entry that scrolls to the related note, a reply to a reply,
 * sharing as user and as guest, and posting a comment. Tests that post comments call
 * Run.freshStore() in a finally block, so n1 keeps its seed comments for later tests. Tests that
 * need an account call Run.loginU4() before opening; the others run as a guest.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

/** A graphic note opened from the home feed; its share button invites friends. */
@RunWith(RobolectricTestRunner.class)
public class NewContentDetailActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /**
     * Builds and sets up the activity, then waits until its list holds more than one item, meaning
     * the related note has loaded after n1, and idles briefly before returning.
     */
    private static NewContentDetailActivity open() {
        NewContentDetailActivity detail = Robolectric.buildActivity(NewContentDetailActivity.class, Run.openNote(false)).setup().get();
        RecyclerView pages = detail.findViewById(R.id.list);
        Run.until(() -> pages.getAdapter().getItemCount() > 1);
        Run.idle(100);
        return detail;
    }

    /**
     * Returns the row view at the given adapter position of the note list.
     */
    private static View page(NewContentDetailActivity detail, int position) {
        return Run.row(detail.findViewById(R.id.list), position);
    }

    @Test
    public void readGraphicNote() {
        NewContentDetailActivity detail = open();
        // n1: one like (u2), one top comment; the related graphic note n3 follows it
        View first = page(detail, 0);
        assertEquals("1", Run.text(first, R.id.love_count));
        // The count includes replies: top comment c1 plus its reply c2 gives 2.
        assertEquals("2", Run.text(first, R.id.comment_count)); // c1 and its reply c2

        detail.findViewById(R.id.right_ope).performClick();
        Run.idle(100);
        // The catalog opened by right_ope is a dialog fragment tagged "ContextMenuDialogFragment".
        // Its view's first child holds the entries, and the first child of entry 2 holds that
        // entry's title.
        ViewGroup catalog = (ViewGroup) ((ViewGroup) detail.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment").getView()).getChildAt(0);
        assertEquals("光子嫩肤体验", ((TextView) ((ViewGroup) catalog.getChildAt(2)).getChildAt(0)).getText().toString());
        catalog.getChildAt(2).performClick();
        // A longer wait than elsewhere lets the scroll to the chosen note finish.
        Run.idle(1000);
        RecyclerView pages = detail.findViewById(R.id.list);
        // Catalog entry 2 must bring list position 1, the related note n3, fully into view.
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void replyToReplyShowsTargetInColour() {
        // The finally block restores the store even when an assertion fails, since this test adds
        // a reply to n1.
        try {
            Run.loginU4();
            page(open(), 0).findViewById(R.id.comment_layout).performClick();
            ExpandableListView comments = (ExpandableListView) Run.inDialog(R.id.commentListView);
            Run.until(() -> comments.getExpandableListAdapter().getGroupCount() > 0);
            // Builds the view of the first reply under the first comment, then taps it at its
            // flat-list position, which aims the comment box at that reply.
            View reply = comments.getExpandableListAdapter().getChildView(0, 0, true, null, comments);
            comments.performItemClick(reply, comments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
            ((EditText) Run.inDialog(R.id.dialog_comment_et)).setText("不客气");
            Run.inDialog(R.id.dialog_comment_bt).performClick();
            Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

            // The new reply is expected as child 1 of group 0, after the existing reply c2.
            TextView text = comments.getExpandableListAdapter().getChildView(0, 1, true, null, comments).findViewById(R.id.reply_item_content);
            assertTrue(text.getText().toString().endsWith(": 不客气"));
            CharSequence shown = text.getText();
            // Exactly one ForegroundColorSpan is expected in the shown text.
            assertTrue(shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class).length == 1);
        } finally {
            Run.freshStore(); // n1 has its seed comments again
        }
    }

    @Test
    public void shareInvitesFriends() {
        Run.loginU4();
        page(open(), 0).findViewById(R.id.share_layout).performClick();
        // Run.until returns the share option once the sheet shows it, so the click waits for the
        // sheet.
        Run.until(() -> Run.inDialog("微信好友")).performClick();
        Run.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));
    }

    @Test
    public void guestShareGoesToLoginOnce() {
        // No login here, so the share tap should send the guest to login.
        page(open(), 0).findViewById(R.id.share_layout).performClick();
        Run.idle(500);
        List<Intent> started = Run.started();
        // Exactly one started activity means the login screen is opened once only.
        assertEquals(1, started.size());
        assertEquals(NewLoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        // A guest never sees the share sheet.
        assertNull(Run.inDialog("微信好友"));
    }

    @Test
    public void postedCommentClosesItsInputSheet() {
        Run.loginU4();
        page(open(), 0).findViewById(R.id.comment_layout).performClick();
        // Opens the comment sheet and waits for its publish button before tapping it.
        Run.until(() -> Run.inDialog(R.id.publish_comment_layout)).performClick();
        ((EditText) Run.until(() -> Run.inDialog(R.id.dialog_comment_et))).setText("恢复得很好");
        try {
            Run.inDialog(R.id.dialog_comment_bt).performClick();
            Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
            // The input box is gone after a successful post, so the input sheet closed.
            assertNull(Run.inDialog(R.id.dialog_comment_et));
        } finally {
            Run.freshStore(); // n1 has its two seed comments again
        }
    }
}
