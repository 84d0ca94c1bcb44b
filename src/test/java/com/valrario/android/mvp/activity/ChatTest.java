/*
 * Logs in and opens the customer service chat from the mine tab, then sends a message. It then
 * checks that the messages tab lists that chat and reopens it. The chat screen is built from the
 * intent the mine row started, and the chat list is reached through MsgFragment's ViewPager, so
 * the second half depends on the conversation made in the first.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.MsgFragment;
import com.valrario.android.util.keyboard.XhsEmoticonsKeyBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chat with the customer service, and the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void customerServiceChatShowsSentMessage() throws Exception {
        NewMainActivity main = Run.loggedIn("13800000002");
        Run.mineRow(main, R.id.kefu_layout);
        // Run.until repeats the lookup until the chat's start intent is there.
        Intent chat = Run.until(() -> Run.started(IMActivity.class));
        assertEquals("平台客服", chat.getStringExtra("conv_title"));
        IMActivity im = Robolectric.buildActivity(IMActivity.class, chat).setup().get();
        assertEquals("平台客服", Run.text(im, R.id.titleTv));

        ListView rows = im.findViewById(R.id.lv_chat);
        // This is the row count before sending; the send must add exactly one row, at index
        // before.
        int before = rows.getCount();
        XhsEmoticonsKeyBoard keys = im.findViewById(R.id.ek_bar);
        keys.getEtChat().setText("想预约双眼皮");
        keys.getBtnSend().performClick();
        Run.idle(100);
        assertEquals(before + 1, rows.getCount());
        // The new row is inflated through the adapter at position before, so it can be read even
        // if the ListView has not laid it out.
        TextView row = rows.getAdapter().getView(before, null, rows).findViewById(android.R.id.text2);
        assertEquals("想预约双眼皮", row.getText().toString());
        // A send empties the input and raises no toast.
        assertEquals("", keys.getEtChat().getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 消息 → 聊天: the row and the chat it reopens carry the same name
        Run.tab(main, 3);
        // The fragment is found with its class name as the tag, and page 0 of its pager is the
        // chat list.
        ViewPager pages = main.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName()).getView().findViewById(R.id.viewpager);
        ListView chats = (ListView) ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0).getView();
        // This waits until the list has laid out a first row, which is the chat just used.
        View latest = Run.until(() -> chats.getChildAt(0));
        assertEquals("平台客服", Run.text(latest, android.R.id.text1));
        assertEquals("想预约双眼皮", Run.text(latest, android.R.id.text2));
        // Clicking the row must start the chat screen again with the same title.
        chats.performItemClick(latest, 0, 0);
        assertEquals("平台客服", Run.started(IMActivity.class).getStringExtra("conv_title"));
    }
}
