/*
 * Opens the forced-logout dialog directly after logging u4 in. Creating the dialog already clears
 * the login flag and the stored token. Its button starts the login screen with needToHome and
 * closes the dialog, and backing out of that login screen starts the main screen.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forced-logout dialog (nothing in the app starts it, so it is opened directly). */
@RunWith(RobolectricTestRunner.class)
public class ReloginDialogActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void forcedLogoutLeadsBackToLogin() {
        Run.loginU4();
        // The flag is set on purpose, so the check below shows that the dialog cleared it and not
        // that it was never set.
        LoginHelper.getInstance().setLoginState(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReloginDialogActivity.class).putExtra("tipContent", "您的帐号已在其他设备登录");
        ReloginDialogActivity dialog = Robolectric.buildActivity(ReloginDialogActivity.class, intent).setup().get();
        assertEquals("您的帐号已在其他设备登录", Run.text(dialog, R.id.tip));
        assertFalse(LoginHelper.getInstance().isLogin());
        assertFalse(Run.sp("sp_file_name_userinfo").contains("token"));

        dialog.findViewById(R.id.receive_call).performClick();
        Intent login = Run.started(NewLoginActivity.class);
        assertTrue(login.getBooleanExtra("needToHome", false));
        assertTrue(dialog.isFinishing());
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        // Because needToHome is true, going back from the login screen is expected to start
        // NewMainActivity first.
        screen.onBackPressed();
        assertEquals(NewMainActivity.class.getName(), Run.started().get(0).getComponent().getClassName());
    }
}
