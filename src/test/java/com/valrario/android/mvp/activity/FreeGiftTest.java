/*
 * Robolectric tests of redeeming a points gift. The user's promotion popup opens the points
 * screen. A gift's redeem button and its confirmation lead to a city popup, and the chosen city
 * starts the institution list with activity and city extras. From there the booking form's submit
 * ends the flow with a success toast. points is static and package-visible. The second test skips
 * the flow and builds the booking form from a hand-made support object to check the phone
 * confirmation.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.SignInActivitySupportDTO;
import com.valrario.android.mvp.view.AlertADDialog;
import com.valrario.android.util.FreeActivityConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the promotion popup to the points screen, redeem a gift for a city, day and institution (user u1). */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** Waits for the logged-in user's promotion popup, taps it and builds the points screen it opens. */
    static SignInActivityListNewActivity points() {
        // The popup config is waited for through FreeActivityConfigManager. Only after it is
        // non-null are the shown dialogs scanned, and only an AlertADDialog's picture is tapped.
        // If none is showing, nothing is clicked.
        Run.until(() -> FreeActivityConfigManager.getInstance().getConfig() != null);
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertADDialog) d.findViewById(R.id.iv_advertisement).performClick();
        return Run.open(SignInActivityListNewActivity.class);
    }

    @Test
    public void redeemGiftBooksAVisit() throws Exception {
        Run.loggedIn("13800000001"); // under 150 points: the tip names the next tier's gift
        SignInActivityListNewActivity points = points();
        Run.until(() -> Run.text(points, R.id.guide_textview).contains("即可免费获赠 '高级礼品' 礼品"));
        View gift = Run.row(Run.until(() -> points.findViewById(R.id.signinactivity_recycler)), 0); // tabs come with the points
        assertEquals("免费补水一次", Run.text(gift, R.id.name));
        assertEquals("可兑换", Run.text(gift, R.id.duihuan_enable));
        gift.findViewById(R.id.duihuan_btn).performClick();
        // Confirms the redeem dialog with its positive button. The city list then appears in a
        // PopupWindow, which is polled for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PopupWindow cities = Run.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView grid = cities.getContentView().findViewById(R.id.city_recyclerview);
        // Measures and lays out the popup's grid by hand, 720 px wide with unbounded height, so it
        // creates child rows. The loop then clicks each row whose city name matches; if none
        // matches, nothing is clicked and the next lookup finds no started screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View city = grid.getChildAt(i);
            if ("广州".equals(Run.text(city, R.id.city_name))) city.performClick();
        }
        // Picking the city starts the institution list with the gift's activityId and the city's
        // id as extras.
        Intent support = Run.started(SignInActivitySupportListActivity.class);
        assertEquals("sa1", support.getStringExtra("activityId"));
        assertEquals("440100", support.getStringExtra("cityId"));

        SignInActivitySupportListActivity days = Robolectric.buildActivity(SignInActivitySupportListActivity.class, support).setup().get();
        // Row 1, not row 0, holds the institution used for booking.
        View institution = Run.row(days.findViewById(R.id.paging_list_view), 1);
        assertEquals("广州美丽医院", Run.text(institution, R.id.item_hospital));
        institution.findViewById(R.id.go_book_btn).performClick();

        SignInActivityBookActivity book = Run.open(SignInActivityBookActivity.class);
        ((TextView) book.findViewById(R.id.name)).setText("签到达人");
        ((TextView) book.findViewById(R.id.edt_phone)).setText("13800000008");
        ((TextView) book.findViewById(R.id.confirm_edt_phone)).setText("13800000008");
        book.findViewById(R.id.submit).performClick();
        // The toast is waited for rather than read at once. After it appears, the form is already
        // finishing.
        Run.until(() -> "恭喜,预约成功.之后平台客服会电话或私信联系你,请注意接听或查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(book.isFinishing());
    }

    @Test
    public void bookingRefusesDifferentPhones() {
        // A support DTO with only an id and an activity id, plus a cityId extra and a far-future
        // time extra, is enough to build the booking form without the points flow.
        SignInActivitySupportDTO support = new SignInActivitySupportDTO();
        support.setId("sp1");
        support.setActivityId("sa1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivityBookActivity.class)
                .putExtra("supportDTO", support).putExtra("cityId", "440100").putExtra("time", "2099-01-01");
        SignInActivityBookActivity book = Robolectric.buildActivity(SignInActivityBookActivity.class, intent).setup().get();
        ((TextView) book.findViewById(R.id.name)).setText("签到达人");
        ((TextView) book.findViewById(R.id.edt_phone)).setText("13800000008");
        ((TextView) book.findViewById(R.id.confirm_edt_phone)).setText("13800000009");
        book.findViewById(R.id.submit).performClick();
        // Gives the submit half a second. The mismatched confirmation phone is then refused with a
        // toast, and the form stays open.
        Run.idle(500);
        assertEquals("两次输入的手机号不一致,请检查", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
    }
}
