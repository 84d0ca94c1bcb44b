/*
 * Opens the call prompt with a tipContent extra and checks that the tip is shown. It also checks
 * that neither button starts an activity or finishes the screen.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The incoming-call prompt (nothing starts it; its two buttons have empty handlers). */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void promptShowsTipAndButtonsDoNothingYet() {
        DialogActivity prompt = Robolectric.buildActivity(DialogActivity.class,
                new Intent().putExtra("tipContent", "小美 邀请你语音通话")).setup().get();
        assertEquals("小美 邀请你语音通话", Run.text(prompt, R.id.tip));
        prompt.findViewById(R.id.receive_call).performClick();
        prompt.findViewById(R.id.reject_call).performClick();
        // Idling lets any work posted by the clicks run before the checks.
        Run.idle(100);
        // Run.started() without a class lists every started intent, and after both clicks it must
        // be empty.
        assertTrue(Run.started().isEmpty());
        assertFalse(prompt.isFinishing());
    }
}
