/*
 * Checks what the main screen does by itself once launched. It restores a stored session or clears
 * a refused one, and offers an upgrade and installs it only if the download's MD5 matches. It also
 * shows a promo dialog, sends guests to login from the Messages tab, and leaves on a quick second
 * back press. On destroy it unbinds its service and stops updating the city. Tests share the
 * userinfo preferences, the file served at APK and a location system property, and restore the
 * last two in finally blocks.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.MsgFragment;
import com.valrario.android.mvp.view.AlertADDialog;
import com.valrario.android.util.CityController;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** What the main screen does on its own at start, its promo popup, its tabs and back key. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /**
     * Download address of the upgrade package; badMd5IsRefused swaps the bytes served from it.
     */
    private static final String APK = "https://cdn.shop-app.example/apk/shop-app-2.apk";

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static NewMainActivity launch() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Run.idle(100);
        return main;
    }

    /**
     * Writes a userId and token pair with commit(), which writes synchronously, so it is stored
     * before the activity reads it.
     */
    private static void session(String userId, String token) {
        Run.sp("sp_file_name_userinfo").edit().putString("userId", userId).putString("token", token).commit();
    }

    @Test
    public void storedTokenLogsBackIn() {
        // A token the server accepts for u4 logs the user back in without the login screen.
        session("u4", "standin-token-u4");
        launch();
        Run.until(() -> LoginHelper.getInstance().isLogin());
        assertEquals("u4", LoginHelper.getInstance().getUserDTO().getId());
    }

    @Test
    public void refusedTokenLogsOut() {
        session("u4", "stale-token");
        launch();
        // A token the server refuses makes the app remove both token and userId.
        Run.until(() -> !Run.sp("sp_file_name_userinfo").contains("token"));
        assertFalse(LoginHelper.getInstance().isLogin());
        assertFalse(Run.sp("sp_file_name_userinfo").contains("userId"));
    }

    @Test
    public void newerVersionIsOfferedAndInstalled() {
        upgradeOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> "新版本下载已完成，快去安装吧~".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for a started intent with the APK MIME type, which is the install request.
        Intent install = Run.until(() -> {
            for (Intent i : Run.started()) if ("application/vnd.android.package-archive".equals(i.getType())) return i;
            return null;
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void badMd5IsRefused() throws Exception {
        AlertDialog offer = upgradeOffer();
        // Swaps the served file for other bytes, so its MD5 no longer matches; the original bytes
        // are kept and put back in finally.
        byte[] original = Run.replaceFile(APK, "changed on the way".getBytes(StandardCharsets.UTF_8));
        try {
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Run.until(() -> "升级文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
            // No started intent carries a type, so no install was requested.
            for (Intent i : Run.started()) assertNull(i.getType());
        } finally {
            Run.replaceFile(APK, original);
        }
    }

    /** Starts the main screen with storage granted and waits for the upgrade prompt (the stand-in has version 1.1.0). */
    private static AlertDialog upgradeOffer() {
        // Grants storage permissions before launch, then waits for an AlertDialog whose title
        // contains 1.1.0 and returns it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        return Run.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains("1.1.0")) return (AlertDialog) d;
            }
            return null;
        });
    }

    @Test
    public void promoImageSendsGuestToLogin() {
        launch();
        AlertADDialog promo = null;
        // Keeps the last AlertADDialog shown; if none was shown, the click below throws a
        // NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertADDialog) promo = (AlertADDialog) d;
        promo.findViewById(R.id.iv_advertisement).performClick();
        Run.idle(100);
        List<Intent> started = Run.started();
        // A single start: the guest goes to login once.
        assertEquals(1, started.size());
        assertEquals(NewLoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void messagesTabSendsGuestToLogin() {
        NewMainActivity main = launch();
        Run.tab(main, 3);
        assertNotNull(Run.started(NewLoginActivity.class));
        // For a guest, the Messages fragment is never added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName()));
    }

    @Test
    public void secondBackWithinTimeLeaves() throws InterruptedException {
        NewMainActivity main = launch();
        back(main);
        // After 1300 ms the window has passed, so the second press acts as a new first press and
        // the screen stays. The third press, right after, finishes it and kills the process.
        Thread.sleep(1300); // the window is measured on the wall clock
        back(main);
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Sends a full press, key down then key up.
     */
    private static void back(NewMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void closedMainScreenLetsGoOfPushAndLocation() {
        // Resets the city state before the launch, so the city read below comes from this launch.
        Run.freshCity();
        // Location fed to the first launch: latitude 22.54, longitude 114.06, city 深圳市.
        System.setProperty("standin.location", "22.54,114.06,深圳市");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
            Run.idle(600);
            assertEquals("深圳市", CityController.getInstance().getBdLocation().getCity());
            main.pause().stop().destroy();
            // Destroying the screen must unbind its serviceConnection.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(main.get().serviceConnection));

            // A new location is offered and the location service restarted; the city must stay
            // 深圳市, so readings after destroy no longer reach CityController.
            System.setProperty("standin.location", "31.23,121.47,上海市");
            MyApplication.getInstace().locationService.start();
            Run.idle(700);
            assertEquals("深圳市", CityController.getInstance().getBdLocation().getCity());
        } finally {
            System.clearProperty("standin.location");
        }
    }
}
