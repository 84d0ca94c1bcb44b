/*
 * Opens a diary entry the way its adapter would, with a DiaryItemDTO in the intent, and checks the
 * title, the image counter and liking. A logged-in user likes by double-tapping the picture and
 * unlikes with the like button, while a guest's like is refused with a toast. The like state is
 * read from the heart character in the like button's first child: U+2665 is filled and U+2661 is
 * empty.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.DiaryItemDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A diary entry (nothing in the app starts this screen, so it is opened as its adapter would). */
@RunWith(RobolectricTestRunner.class)
public class DiaryItemDetailActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static DiaryItemDetailActivity open() {
        DiaryItemDTO dto = new DiaryItemDTO();
        dto.setId("d1");
        dto.setTitle("术后第3天");
        dto.setContent("消肿了");
        // The two image attachments make the pager counter read 1/2.
        dto.setAttach("{\"datas\":[{\"type\":\"0\",\"url\":\"https://cdn.shop-app.example/img/note_n1_300x400.png\"},"
                + "{\"type\":\"0\",\"url\":\"https://cdn.shop-app.example/img/note_n3_300x360.gif\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryItemDetailActivity.class).putExtra("diaryItemDTO", dto);
        return Robolectric.buildActivity(DiaryItemDetailActivity.class, intent).setup().get();
    }

    private static void doubleTap(View v) {
        Run.idle(1000); // a device has been up for longer than a double-tap window
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, each held for 50 ms, fall inside the platform's default
        // double-tap timeout of 300 ms.
        for (int i = 0; i < 2; i++) {
            // Both events share downTime t, and the point (50, 50) lies inside the view.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        Run.idle(100);
    }

    private static String heart(DiaryItemDetailActivity diary) {
        return ((TextView) ((ViewGroup) diary.findViewById(R.id.like_button)).getChildAt(0)).getText().toString();
    }

    @Test
    public void readAndLikeDiaryEntry() {
        Run.loginU4(); // the stored session's token goes with the request
        DiaryItemDetailActivity diary = open();
        assertEquals("日记详情", Run.text(diary, R.id.titleTv));
        assertEquals("术后第3天", Run.text(diary, R.id.title));
        assertEquals("1/2", Run.text(diary, R.id.viewpager_index_text));

        // Earlier toasts are cleared so the null checks below see only toasts raised by liking.
        ShadowToast.reset();
        doubleTap(diary.findViewById(R.id.love));
        assertEquals("\u2665", heart(diary));
        // The heart must stay filled once the request settles, with no error toast.
        Run.settle();
        assertEquals("\u2665", heart(diary));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The like button toggles the liked entry back to the empty heart.
        diary.findViewById(R.id.like_button).performClick();
        Run.settle();
        assertEquals("\u2661", heart(diary));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLikeIsRefused() {
        DiaryItemDetailActivity diary = open();
        diary.findViewById(R.id.like_button).performClick();
        // Without a stored session the like fails; the test waits for the toast, and the heart
        // stays empty.
        Run.until(() -> "抱歉，点赞失败。请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\u2661", heart(diary));
    }
}
