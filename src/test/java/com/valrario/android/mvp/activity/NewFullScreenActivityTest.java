/*
 * Opens the full-screen video feed from Run.openNote(true). It checks playback, paging to the next
 * video, comments and replies, comment likes, likes and collects of the note, following the
 * publisher and sharing. Each video is a row of the recycler, read through page(), and the comment
 * sheet is a dialog whose views are found with Run.inDialog. Tests that need an account call
 * Run.loginU4() first, while the guest test expects exactly one login screen instead of the input
 * box.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.like.LikeButton;
import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The full-screen video feed opened from a video note card on the home feed. */
@RunWith(RobolectricTestRunner.class)
public class NewFullScreenActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /**
     * Builds the feed for the given intent and waits until the adapter has more than one item, so
     * a next page exists to scroll to, then idles briefly.
     */
    private static NewFullScreenActivity open(Intent note) {
        NewFullScreenActivity feed = Robolectric.buildActivity(NewFullScreenActivity.class, note).setup().get();
        RecyclerView pages = feed.findViewById(R.id.recycler);
        Run.until(() -> pages.getAdapter().getItemCount() > 1);
        Run.idle(100);
        return feed;
    }

    private static View page(NewFullScreenActivity feed, int position) {
        return Run.row(feed.findViewById(R.id.recycler), position);
    }

    /**
     * A LikeButton is a ViewGroup whose first child is the TextView with its icon character, so
     * that child is read instead of the view itself.
     */
    private static String text(View page, int id) {
        View v = page.findViewById(id);
        return (v instanceof LikeButton ? ((TextView) ((ViewGroup) v).getChildAt(0)) : (TextView) v).getText().toString();
    }

    /**
     * Returns the resource id the play/pause icon's drawable was made from: controlView's first
     * child is the bar, and the bar's first child is the icon.
     */
    private static int playIcon(NewFullScreenActivity feed) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.controlView)).getChildAt(0);
        return shadowOf(((ImageView) bar.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void watchVideoNote() {
        NewFullScreenActivity feed = open(Run.openNote(true));
        // The thumbnail is gone once the video plays, so playback has begun before the icon is
        // checked.
        Run.until(() -> page(feed, 0).findViewById(R.id.img_thumb).getVisibility() == View.GONE);
        // While playing, the icon is pause; the click below pauses and swaps it to play.
        assertEquals(android.R.drawable.ic_media_pause, playIcon(feed));
        ((ViewGroup) ((ViewGroup) feed.findViewById(R.id.controlView)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(android.R.drawable.ic_media_play, playIcon(feed));

        RecyclerView pages = feed.findViewById(R.id.recycler);
        pages.smoothScrollToPosition(1); // a swipe up
        Run.idle(1000);
        // The second page's holder may not exist right after the scroll, so both the holder and
        // its hidden thumbnail are waited for. The pause icon then shows the next video plays
        // without a tap.
        Run.until(() -> pages.findViewHolderForAdapterPosition(1) != null
                && page(feed, 1).findViewById(R.id.img_thumb).getVisibility() == View.GONE);
        assertEquals(android.R.drawable.ic_media_pause, playIcon(feed));
    }

    @Test
    public void noNoteClosesFeed() {
        // Only create() runs, with no intent, so there is no note; the feed finishes at once with
        // an error toast.
        NewFullScreenActivity feed = Robolectric.buildActivity(NewFullScreenActivity.class).create().get();
        assertTrue(feed.isFinishing());
        assertEquals("抱歉，数据异常，请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentAndReply() {
        Run.loginU4();
        NewFullScreenActivity feed = open(Run.openNote(true));
        page(feed, 0).findViewById(R.id.comment_count_layout).performClick();
        // The count label starting with "共" shows the comment list has loaded.
        Run.until(() -> ((TextView) Run.inDialog(R.id.comment_count)).getText().toString().startsWith("共"));
        Run.inDialog(R.id.publish_comment_layout).performClick();
        ((EditText) Run.inDialog(R.id.dialog_comment_et)).setText("术后多久能化妆");
        Run.inDialog(R.id.dialog_comment_bt).performClick();
        Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        ExpandableListView comments = (ExpandableListView) Run.inDialog(R.id.commentListView);
        // The new comment is expected as the last group.
        int last = comments.getExpandableListAdapter().getGroupCount() - 1;
        View row = comments.getExpandableListAdapter().getGroupView(last, false, null, comments);
        assertEquals("术后多久能化妆", Run.text(row, R.id.comment_item_content));

        // Clears the toast, so the next wait sees a new "评论成功" rather than the one from the first
        // post.
        ShadowToast.reset();
        // Tapping a comment group turns the input into a reply to that comment, shown by the hint
        // starting with "回复 ".
        comments.performItemClick(row, comments.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(last)), last);
        EditText reply = (EditText) Run.inDialog(R.id.dialog_comment_et);
        assertTrue(reply.getHint().toString().startsWith("回复 "));
        reply.setText("一周后");
        Run.inDialog(R.id.dialog_comment_bt).performClick();
        Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply becomes child 0 of that group, its text ending with the reply after the colon.
        View child = comments.getExpandableListAdapter().getChildView(last, 0, true, null, comments);
        assertTrue(Run.text(child, R.id.reply_item_content).endsWith(": 一周后"));
    }

    @Test
    public void likeTwoComments() {
        Run.loginU4();
        NewFullScreenActivity feed = open(Run.openNote(true));
        page(feed, 0).findViewById(R.id.comment_count_layout).performClick();
        Run.until(() -> ((TextView) Run.inDialog(R.id.comment_count)).getText().toString().startsWith("共"));
        // Posts two top-level comments in turn, resetting the toast each time, so each wait sees
        // its own success.
        for (String text : new String[]{"术后多久能化妆", "一周后"}) {
            ShadowToast.reset();
            Run.inDialog(R.id.publish_comment_layout).performClick();
            ((EditText) Run.inDialog(R.id.dialog_comment_et)).setText(text);
            Run.inDialog(R.id.dialog_comment_bt).performClick();
            Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        ExpandableListView comments = (ExpandableListView) Run.inDialog(R.id.commentListView);
        // A liked comment's heart is expected to carry this red SRC_ATOP filter.
        ColorFilter red = new PorterDuffColorFilter(Color.parseColor("#FF5C5C"), PorterDuff.Mode.SRC_ATOP);
        // Likes groups 0 and 1 and checks each turns red straight after its own click.
        for (int group = 0; group < 2; group++) {
            View like = comments.getExpandableListAdapter().getGroupView(group, false, null, comments).findViewById(R.id.comment_item_like);
            like.performClick();
            assertEquals(red, ((ImageView) like).getColorFilter());
        }
    }

    @Test
    public void guestCommentGoesToLoginOnce() {
        NewFullScreenActivity feed = open(Run.openNote(true));
        page(feed, 0).findViewById(R.id.comment_count_layout).performClick();
        // As a guest, tapping publish opens login instead of the input box.
        Run.inDialog(R.id.publish_comment_layout).performClick();
        Run.idle(100);
        List<Intent> started = Run.started();
        assertEquals(1, started.size());
        assertEquals(NewLoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertNull(Run.inDialog(R.id.dialog_comment_et));
    }

    @Test
    public void likeAndCollectVideoNote() {
        Run.loginU4();
        Intent note = Run.openNote(true);
        View page = page(open(note), 0);
        page.findViewById(R.id.like_button).performClick();
        page.findViewById(R.id.collect_button).performClick();
        // Lets both requests finish before the note is opened again.
        Run.settle();

        // opened again: the server kept both
        View again = page(open(note), 0);
        assertEquals("\u2665", text(again, R.id.like_button));
        assertEquals("1", text(again, R.id.zan_count));
        assertEquals("\u2665", text(again, R.id.collect_button));
        assertEquals("1", text(again, R.id.collect_count));
        // Clicking both again on the reopened page undoes them: the like shows the empty heart and
        // both counts drop to 0.
        again.findViewById(R.id.like_button).performClick();
        again.findViewById(R.id.collect_button).performClick();
        Run.settle();
        assertEquals("\u2661", text(again, R.id.like_button));
        assertEquals("0", text(again, R.id.zan_count));
        assertEquals("0", text(again, R.id.collect_count));
    }

    @Test
    public void followAndUnfollowPublisher() {
        Run.loginU4();
        View page = page(open(Run.openNote(true)), 0);
        // "关 注", with a space, is the not-followed label. After a follow it reads "已关注" and
        // right_follow is hidden.
        assertEquals("关 注", text(page, R.id.follow_btn));
        page.findViewById(R.id.follow_layout).performClick();
        Run.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", text(page, R.id.follow_btn));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right_follow).getVisibility());
        // A second tap on the same layout unfollows.
        page.findViewById(R.id.follow_layout).performClick();
        Run.until(() -> "关注已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关 注", text(page, R.id.follow_btn));
    }

    @Test
    public void followIsKeptWhenThePageIsBoundAgain() {
        Run.loginU4();
        NewFullScreenActivity feed = open(Run.openNote(true));
        page(feed, 0).findViewById(R.id.follow_layout).performClick();
        Run.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) feed.findViewById(R.id.recycler)).getAdapter().notifyItemChanged(0); // as on scrolling back
        Run.idle(100);
        assertEquals("已关注", text(page(feed, 0), R.id.follow_btn));
    }

    @Test
    public void shareVideoNoteToMoments() {
        // No login here: sharing to Moments succeeds for a guest.
        page(open(Run.openNote(true)), 0).findViewById(R.id.share_layout).performClick();
        Run.until(() -> Run.inDialog("朋友圈")).performClick();
        Run.until(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
