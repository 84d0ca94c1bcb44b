/*
 * Checks daily sign-in and make-up sign-in for user u8 on a store where today is not yet signed.
 * setUp opens the screen from the 我的 tab and waits until the seven day rows and the loaded points
 * total are both shown. state() reads one day's label and points() parses the total. Each test
 * compares the total before and after a tap and expects five more points.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in and make-up sign-in with a card earned by sharing (user u8). */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private SignInActivity screen;
    private RecyclerView days;
    private TextView points;

    @Before
    public void setUp() throws Exception {
        Run.freshStore(); // today unsigned
        Run.mineRow(Run.loggedIn("13800000008"), R.id.signin);
        screen = Run.open(SignInActivity.class);
        days = screen.findViewById(R.id.recyclerView);
        points = screen.findViewById(R.id.integral);
        // The points label starts with "--" until the total has loaded, so both the seven rows and
        // a real number are needed before tests read them.
        Run.until(() -> days.getChildCount() == 7 && !points.getText().toString().startsWith("--"));
    }

    private String state(int day) {
        // Reads the sign_state label of the row at that index in the day list.
        return Run.text(days.getChildAt(day), R.id.sign_state);
    }

    private int points() {
        // Strips the suffix before parsing, e.g. "120 积分" becomes 120.
        return Integer.parseInt(points.getText().toString().replace(" 积分", ""));
    }

    @Test
    public void signInTodayAddsPoints() {
        int before = points();
        // In this data the last of the seven rows is the one that can be signed normally, while
        // row 3 offers 补签.
        assertEquals("签到", state(6));
        days.getChildAt(6).findViewById(R.id.totallayout).performClick();
        Run.until(() -> "签到成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
        Run.until(() -> "已签到".equals(state(6)) && points() == before + 5);
    }

    @Test
    public void makeUpSignInWithShareCard() {
        int before = points();
        assertEquals("补签", state(3));
        days.getChildAt(3).findViewById(R.id.totallayout).performClick();
        // the share sheet opens once the server has made the share link; sharing to a friend earns the card
        Run.until(() -> Run.inDialog("微信好友")).performClick();
        // The no-card toast has to have appeared at some point on the way to the make-up success
        // toast.
        assertTrue(ShadowToast.showedToast("你还没有补签卡，先去分享下，就可以得到补签卡啦~"));
        Run.until(() -> "补签成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
        Run.until(() -> "已签到".equals(state(3)) && points() == before + 5);
    }
}
