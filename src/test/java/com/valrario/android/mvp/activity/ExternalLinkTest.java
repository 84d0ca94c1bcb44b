/*
 * Robolectric tests that follow links which leave the app or come back into it. Each test fires a
 * link: tapping the splash ad, passing a URL to the web page's client, or tapping a span in a
 * system notice. It then checks the started Intent or the sent broadcast. Where an Intent is
 * started, opened builds the screen the manifest resolves it to, so the link is checked from the
 * tap to the screen it opens. The splash test relies on an earlier NewMainActivity run having put
 * the ad picture in external storage before StartActivity is built.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.fragment.MsgFragment;
import com.valrario.android.mvp.fragment.SystemNotificationFragment;
import com.valrario.android.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** Marketing and outside links: ACTION_VIEW (the app's own imei:// links open its screens), or its web page. */
@RunWith(RobolectricTestRunner.class)
public class ExternalLinkTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void splashAdOpensItsLink() throws Exception {
        // Writes two preference flags before the main screen is built, the second keyed by the
        // current app version. commit writes them synchronously, so they are stored before the
        // setup call below.
        Run.sp("imei666_android_sp").edit().putInt("show_canceal_dialog", 1)
                .putBoolean("showed_itemtype_select_guide_" + AppUtil.getVersion(), true).commit();
        // A former run of the main screen fetched the ad and its picture.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // The ad picture is expected in a folder named after the package under external storage.
        // The test waits for the file to exist and then idles 300 ms more before building the
        // splash screen.
        File picture = new File(new File(Environment.getExternalStorageDirectory(), AppUtil.getPackageName()), "ad_splash_720x1280.png");
        Run.until(picture::exists);
        Thread.sleep(300);
        // Run.started() is queried once here, before the splash exists. The assertions below take
        // element 0 of a later call as the ad's link.
        Run.started();

        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = splash.get();
        // Gives the splash a second to show its ad layout before that layout is clicked.
        Run.idle(1000);
        start.findViewById(R.id.ad_layout).performClick();
        Intent link = Run.started().get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("imei://yzsapp/viewWeb?url=https://cdn.example/abouthtml/servicerule.html", link.getDataString());
        assertEquals("开屏活动", link.getStringExtra("title"));
        assertTrue(link.getBooleanExtra("fromAd", false));
        assertTrue(start.isFinishing());
        // The splash is torn down and the looper idled for five seconds. After it has sent the
        // user to the ad, no NewMainActivity start is recorded.
        splash.pause().stop().destroy();
        Run.idle(5000);
        assertNull(Run.started(NewMainActivity.class));

        WebViewActivity web = (WebViewActivity) opened(link);
        assertEquals("开屏活动", Run.text(web, R.id.titleTv));
        assertEquals("https://cdn.example/abouthtml/servicerule.html", shadowOf(page(web)).getLastLoadedUrl());
        // Leaving the ad page by its left title button finishes it, and only at that point is the
        // main screen started.
        web.findViewById(R.id.titleLeft).performClick();
        assertTrue(web.isFinishing());
        assertNotNull(Run.started(NewMainActivity.class));
    }

    /** Builds the screen the manifest resolves this started link to, as Android does. */
    private static Activity opened(Intent link) throws Exception {
        // resolveActivity picks the manifest activity that matches the implicit Intent. A copy of
        // the Intent is then made explicit to that class, so its data and extras reach the screen
        // unchanged. If no activity matches, resolveActivity returns null and this line throws.
        String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                new Intent(link).setClassName(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Finds the WebView by position: the content view's first child is a LinearLayout, and its
     * second child is the page. A layout that moves the page breaks these casts.
     */
    private static WebView page(WebViewActivity web) {
        return (WebView) ((LinearLayout) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void webPageFollowsWebLinksAndSendsItemLinksToTheApp() {
        // Reaches the web screen from the settings screen's to_common entry rather than from a
        // hand-built Intent.
        SettingActivityTest.openSettings(false).findViewById(R.id.to_common).performClick();
        WebViewActivity web = Run.open(WebViewActivity.class);
        WebView page = page(web);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // An http(s) URL is handled by the client itself (it returns true) and is loaded into the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://cdn.example/abouthtml/servicerule.html"));
        assertEquals("https://cdn.example/abouthtml/servicerule.html", shadowOf(page).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(page, "imei://yzsapp/viewItem?itemId=i2"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the last one in the shadow application's list.
        Intent item = sent.get(sent.size() - 1);
        assertEquals("com.valrario.android.broadcast.viewitem", item.getAction());
        assertEquals("i2", item.getStringExtra("itemId"));
        assertEquals("https://cdn.example/abouthtml/servicerule.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void notificationLinkOpensItsNote() throws Exception {
        NewMainActivity main = Run.loggedIn("13800000001");
        // Tab index 3 holds the message fragment, and its pager is moved to its third page, the
        // system notices.
        Run.tab(main, 3);
        android.support.v4.app.Fragment msg = main.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName());
        ((ViewPager) msg.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        Run.idle(100);
        SystemNotificationFragment notices = null;
        // The notice fragment is picked from the child fragments by type. If none matches, notices
        // stays null and the next line throws.
        for (android.support.v4.app.Fragment f : msg.getChildFragmentManager().getFragments()) {
            if (f instanceof SystemNotificationFragment) notices = (SystemNotificationFragment) f;
        }
        RecyclerView list = notices.getView().findViewById(R.id.recycler_view);
        TextView text = Run.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.jmui_msg_content);
                if (t.getText().toString().contains("imei://")) return t;
            }
            return null;
        });
        // The notice text is a Spanned holding URLSpans. Clicking the first span starts an
        // ACTION_VIEW Intent, which opened resolves to the note detail screen.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("imei://yzsapp?noteId=n1", links[0].getURL());
        links[0].onClick(text);
        Intent link = Run.started().get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        NewContentDetailActivity note = (NewContentDetailActivity) opened(link);
        assertEquals("2", Run.text(Run.row(note.findViewById(R.id.list), 0), R.id.comment_count)); // n1: c1 and its reply c2
    }
}
