/*
 * Covers the prize-booking list, a booking's detail, and editing and cancelling it for one
 * logged-in user. setUp places a booking directly through HttpPostTask, using the fields the
 * redeem form sends. It waits for the callback to fill answer and keeps the returned id in bookId.
 * The test finds that booking as row 0 of the list. It then builds the detail screen three times
 * from one intent, so each build reads the booking's state after the previous edit or cancel.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.net.HttpPostTask;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The prize bookings list, a booking's detail, editing and cancelling it (user u8). */
@RunWith(RobolectricTestRunner.class)
public class PrizeBookingsTest {

    /**
     * Id of the booking made in setUp, read from the datas.id field of the reply.
     */
    private String bookId;

    @Before
    public void setUp() throws Exception {
        Run.fresh();
        Run.loggedIn("13800000008");
        // a booking made before (as the gift redeem form sends it)
        Map<String, String> p = new HashMap<>();
        p.put("activityId", "sa1");
        p.put("supportId", "sp1");
        p.put("cityId", "440100");
        // Three days ahead keeps the booking date in the future whenever the test runs; the detail
        // screen later shows the same day.
        p.put("time", LocalDate.now().plusDays(3).toString());
        p.put("name", "签到达人");
        p.put("phone", "13800000008");
        // Holds either the reply body or the error text, whichever callback runs; Run.until waits
        // until it is non-null.
        AtomicReference<String> answer = new AtomicReference<>();
        new HttpPostTask().doPost("https://app.example//front/freeservice/bookActivity", p, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer.set(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                answer.set(response);
            }
        }, this);
        bookId = JSONObject.parseObject(Run.until(answer::get)).getJSONObject("datas").getString("id");
    }

    private SignInActivityBookDetailActivity detail(Intent intent) {
        SignInActivityBookDetailActivity d = Robolectric.buildActivity(SignInActivityBookDetailActivity.class, intent).setup().get();
        // The status only starts with 状态 after the booking has loaded, so the screen returned is
        // filled in.
        Run.until(() -> Run.text(d, R.id.status).startsWith("状态"));
        return d;
    }

    @Test
    public void viewEditAndCancelABooking() {
        SignInActivityListNewActivity points = FreeGiftTest.points();
        // performClick returns true only once a click listener is attached, so this retries until
        // the points screen's right button is ready.
        Run.until(() -> points.findViewById(R.id.right_ope).performClick());
        SignInActivityBookListActivity list = Run.open(SignInActivityBookListActivity.class);
        View row = Run.row(Run.until(() -> list.findViewById(R.id.paging_list_view)), 0);
        assertEquals("预约号: " + bookId, Run.text(row, R.id.bookId));
        assertEquals("已预约", Run.text(row, R.id.book_status));
        row.findViewById(R.id.totallayout).performClick();
        Intent open = Run.started(SignInActivityBookDetailActivity.class);
        assertEquals(bookId, open.getStringExtra("bookId"));

        SignInActivityBookDetailActivity edit = detail(open);
        assertEquals("状态: 已预约", Run.text(edit, R.id.status));
        ((TextView) edit.findViewById(R.id.name)).setText("王小美");
        // Submitting asks for confirmation, and the positive button sends the edit.
        edit.findViewById(R.id.submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> "恭喜,预约成功.之后平台客服会电话或私信联系你,请注意接听或查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());

        SignInActivityBookDetailActivity cancel = detail(open);
        assertEquals("王小美", Run.text(cancel, R.id.name));
        assertEquals(LocalDate.now().plusDays(3).toString(), Run.text(cancel, R.id.birth)); // day and institution kept
        assertEquals("广州美丽医院", Run.text(cancel, R.id.hospital_name));
        // Cancelling also goes through a confirmation dialog.
        cancel.findViewById(R.id.cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> "预约已成功取消.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cancel.isFinishing());

        SignInActivityBookDetailActivity done = detail(open);
        assertEquals("状态: 已取消", Run.text(done, R.id.status));
        // A cancelled booking hides the cancel button completely.
        assertEquals(View.GONE, done.findViewById(R.id.cancel).getVisibility());
    }
}
