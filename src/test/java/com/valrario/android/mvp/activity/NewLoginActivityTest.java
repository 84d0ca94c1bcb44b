/*
 * Tests the login screen that the main screen opens for a guest who taps tab 3. It covers SMS-code
 * login for a new phone, a wrong SMS code, password login and a too-short password. SMS login
 * passes a picture-code dialog first: the picture is read with Run.captcha and the sent code with
 * Run.sms. The two static helpers are package-visible, so other tests in this package can call
 * them.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.view.VerCodeDialog;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the login screen a guest gets on the 消息 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewLoginActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** The login screen as the main screen opens it for a guest on the 消息 tab. */
    static NewLoginActivity openLogin() {
        // Tapping tab 3 as a guest starts NewLoginActivity, and Run.open returns that started
        // screen.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        Run.tab(main, 3);
        return Run.open(NewLoginActivity.class);
    }

    /** Asks for an SMS code for the phone typed on the screen: reads the picture code and sends it. */
    static void requestSms(android.app.Activity screen, int button) {
        // The button opens a VerCodeDialog; the test waits until its picture has a drawable before
        // reading the code from it.
        screen.findViewById(button).performClick();
        VerCodeDialog dialog = (VerCodeDialog) ShadowDialog.getLatestDialog();
        Run.until(() -> ((android.widget.ImageView) dialog.findViewById(R.id.iv_pic_ver_code_imageview)).getDrawable() != null);
        ((EditText) dialog.findViewById(R.id.et_pic_ver_code_text)).setText(Run.captcha(dialog.findViewById(R.id.iv_pic_ver_code_imageview)));
        dialog.findViewById(R.id.btn_ok).performClick();
        Run.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is accepted, the dialog closes and the "sent" toast appears.
        assertFalse(dialog.isShowing());
    }

    private static void type(NewLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLogsNewPhoneInAndOffersPassword() {
        NewLoginActivity login = openLogin();
        type(login, R.id.edt_name, "13912345678");
        requestSms(login, R.id.btn_sendmsg);
        // The send button is disabled after a code is sent.
        assertFalse(login.findViewById(R.id.btn_sendmsg).isClickable());
        type(login, R.id.edt_verifycode, Run.sms("13912345678"));
        login.findViewById(R.id.btn_register).performClick();
        // Login completes asynchronously, so the test waits on LoginHelper's flag before checking
        // the toast and the user.
        Run.until(() -> LoginHelper.getInstance().isLogin());
        assertEquals("亲,欢迎回来", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", LoginHelper.getInstance().getUserDTO().getPhone());
        // For this phone a dialog offers to set a password; its positive button opens
        // SettingPwdActivity and the login screen finishes.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置你的登录密码，方便下次登录", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(0);
        assertNotNull(Run.started(SettingPwdActivity.class));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        NewLoginActivity login = openLogin();
        type(login, R.id.edt_name, "13800000002");
        requestSms(login, R.id.btn_sendmsg);
        type(login, R.id.edt_verifycode, "0"); // the code sent has six digits
        login.findViewById(R.id.btn_register).performClick();
        Run.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登陆失败"));
        assertEquals("登陆失败(验证码错误或已失效),请稍候重试", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.getInstance().isLogin());
        // After the refusal the send button is enabled again and the code box is cleared, so a new
        // code can be requested.
        assertTrue(login.findViewById(R.id.btn_sendmsg).isClickable());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_verifycode)).getText().toString());
    }

    @Test
    public void passwordLogsIn() {
        NewLoginActivity login = openLogin();
        // Switches the screen to password mode before typing.
        login.findViewById(R.id.login_by_pwd).performClick();
        type(login, R.id.edt_name, "13800000001");
        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.btn_register).performClick();
        // The login screen finishing marks success; the user id is then held both by LoginHelper
        // and in the userinfo preferences.
        Run.until(login::isFinishing);
        assertEquals("亲,欢迎回来", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", LoginHelper.getInstance().getUserDTO().getId());
        assertEquals("u1", Run.sp("sp_file_name_userinfo").getString("userId", ""));
    }

    @Test
    public void shortPasswordIsNotSent() {
        NewLoginActivity login = openLogin();
        login.findViewById(R.id.login_by_pwd).performClick();
        type(login, R.id.edt_name, "13800000001");
        // Five characters are rejected with a toast starting "密码不符合要求", and no login happens.
        type(login, R.id.edt_pwd, "12345");
        login.findViewById(R.id.btn_register).performClick();
        // A fixed wait rather than a condition, since nothing is expected to change.
        Run.idle(500);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("密码不符合要求"));
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.getInstance().isLogin());
    }
}
