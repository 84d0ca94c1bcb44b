/*
 * Exercises the settings screen reached from the 我的 tab, for a guest or for user u4 with a stored
 * session. openSettings() is shared with the profile tests, and openPwd() goes one step further to
 * the password screen. The password test requests an SMS code, types it with matching passwords
 * and checks that the stored user JSON records the change. Other tests cover a mismatched pair
 * that keeps the screen open, a confirmed logout that clears the session and kills the process,
 * and the about and privacy pages, which a guest can reach.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, reached from the 我的 tab: the password set by SMS code, logout, 关于 and its login check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** 我的 tab → 设置, for user u4 (stored session) or a guest. */
    static SettingActivity openSettings(boolean loggedIn) {
        // A logged-in run starts main from u4's stored session; a guest run builds it with no
        // session at all.
        NewMainActivity main = loggedIn ? Run.mainAsU4() : Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        Run.mineRow(main, R.id.setting_layout);
        return Run.open(SettingActivity.class);
    }

    private static SettingPwdActivity openPwd() {
        // For a logged-in user to_account leads to the password screen, while guestIsSentToLogin
        // shows that the same row starts login for a guest.
        openSettings(true).findViewById(R.id.to_account).performClick();
        return Run.open(SettingPwdActivity.class);
    }

    private static void type(SettingPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void guestIsSentToLogin() {
        SettingActivity settings = openSettings(false);
        settings.findViewById(R.id.to_account).performClick();
        assertNotNull(Run.started(NewLoginActivity.class));
        settings.findViewById(R.id.to_info).performClick();
        // The intent from the second tap is checked by component class name.
        Intent next = Run.started().get(0);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordIsSetWithSmsCode() {
        SettingPwdActivity pwd = openPwd();
        assertEquals("13800000004", ((EditText) pwd.findViewById(R.id.phonenum)).getText().toString());
        // A code is requested first through the login test's helper on this screen's valid_btn, so
        // that Run.sms has one to hand back for the same phone number.
        NewLoginActivityTest.requestSms(pwd, R.id.valid_btn);
        type(pwd, R.id.valid, Run.sms("13800000004"));
        type(pwd, R.id.pwd, "abc12345");
        type(pwd, R.id.new_pwd, "abc12345");
        pwd.findViewById(R.id.submit_btn).performClick();
        // Waits for the screen to finish before reading the toast, so the assertion sees the
        // result of the submit.
        Run.until(pwd::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        String stored = Run.sp("sp_file_name_userinfo").getString("sp_key_name_userinfo", "");
        // The stored user info is JSON, and a successful submit leaves its pwdIsDefault field at
        // 1.
        assertEquals(1, JSON.parseObject(stored).getIntValue("pwdIsDefault"));
    }

    @Test
    public void differentPasswordsAreNotSent() {
        SettingPwdActivity pwd = openPwd();
        type(pwd, R.id.pwd, "abc12345");
        type(pwd, R.id.new_pwd, "abc12346");
        // A well-formed code is typed so that the password mismatch is the only thing wrong with
        // the form.
        type(pwd, R.id.valid, "123456");
        pwd.findViewById(R.id.submit_btn).performClick();
        Run.idle(500);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Unlike the success path, which waits for the screen to finish, this one has to stay
        // open.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndApp() {
        SettingActivity settings = openSettings(true);
        settings.findViewById(R.id.logout_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定登出帐户吗?", shadowOf(ask).getMessage().toString());
        // Only the positive button of the confirmation dialog goes on to log out.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(0);
        // After confirming, the login state, the stored token, the activity and the process are
        // all checked as ended.
        assertFalse(LoginHelper.getInstance().isLogin());
        assertFalse(Run.sp("sp_file_name_userinfo").contains("token"));
        assertTrue(settings.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aboutShowsVersionAndPrivacyPage() {
        // Opened as a guest, which shows that 关于 and the privacy page need no login.
        SettingActivity settings = openSettings(false);
        settings.findViewById(R.id.to_about).performClick();
        AboutActivity about = Run.open(AboutActivity.class);
        // The version must be one or more dot-separated number groups after the label, e.g.
        // "版本号:1.2.3" matches but "版本号:1" does not.
        assertTrue(Run.text(about, R.id.version).matches("版本号:\\d+(\\.\\d+)+"));
        settings.findViewById(R.id.to_common).performClick();
        WebViewActivity web = Run.open(WebViewActivity.class);
        assertEquals("用户隐私协议", Run.text(web, R.id.titleTv));
        // The WebView is taken as the second child of the root LinearLayout inside the content
        // view, so this depends on that layout's child order.
        WebView page = (WebView) ((LinearLayout) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/abouthtml/conceal.html"));
    }
}
