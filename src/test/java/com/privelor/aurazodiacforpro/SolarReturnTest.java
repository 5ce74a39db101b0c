/*
 * Opens the solar return page for a birth chart, picks 2000 from the row of year buttons, and
 * checks that the chart moves to the moment the Sun is back at its natal longitude. It then steps
 * to the next year, turns the natal overlay on, swaps the charts and turns the overlay off. BACK
 * must restore the birth chart. moment turns the chart's date fields into GMT milliseconds, so two
 * returns can be subtracted.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page 18: the solar return of a chosen year. */
@RunWith(RobolectricTestRunner.class)
public class SolarReturnTest {

	private static long moment(Draw2D chart) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// clear() drops the milliseconds of the current time, so moments differ only by what the
		// chart's fields hold.
		calendar.clear();
		calendar.set(chart.birthYear, chart.birthMonth - 1, chart.birthDay, chart.birthHour, chart.birthMinute, chart.birthSecond);
		return calendar.getTimeInMillis();
	}

	@Test
	public void aChosenYearShowsTheMomentTheSunReturnsToItsNatalPlace() {
		// Buenos Aires, 28 Feb 1984 22:40 at GMT-3.
		MainActivity activity = DirectionsTest.launchWithChart(1984, 2, 28, 22, 40, -3f, 58, false, 34, false);
		Draw2D chart = activity.chart;
		// Read before the page opens, because the same chart object later takes the return's date.
		double natalSun = chart.planetLongitudes[0];
		DirectionsTest.openMenuEntry(activity, "Forecast", "Solar return");
		assertEquals(17, activity.flipper.getDisplayedChild());

		// Child 0 of R.id.Solar holds the year buttons; each child is cast to Button.
		ViewGroup years = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.Solar)).getChildAt(0);
		for (int i = 0; i < years.getChildCount(); i++) {
			if (((Button) years.getChildAt(i)).getText().toString().equals("2000")) {
				years.getChildAt(i).performClick();
			}
		}
		idle();
		assertEquals(natalSun, chart.planetLongitudes[0], 0.01);
		assertEquals(2000, chart.birthYear);
		assertEquals(2, chart.birthMonth);
		// 2000 is a leap year, and the Sun's return time shifts from year to year, so it can fall
		// on either day.
		assertTrue(chart.birthDay == 28 || chart.birthDay == 29);
		assertTrue(chart.chartName.endsWith("Solar return 2000"));
		long return2000 = moment(chart);

		// "Next year »" gives the next return, a tropical year later.
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.Solar)).getChildAt(2)).getChildAt(1).performClick();
		idle();
		assertEquals(natalSun, chart.planetLongitudes[0], 0.01);
		assertEquals(2001, chart.birthYear);
		// Milliseconds ÷ 86 400 000 gives days, and 0.03 day is about 43 minutes.
		assertEquals(365.2422, (moment(chart) - return2000) / 86400000.0, 0.03);

		// The transits option adds the natal chart around the return; the swap and the choice are saved.
		activity.findViewById(R.id.SolarTranzit).performClick();
		idle();
		assertEquals(1, chart.secondChartMode);
		// The second chart is the natal one, so its Sun equals the natal value almost exactly.
		assertEquals(natalSun, chart.planetLongitudes2[0], 1e-9);
		activity.findViewById(R.id.SolarTranzit3).performClick();
		idle();
		assertTrue(chart.chartsSwapped);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Sol1", false));
		activity.findViewById(R.id.SolarTranzit).performClick();
		idle();
		// A second click on the transits box turns the overlay off again.
		assertEquals(0, chart.secondChartMode);

		// Back: the birth chart again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(1984, chart.birthYear);
		assertEquals(natalSun, chart.planetLongitudes[0], 1e-6);
	}
}
