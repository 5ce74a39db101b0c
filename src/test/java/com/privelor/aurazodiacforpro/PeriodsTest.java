package com.privelor.aurazodiacforpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page 19: the life periods by houses (the periods edition's report). */
@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {

	// A period row: cusp » first year-last year » title.
	private static final Pattern PERIOD = Pattern.compile("(\\S+) \u00bb (\\d{4})-(\\d{4}) \u00bb (.+)");

	// CalcThread runs beside the UI thread; the report is done when its layout is in place.
	private static LinearLayout awaitReport(MainActivity activity, View previous) throws InterruptedException {
		// Waits up to 6000 × 10 ms, about 60 s. The report is only taken when the calculation has
		// stopped and exactly one child, not the previous one, is in place.
		LinearLayout progress = activity.findViewById(R.id.Progress);
		for (int i = 0; i < 6000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!activity.calcRunning && progress.getChildCount() == 1 && progress.getChildAt(0) != previous) {
				return (LinearLayout) progress.getChildAt(0);
			}
			Thread.sleep(10);
		}
		// No report in time fails the test instead of returning null.
		throw new AssertionError("no report");
	}

	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	private static List<TextView> periods(LinearLayout report) {
		List<View> views = new ArrayList<>();
		collect(report, views);
		List<TextView> periods = new ArrayList<>();
		for (View view : views) {
			// matches() needs the whole text to fit, so planet and sign entries are not counted as
			// periods.
			if (view instanceof TextView && PERIOD.matcher(((TextView) view).getText()).matches()) {
				periods.add((TextView) view);
			}
		}
		return periods;
	}

	// A planet entry under a period: year » planet; a sign entry shows a span of years.
	private static boolean hasPlanetEntry(LinearLayout report) {
		List<View> views = new ArrayList<>();
		collect(report, views);
		for (View view : views) {
			// A leading no-break space and a four-digit year mark a planet entry. Period rows
			// start with the cusp label instead.
			if (view instanceof TextView && ((TextView) view).getText().toString().matches("\u00a0\\d{4} \u00bb .*")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aPeriodStartsWhenTheProgressedMoonReachesTheCuspAndATapShowsThatDate() throws Exception {
		List<String> firstPeriods = new ArrayList<>();
		// Two different births, so the first periods must differ (checked at the end).
		for (int[] birth : new int[][] {{1984, 2, 28, 22, 40}, {1971, 7, 9, 6, 15}}) {
			MainActivity activity = DirectionsTest.launchWithChart(birth[0], birth[1], birth[2], birth[3], birth[4], -3f, 58, false, 34, false);
			View before = ((LinearLayout) activity.findViewById(R.id.Progress)).getChildAt(0);
			DirectionsTest.openMenuEntry(activity, "Forecast", "Forecast of life periods");
			// Displayed children count from 0, so child 18 is page 19.
			assertEquals(18, activity.flipper.getDisplayedChild());
			LinearLayout report = awaitReport(activity, before);
			// The chart is back at the birth date.
			assertEquals(birth[0], activity.chart.birthYear);
			List<TextView> periods = periods(report);
			assertTrue(periods.size() > 20);

			TextView first = periods.get(0);
			Matcher row = PERIOD.matcher(first.getText());
			assertTrue(row.matches());
			// The cusp's position in houseLabels indexes both the cusps and the titles, which
			// start at labels[362] in house order.
			int cusp = java.util.Arrays.asList(activity.chart.houseLabels).indexOf(row.group(1));
			assertEquals(activity.labels[362 + cusp], row.group(4));
			double cuspLongitude = activity.chart.cusps[cusp];

			// The tap shows the chart of the moment the period begins: the progressed Moon is on
			// the cusp then, and that many days after birth give as many years of life.
			first.performClick();
			Draw2D chart = activity.chart;
			assertEquals(1, chart.secondChartMode);
			assertEquals(first.getText().toString(), chart.dateText);
			// Index 1 of the second chart is the progressed Moon. It must lie within 1° of the
			// natal cusp.
			assertTrue(Math.abs(chart.angleDifference(chart.planetLongitudes2[1], cuspLongitude)) < 1);
			Calendar born = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Calendar months count from 0, hence the minus 1.
			born.set(birth[0], birth[1] - 1, birth[2], birth[3], birth[4], 0);
			Calendar progressed = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			progressed.set(chart.birthYear2, chart.birthMonth2 - 1, chart.birthDay2, chart.birthHour2, chart.birthMinute2, chart.birthSecond2);
			Calendar lived = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Each day between birth and the progressed moment is scaled up by yearLengths[0]. For
			// example, 30 days after a 1984 birth the first year reads 2014.
			lived.setTimeInMillis(born.getTimeInMillis()
					+ (long) ((progressed.getTimeInMillis() - born.getTimeInMillis()) * chart.yearLengths[0]));
			assertEquals(String.valueOf(lived.get(Calendar.YEAR)), row.group(2));
			firstPeriods.add(first.getText().toString());
		}
		assertNotEquals(firstPeriods.get(0), firstPeriods.get(1));
	}

	@Test
	public void theKeyAndThePlanetsOptionsChangeTheReport() throws Exception {
		MainActivity activity = DirectionsTest.launchWithChart(1984, 2, 28, 22, 40, -3f, 58, false, 34, false);
		View before = ((LinearLayout) activity.findViewById(R.id.Progress)).getChildAt(0);
		DirectionsTest.openMenuEntry(activity, "Forecast", "Forecast of life periods");
		LinearLayout byYear = awaitReport(activity, before);
		assertTrue(hasPlanetEntry(byYear));
		Matcher yearRow = PERIOD.matcher(periods(byYear).get(0).getText());
		assertTrue(yearRow.matches());

		// A lunar month for a year: periods 13.4 times shorter, the first ones within the birth
		// year.
		activity.findViewById(R.id.prog2).performClick();
		// The month report is awaited against the year report, so the rebuilt one is read.
		LinearLayout byMonth = awaitReport(activity, byYear);
		// Ticking prog2 unticks prog1, so the two keys exclude each other.
		assertFalse(((CheckBox) activity.findViewById(R.id.prog1)).isChecked());
		Matcher monthRow = PERIOD.matcher(periods(byMonth).get(0).getText());
		assertTrue(monthRow.matches());
		// With a lunar month per year the first period begins and ends in the birth year.
		assertEquals("1984", monthRow.group(2));
		assertEquals("1984", monthRow.group(3));
		assertNotEquals(yearRow.group(2) + yearRow.group(3), monthRow.group(2) + monthRow.group(3));

		// Without planets only the houses and the signs are left.
		activity.findViewById(R.id.prog5).performClick();
		LinearLayout withoutPlanets = awaitReport(activity, byMonth);
		assertFalse(hasPlanetEntry(withoutPlanets));
		// Without planets only planet entries go; the number of period rows stays the same.
		assertEquals(periods(byMonth).size(), periods(withoutPlanets).size());
	}
}
