/*
 * Drives the app as a first-time user, from the launcher activity to each main tab, and saves a
 * PNG of every screen it reaches. Each screen is built with Robolectric from the intent the
 * previous screen started, which is read back through Run.started. The order of clicks is
 * therefore the order of screens: start notice, type guide, main screen, then the five bottom
 * tabs. letImagesArrive runs between steps so that background loads land before a shot, and shot
 * lays each window out at 720 by 1280 pixels before drawing it.
 */
package com.valrario.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.valrario.android.mvp.activity.ItemTypeSelectActivity;
import com.valrario.android.mvp.activity.NewLoginActivity;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.mvp.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (run with {@code mvn -B test -Dtest=StartExample}): the app started from its launcher
 * activity on this host, with a screenshot of each screen in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Run.fresh();
        // Launching with ACTION_MAIN mirrors a launcher start; setup() takes the activity through
        // create, start and resume, which brings up the start notice.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The notice is picked up as the most recently shown AlertDialog; if none was shown this
        // is null and the next line fails.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        shot("1-start-notice", notice.getWindow().getDecorView());
        // After the accept, Run.idle(600) lets work posted by the click run before the next screen
        // is looked for.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(600);

        // first run: the guide; the user picks two types
        Intent next = Run.started(ItemTypeSelectActivity.class);
        // Only the intent is recorded, so the next screen is built by hand from it, extras
        // included.
        Activity guide = Robolectric.buildActivity(ItemTypeSelectActivity.class, next).setup().get();
        RecyclerView types = guide.findViewById(R.id.tagRecycler);
        // Images for the type rows get time to load before the rows are clicked and again before
        // the shot.
        letImagesArrive();
        // getChildAt counts laid-out views, so both of the first two rows must be on screen to be
        // selected.
        types.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        letImagesArrive();
        shot("2-guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.confirm_btn).performClick();

        // Confirming the guide leads to the main screen, which is opened here through Run.open.
        NewMainActivity main = Run.open(NewMainActivity.class);
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // The names only label the files; index i is the position passed to selectTab, so their
        // order must match the bar's tabs.
        String[] tabs = {"home", "advisers", "shop", "messages", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            bar.selectTab(i);
            letImagesArrive();
            // A non-null login intent after a tab is selected means the tab was refused to the
            // guest, so the login screen is shot in its place.
            Intent login = Run.started(NewLoginActivity.class);
            if (login != null) {
                // a guest who opens the messages tab is sent to the login screen
                Activity screen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
                letImagesArrive();
                shot("3-tab" + i + "-" + tabs[i] + "-login", screen.getWindow().getDecorView());
            } else {
                // Otherwise the main window shows the selected tab, e.g. file 3-tab1-advisers.png
                // for i = 1.
                shot("3-tab" + i + "-" + tabs[i], main.getWindow().getDecorView());
            }
        }
    }

    /** Lets network answers and image loads arrive for a while. */
    private static void letImagesArrive() throws InterruptedException {
        // 50 rounds of 20 ms looper time plus a 20 ms real sleep give about a second of each.
        // Background threads run in real time, so their results get posted, and the next idle then
        // handles them.
        for (int i = 0; i < 50; i++) {
            Run.idle(20);
            Thread.sleep(20);
        }
    }

    private static void shot(String name, View decor) throws Exception {
        // 720 by 1280 pixels is the configured w360dp-h640dp screen at the 2x xhdpi density;
        // measuring with EXACTLY forces that size whatever the window reported.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        // ARGB_8888 keeps an alpha channel, so the white fill below stops undrawn areas from
        // saving as transparent.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // The path is relative to the working directory; mkdirs creates it on first use, and its
        // result is not checked.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
