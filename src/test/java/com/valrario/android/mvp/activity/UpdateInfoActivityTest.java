/*
 * Edits the profile of the logged-in user u4 from the settings screen, through the same UI a user
 * would use. Text fields go through InfoInputActivity and the city through the city list, both
 * handed back with answer(); sex and birth date are picked in popups. After each change saved()
 * waits for the success toast. The test then checks both the stored UserDTO and the labels. Other
 * tests feed a camera shot back as the avatar and check that it is uploaded as a JPEG, and show
 * that a one-letter name is refused.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Editing my profile from 设置 → 个人资料, the avatar shot by the camera and uploaded through OSS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateInfoActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static UpdateInfoActivity open() {
        SettingActivityTest.openSettings(true).findViewById(R.id.to_info).performClick();
        return Run.open(UpdateInfoActivity.class);
    }

    /**
     * The toast is reset after the match so the next saved() cannot be satisfied by the previous
     * change's toast.
     */
    private static void saved() {
        Run.until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static PopupWindow popup() {
        // The popups are read from the application shadow's latest popup window, so each must be
        // fetched right after the tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the screen the profile asked a result of, lets it act, and hands its result back. */
    private static <T extends Activity> T answer(UpdateInfoActivity info, Class<T> cls, java.util.function.Consumer<T> act) {
        // The request is taken first and the screen is built from its intent; assertTrue on
        // finishing shows the screen set its result and closed before that result is passed back.
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        T screen = Robolectric.buildActivity(cls, asked.intent).setup().get();
        act.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(info).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void profileFieldsAreSaved() {
        UpdateInfoActivity info = open();
        // The seeded name is shown before anything is edited.
        assertEquals("老用户", Run.text(info, R.id.name));

        info.findViewById(R.id.name_layout).performClick();
        answer(info, InfoInputActivity.class, in -> {
            ((EditText) in.findViewById(R.id.input_content)).setText("新名字");
            in.findViewById(R.id.complete_btn).performClick();
        });
        saved();
        info.findViewById(R.id.signature_layout).performClick();
        answer(info, InfoInputActivity.class, in -> {
            ((EditText) in.findViewById(R.id.input_content)).setText("每天都开心");
            in.findViewById(R.id.complete_btn).performClick();
        });
        saved();

        info.findViewById(R.id.sex_layout).performClick();
        popup().getContentView().findViewById(R.id.album).performClick(); // 男
        saved();

        info.findViewById(R.id.birth_layout).performClick();
        // The popup's second child holds the wheels and its first child the button bar, whose
        // second view confirms.
        ViewGroup picker = (ViewGroup) popup().getContentView();
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1); // day, month, year
        ((NumberPicker) wheels.getChildAt(2)).setValue(1992);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(0)).setValue(15);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick(); // 确 定
        saved();

        info.findViewById(R.id.city_layout).performClick();
        // Position 1 of the city list is clicked, and the same item is read back later to compare
        // with the label.
        CityListSelectActivity cities = answer(info, CityListSelectActivity.class, c -> {
            ListView list = (ListView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
            shadowOf(list).performItemClick(1);
        });
        saved();

        UserDTO me = LoginHelper.getInstance().getUserDTO();
        assertEquals("新名字", me.getName());
        assertEquals("每天都开心", me.getSignInfo());
        // Sex 1 corresponds to the 男 option clicked in the sex popup.
        assertEquals(1, me.getSex());
        assertEquals("1992-03-15", me.getBirthDay());
        String city = ((ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0)).getItemAtPosition(1).toString();
        assertEquals(city, Run.text(info, R.id.city));
        assertEquals("男", Run.text(info, R.id.sex));
        assertEquals("每天都开心", Run.text(info, R.id.signature));
        assertEquals("1992-03-15", Run.text(info, R.id.birth));
    }

    @Test
    public void shotPhotoBecomesTheAvatar() throws Exception {
        UpdateInfoActivity info = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.avatar_layout).performClick();
        popup().getContentView().findViewById(R.id.shot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The last file listed in the mylnnsbank folder is taken as the camera's target file and
        // overwritten with a 64×48 blue JPEG.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "mylnnsbank").listFiles();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the photo can only come from the file written
        // above.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        saved();
        String avatar = LoginHelper.getInstance().getUserDTO().getAvatar();
        // The uploaded avatar's URL holds the user id in its path.
        assertTrue(avatar, avatar.contains("/avatar/u4/"));
        try (InputStream in = new URL(avatar).openStream()) {
            // The first two bytes read big-endian must form the JPEG start marker: 0xFF shifted by
            // 8 gives 0xFF00, OR 0xD8 gives 0xFFD8.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
    }

    @Test
    public void oneLetterNameIsNotSent() {
        UpdateInfoActivity info = open();
        info.findViewById(R.id.name_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        // Built by hand rather than through answer(), because the screen is expected to stay open.
        InfoInputActivity in = Robolectric.buildActivity(InfoInputActivity.class, asked.intent).setup().get();
        ((EditText) in.findViewById(R.id.input_content)).setText("A");
        in.findViewById(R.id.complete_btn).performClick();
        // A one-letter name is below the 2-12 character range, so the input screen shows the range
        // toast and does not finish.
        assertEquals("名字的长度范围为2-12个字", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isFinishing());
    }
}
