package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart for this moment at the device's place: the location service is Robolectric's shadow
 * LocationManager, which the tests give a fix or none.
 */
@RunWith(RobolectricTestRunner.class)
public class NowChartTest {

	private MainActivity activity;
	private LocationManager locationManager;

	private void launch() {
		activity = UserSteps.launch();
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// The fix simulated below comes from this provider.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/**
	 * Exact text, first in depth-first order; null when none matches.
	 */
	private static Button find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = find(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Main menu: "Charts", then "Chart for this moment" (code 320, then 120). */
	private void chartForThisMoment() {
		find(activity.findViewById(R.id.OsnMenu), activity.labels[110]).performClick();
		idle();
		find(activity.findViewById(R.id.OsnMenu), activity.labels[320]).performClick();
		idle();
	}

	/** Waits for the location thread and runs what it posted. */
	private void waitForLocation() throws InterruptedException {
		activity.locationSearchThread.join();
		idle();
	}

	@Test
	public void theChartForThisMomentTakesTheDevicesLocationAndTheClock() throws Exception {
		launch();
		// The app waits about 3 s (counter 2) for a fix; on a loaded machine the menu's own work
		// can take that long before the fix is delivered, so the test lets it wait longer.
		activity.locationPollLimit = 20;
		// Taken before the menu is opened, so the chart time must fall shortly after it.
		Calendar before = Calendar.getInstance();
		chartForThisMoment();
		Location sydney = new Location(LocationManager.NETWORK_PROVIDER);
		sydney.setLatitude(-33.8688);
		sydney.setLongitude(151.2093);
		shadowOf(locationManager).simulateLocation(sydney);
		// the fix reaches the app's listener on the main thread
		idle();
		waitForLocation();

		Draw2D chart = activity.chart;
		// Minutes and seconds are truncated: 0.8688° is 52.128', giving 52' and 7.68" shown as 7";
		// 0.2093° gives 12' and 33".
		assertEquals("33°52'7\"S 151°12'33\"E", chart.latDegrees + "°" + chart.latMinutes + "'" + chart.latSeconds + "\""
				+ (chart.isNorth ? "N" : "S") + " " + chart.lonDegrees + "°" + chart.lonMinutes + "'" + chart.lonSeconds
				+ "\"" + (chart.isEast ? "E" : "W"));
		// A chart from a fix gets labels[98] as its city.
		assertEquals(activity.labels[98], chart.chartCity);
		Calendar drawn = Calendar.getInstance();
		// Calendar months are 0-based, and set() keeps the current milliseconds, which is why a
		// second early is allowed.
		drawn.set(chart.birthYear, chart.birthMonth - 1, chart.birthDay, chart.birthHour, chart.birthMinute, chart.birthSecond);
		long sinceMenu = drawn.getTimeInMillis() - before.getTimeInMillis();
		assertTrue("chart time " + drawn.getTime() + " vs " + before.getTime(), sinceMenu > -1000 && sinceMenu < 60000);
		assertEquals(0, activity.flipper.getDisplayedChild());
	}

	@Test
	public void withNoLocationTheCityListOpensForTheOwnCity() throws Exception {
		launch();
		chartForThisMoment();
		waitForLocation();

		assertEquals(1, activity.flipper.getDisplayedChild());
		// Page child 1 is the city list, headed by labels[94] when no fix came.
		assertEquals(activity.labels[94], ((TextView) activity.findViewById(R.id.progress1)).getText().toString());

		// The city chosen there becomes the own city of the chart for now.
		((TextView) activity.findViewById(R.id.NazvGoroda)).setText("london");
		find(activity.findViewById(R.id.VvodGoroda), "Search").performClick();
		// Joined before idle() so the posted search results are shown.
		activity.loadThread.join();
		idle();
		((ViewGroup) activity.findViewById(R.id.GorodaFounded)).getChildAt(1).performClick();
		idle();
		assertEquals(0, activity.flipper.getDisplayedChild());
		assertEquals("London", activity.chart.chartCity);
		assertEquals(51, activity.chart.latDegrees);
	}
}
