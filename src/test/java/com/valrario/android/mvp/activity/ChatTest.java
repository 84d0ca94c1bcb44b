package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.util.keyboard.XhsEmoticonsKeyBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J27: chat with the customer service. */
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
        Intent chat = Run.until(() -> Run.started(IMActivity.class));
        assertEquals("平台客服", chat.getStringExtra("conv_title"));
        IMActivity im = Robolectric.buildActivity(IMActivity.class, chat).setup().get();
        assertEquals("平台客服", Run.text(im, R.id.titleTv));

        ListView rows = im.findViewById(R.id.lv_chat);
        int before = rows.getCount();
        XhsEmoticonsKeyBoard keys = im.findViewById(R.id.ek_bar);
        keys.getEtChat().setText("想预约双眼皮");
        keys.getBtnSend().performClick();
        Run.idle(100);
        assertEquals(before + 1, rows.getCount());
        TextView row = rows.getAdapter().getView(before, null, rows).findViewById(android.R.id.text2);
        assertEquals("想预约双眼皮", row.getText().toString());
        assertEquals("", keys.getEtChat().getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
