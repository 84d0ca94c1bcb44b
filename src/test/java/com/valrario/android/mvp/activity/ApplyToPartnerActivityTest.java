/*
 * Fills in the referrer application form through its fields and checks two outcomes. One is a
 * successful submit with an SMS code; the other is the refusal of a malformed phone number.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The referrer application screen (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyToPartnerActivityTest {

    private ApplyToPartnerActivity screen;

    @Before
    public void setUp() {
        Run.fresh();
        screen = Robolectric.buildActivity(ApplyToPartnerActivity.class).setup().get();
    }

    /**
     * Writes straight into the field by id; no key events are sent.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void applyToBecomeReferrer() {
        type(R.id.edt_phone, "13900000053");
        // Once a code is requested the phone field is locked, so the number that received the code
        // is the one that gets submitted.
        NewLoginActivityTest.requestSms(screen, R.id.btn_sendmsg);
        assertFalse(screen.findViewById(R.id.edt_phone).isFocusable());
        type(R.id.name, "张三");
        // Run.sms gives the code that was sent to this number.
        type(R.id.edt_verifycode, Run.sms("13900000053"));
        screen.findViewById(R.id.submit).performClick();
        // Success shows only as this toast, so the test waits for it; the screen then finishes.
        Run.until(() -> "恭喜你，申请提交成功，请耐心等待系统审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void malformedPhoneIsRefused() {
        type(R.id.name, "张三");
        // Ten digits, one short of the eleven in the valid number above, so the submit is refused
        // with a toast and the code request opens no dialog.
        type(R.id.edt_phone, "1390000005");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_sendmsg).performClick();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
