package com.valrario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.push.MessageService;
import com.valrario.android.util.Constants;
import com.valrario.android.util.LoginHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The host's side of a run: the backend stand-in, a fresh app state per test, and waiting on the main looper. */
public final class Run {

    /** Starts the backend stand-in (once per JVM), drops the app singletons a former test left behind, binds the push service. */
    public static void fresh() {
        endLeftovers();
        standin.BackendServer.startOnce();
        reset();
        // Robolectric makes no service on bindService: the host hands over the app's own one.
        Application app = RuntimeEnvironment.getApplication();
        MessageService push = Robolectric.setupService(MessageService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class), push.onBind(null));
    }

    /** Closes the app's database and drops its session singletons, so the next test starts from nothing. */
    public static void reset() {
        try {
            Field db = DBUtil.class.getDeclaredField("sqLiteDatabase");
            db.setAccessible(true);
            if (db.get(null) != null) ((SQLiteDatabase) db.get(null)).close();
            for (Field f : new Field[]{db, DBUtil.class.getDeclaredField("sInstance"), LoginHelper.class.getDeclaredField("instance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Constants.setTOKEN("");
    }

    /**
     * All test classes share one JVM: ends what a former test left there. Its calls in flight are cancelled and the
     * answers they already posted dropped; Glide's caches and pools (bitmaps recycled under the former test) go with
     * its singleton; FileProvider forgets the roots it cached for the former test's storage folders.
     */
    private static void endLeftovers() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        try {
            while (calls.runningCallsCount() > 0) Thread.sleep(10);
            ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            Method glide = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            glide.setAccessible(true);
            glide.invoke(null);
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (InterruptedException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SharedPreferences sp(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the result is non-null and not false (network and worker threads answer through it). */
    public static <T> T until(Callable<T> result) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                T r = result.call();
                if (r != null && !Boolean.FALSE.equals(r)) return r;
                if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown row at this adapter position, once the list has laid it out (scrolled into sight if it is not). */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        return until(() -> {
            android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            if (h == null && list.getAdapter() != null && list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
            return h == null ? null : h.itemView;
        });
    }

    /** The visible view under root showing exactly this text. */
    public static View showing(View root, String text) {
        idle(10);
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no view shows " + text);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Builds the activity of this class that was just started. */
    public static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity, started(activity)).setup().get();
    }

    /** Every activity started since the last call, in order. */
    public static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    /** The started intent for the given activity class, or null. */
    public static Intent started(Class<?> activity) {
        for (Intent i : started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
        }
        return null;
    }

    /** Sends a file to the stand-in CDN (what a changed download looks like) and returns what was there before. */
    public static byte[] replaceFile(String url, byte[] body) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        try (InputStream in = get.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) old.write(buf, 0, n);
        }
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(body);
        }
        put.getResponseCode();
        return old.toByteArray();
    }

    /** The last SMS code the stand-in sent to this phone (what its owner reads on it). */
    public static String sms(String phone) {
        try (InputStream in = new URL("https://app.backend-service.example/admin/sms?phone=" + phone).openStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("datas");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the digits off the stand-in's captcha picture (3x5 dot font, 5 px dots) as the user does; needs NATIVE graphics. */
    public static String captcha(android.widget.ImageView pic) {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) pic.getDrawable()).getBitmap();
        String font = "111101101101111 010110010010111 111001111100111 111001111001111 101101111001001 "
                + "111100111001111 111100111101111 111001001001001 111101111101111 111101111001111";
        StringBuilder code = new StringBuilder();
        for (int x = 5; x + 15 <= b.getWidth(); x += 20) {
            StringBuilder g = new StringBuilder();
            for (int i = 0; i < 15; i++) g.append((b.getPixel(x + i % 3 * 5 + 2, 7 + i / 3 * 5) & 0xff) < 0xc0 ? '1' : '0');
            code.append(font.indexOf(g.toString()) / 16);
        }
        return code.toString();
    }

    /** Stores the given item types of the guide's asset (with their tags) as the user's chosen ones. */
    public static void storeItemTypes(String... ids) {
        java.util.List<String> want = java.util.Arrays.asList(ids);
        java.util.List<com.valrario.android.mvp.model.ItemTypeDTO> types = new ArrayList<>();
        java.util.List<com.valrario.android.mvp.model.TagInfoDTO> tags = new ArrayList<>();
        for (com.valrario.android.mvp.model.ItemTypeDTO t : com.alibaba.fastjson.JSON.parseArray(
                com.valrario.android.util.FileUtil.readAssets(RuntimeEnvironment.getApplication(), "itemtype.json"),
                com.valrario.android.mvp.model.ItemTypeDTO.class)) {
            if (!want.contains(t.getId())) continue;
            types.add(t);
            tags.addAll(t.getTagList());
        }
        DBUtil db = DBUtil.getInstance(RuntimeEnvironment.getApplication());
        db.saveTagList(tags);
        db.saveItemType(types);
    }

    /** Drops the remembered city and every EventBus subscriber and sticky event a former test left behind. */
    public static void freshCity() {
        try {
            Field city = com.valrario.android.util.CityController.class.getDeclaredField("instance");
            city.setAccessible(true);
            city.set(null, null);
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs user u4 in through the stored session, as a relaunched app does (NewMainActivity's autoRelogin). */
    public static void loginU4() {
        sp("sp_file_name_userinfo").edit().putString("userId", "u4").putString("token", "standin-token-u4").commit();
    }

    /** Logs u4 in the way the app does at start: a stored session and the main screen's auto re-login; returns that main screen. */
    public static NewMainActivity mainAsU4() {
        loginU4();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        until(() -> LoginHelper.getInstance().isLogin());
        started();
        return main;
    }

    /** Opens the main screen's home feed and taps the first video (or graphic) note card; returns the started intent. */
    public static Intent openNote(boolean video) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        if (sp("sp_file_name_userinfo").contains("token")) until(() -> LoginHelper.getInstance().isLogin());
        android.support.v7.widget.RecyclerView feed = main.findViewById(R.id.recycler_view);
        until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        idle(100);
        started();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder card = feed.findViewHolderForAdapterPosition(i);
            if (card == null) continue;
            card.itemView.performClick();
            Intent note = started().get(0);
            if (((com.valrario.android.mvp.model.NoteInfoDTO) note.getSerializableExtra("dto")).getType() == 1 == video) return note;
        }
        throw new AssertionError("no such note card on the home feed");
    }

    /** The view showing this text in the newest shown dialog that has one, or null. */
    public static android.view.View inDialog(String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            android.view.View v = withText(shown.get(i).getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return null;
    }

    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with this id in the newest showing dialog that has one, or null. */
    public static android.view.View inDialog(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** Waits until no request is in flight, then lets the main looper run what their answers posted. */
    public static void settle() {
        okhttp3.Dispatcher d = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle(100);
    }

    /** Restarts the backend stand-in on its seed data, so a test finds no order or used coupon a former one left. */
    public static void freshStore() {
        standin.BackendServer.stop();
        fresh();
    }

    /** Signs the seed user with this phone in on the stand-in (password 123456), stores the session and opens the main screen on it. */
    public static NewMainActivity loggedIn(String phone) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("https://app.example/front/user/loginByPwd").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("phone=" + phone + "&pwd=e10adc3949ba59abbe56e057f20f883e").getBytes("UTF-8"));
        }
        com.alibaba.fastjson.JSONObject user;
        try (InputStream in = post.getInputStream()) {
            user = com.alibaba.fastjson.JSON.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("datas");
        }
        sp("sp_file_name_userinfo").edit().putString("userId", user.getString("id")).putString("token", user.getString("token")).commit();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        until(() -> LoginHelper.getInstance().isLogin());
        started();
        return main;
    }

    /** Opens the main screen's 我的 tab and taps the row with this id. */
    public static void mineRow(NewMainActivity main, int row) {
        tab(main, 4);
        main.findViewById(row).performClick();
        idle(100);
    }

    /** Selects the main screen's bottom tab at this index. */
    public static void tab(NewMainActivity main, int index) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(index);
        idle(100);
    }
}
