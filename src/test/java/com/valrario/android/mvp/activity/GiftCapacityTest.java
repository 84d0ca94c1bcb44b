/*
 * A Robolectric test that starts NewSignInActivitySupportListActivity directly with an activityId
 * extra. It waits until the city grid shows the wanted city, taps it, and checks the first row of
 * the day list: today's day of month and the remaining places for that day.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The gift capacity per capital city (an orphan screen, started here by hand). */
@RunWith(RobolectricTestRunner.class)
public class GiftCapacityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    @Test
    public void tappedCityShowsItsCapacity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSignInActivitySupportListActivity.class).putExtra("activityId", "sa2");
        NewSignInActivitySupportListActivity screen = Robolectric.buildActivity(NewSignInActivitySupportListActivity.class, intent).setup().get();
        RecyclerView cities = screen.findViewById(R.id.city_recyclerview);
        // The grid fills only after the cities load, so Run.until repeats the search over the
        // attached children until the matching row exists and then returns it.
        View city = Run.until(() -> {
            for (int i = 0; i < cities.getChildCount(); i++) {
                View c = cities.getChildAt(i);
                if ("广州".equals(Run.text(c, R.id.city_name))) return c;
            }
            return null;
        });
        city.performClick();
        View today = Run.row(screen.findViewById(R.id.time_recyclerview), 0);
        // The first day row must be today, so its day text equals the day of month from the JVM
        // clock, for example "7" on the seventh.
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), Run.text(today, R.id.day));
        assertEquals("名额: 1", Run.text(today, R.id.surplus));
    }
}
