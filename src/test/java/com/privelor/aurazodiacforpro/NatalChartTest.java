package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static com.privelor.aurazodiacforpro.UserSteps.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Expected values: npm astronomy-engine 2.1.19 at the birth instant itself (not the asset pages):
 * SunPosition().elon, EclipticGeoMoon().lon, and the Ascendant from SiderealTime() and
 * e_tilt().tobl with Asc = atan2(cos RAMC, -(sin RAMC cos e + tan lat sin e)).
 */
@RunWith(RobolectricTestRunner.class)
public class NatalChartTest {

	/** Presses the shown button with this text on the current page (the menu is page 1). */
	static void press(MainActivity activity, String text) {
		// Only the current page is searched, so a button with the same text on another page is
		// never pressed.
		assertTrue("no button " + text, press(activity.flipper.getCurrentView(), text));
		idle();
	}

	static boolean press(View view, String text) {
		// Needs an exact, shown match; the first in depth-first order is pressed and its click
		// result returned.
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (press(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void type(MainActivity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Menu, new chart, page 4, coordinates page 14, build; returns the activity showing the wheel. */
	private static MainActivity build(String[] date, String[] latitude, boolean north, String[] longitude, boolean east,
			String gmt, boolean minus) {
		MainActivity activity = launch();
		press(activity, "Charts");
		press(activity, "New chart");
		// The date array holds the name, day, month, year, hour and minute, in this order.
		type(activity, R.id.eName, date[0]);
		type(activity, R.id.eDen, date[1]);
		type(activity, R.id.eMes, date[2]);
		type(activity, R.id.eGod, date[3]);
		type(activity, R.id.eChas, date[4]);
		type(activity, R.id.eMin, date[5]);
		press(activity, "Coordinates");
		type(activity, R.id.eShirotaGr, latitude[0]);
		type(activity, R.id.eShirotaMin, latitude[1]);
		// Seconds are always typed as 0, and the tests below expect them back as 0.
		type(activity, R.id.eShirotaSec, "0");
		((RadioButton) activity.findViewById(north ? R.id.eShirotaN : R.id.eShirotaS)).performClick();
		type(activity, R.id.eDolgotaGr, longitude[0]);
		type(activity, R.id.eDolgotaMin, longitude[1]);
		type(activity, R.id.eDolgotaSec, "0");
		((RadioButton) activity.findViewById(east ? R.id.eDolgotaE : R.id.eDolgotaW)).performClick();
		// The zone is typed without a sign; the minus or plus button gives it, e.g. "8" with minus
		// is -8.
		type(activity, R.id.eGmt, gmt);
		((RadioButton) activity.findViewById(minus ? R.id.eGmtMinus : R.id.eGmtPlus)).performClick();
		press(activity, "Chart");
		return activity;
	}

	@Test
	public void theBirthDataOfPages4And14GiveTheWheelOfThatMomentAndPlace() {
		// San Francisco, 37°47'N 122°25'W, 24 Feb 1955 19:15 at GMT-8 (25 Feb 03:15 UT).
		MainActivity sf = build(new String[] {"SF", "24", "2", "1955", "19", "15"}, new String[] {"37", "47"}, true,
				new String[] {"122", "25"}, false, "8", true);
		// The wheel redrawn above the page shows the Sun-Mars sextile (335.75° and 29.09°).
		assertEquals(2, sf.chart.aspectIndexMatrix[0][4]);
		// The Sun is held to 0.1°, the Moon and the Ascendant cusp to 0.5°.
		assertEquals(335.7480, sf.chart.planetLongitudes[0], 0.1);
		assertEquals(7.7477, sf.chart.planetLongitudes[1], 0.5);
		assertEquals(172.2941, sf.chart.cusps[1], 0.5);

		// Sydney, 33°52'S 151°13'E, 9 Nov 2003 06:45 at GMT+11 (8 Nov 19:45 UT).
		MainActivity sydney = build(new String[] {"Sydney", "9", "11", "2003", "6", "45"}, new String[] {"33", "52"},
				false, new String[] {"151", "13"}, true, "11", false);
		assertEquals(225.9838, sydney.chart.planetLongitudes[0], 0.1);
		assertEquals(43.5122, sydney.chart.planetLongitudes[1], 0.5);
		assertEquals(241.6883, sydney.chart.cusps[1], 0.5);

		// The forecast pages work on the typed birth, not on the one the app started with.
		sydney.navigateTo(1);
		idle();
		press(sydney, "Forecast");
		press(sydney, "Dates of the directions");
		// A year of 2003 shows the forecast works on the chart typed on page 4.
		assertEquals(2003, sydney.chart.birthYear);
	}

	@Test
	public void editingTheSavedBirthDataKeepsAWesternZoneAndPlace() {
		build(new String[] {"SF", "24", "2", "1955", "19", "15"}, new String[] {"37", "47"}, true,
				new String[] {"122", "25"}, false, "8", true);

		// A new start reads the saved birth back; page 14 opened to edit it shows its place.
		MainActivity activity = launch();
		assertEquals(0, activity.chart.birthSecond);
		press(activity, "Charts");
		press(activity, "Edit the birth data");
		press(activity, "Coordinates");
		assertTrue(((RadioButton) activity.findViewById(R.id.eGmtMinus)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.eDolgotaW)).isChecked());
		press(activity, "Chart");

		// Read back as -8 from the saved data, not from typing.
		assertEquals(-8.0, activity.chart.timeZoneOffset, 0);
		assertEquals(335.7480, activity.chart.planetLongitudes[0], 0.1);
		assertEquals(172.2941, activity.chart.cusps[1], 0.5);
	}
}
