/*
 * Drives the orb and aspect editors of page 5 under Robolectric and checks that the Sun–Mars entry
 * of aspectIndexMatrix, row 0 and column 4, follows the orb settings. One test narrows one
 * aspect's factor with its "-.1" button, checks that the change survives a new activity, and
 * checks that Restore defaults puts 0.8 back in the view, the preferences and the matrix. The
 * other test lowers the orb factor bar, waits for the value to reach the chart, and lowers one
 * planet's orb past zero. Buttons are found by their text in depth-first order, so an index
 * depends on the layout order.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The chart of HouseSystemTest: the Sun at 335.75° and Mars at 29.09° are 53.34° apart, 6.66° from
 * a sextile, inside the default orb (15 + 7) / 2 × 0.8 = 8.8°.
 */
@RunWith(RobolectricTestRunner.class)
public class OrbsAspectsTest {

	/**
	 * Idles first so the work that setup posted has run before the two menu labels are pressed.
	 */
	private static MainActivity openPage5(ActivityController<MainActivity> controller) {
		idle();
		MainActivity activity = controller.get();
		NatalChartTest.press(activity, "Tables and parameters");
		NatalChartTest.press(activity, "Orbs and aspects");
		return activity;
	}

	/** The n-th (from 0) button with this text inside the orb and aspect editors. */
	private static Button nth(MainActivity activity, String text, int n) {
		List<Button> found = new ArrayList<>();
		collect(activity.findViewById(R.id.Orbis), text, found);
		// Throws IndexOutOfBoundsException when fewer than n + 1 buttons carry the text.
		return found.get(n);
	}

	private static void collect(View view, String text, List<Button> found) {
		// Children are visited in order, so found lists matches in depth-first order; nth depends
		// on this order.
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}

	private static void click(Button button, int times) {
		for (int i = 0; i < times; i++) {
			button.performClick();
			// Idling after each click lets that click's posted work finish before the next click.
			idle();
		}
	}

	/** The orb factor bar hands its value over through a worker thread that waits for the drawing. */
	private static void waitForFactor(MainActivity activity, double factor) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, and runs the main looper each time
		// so the worker's posted value can land; the assertion below then reports the value if it
		// never arrives.
		for (int i = 0; i < 1000 && Math.abs(activity.chart.orbMultiplier - factor) > 1e-6; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(factor, activity.chart.orbMultiplier, 1e-6);
		// and redraws a millisecond later
		idle();
	}

	@Test
	public void narrowingTheSextileRemovesTheSunMarsLineAndResetBringsItBack() {
		HouseSystemTest.saveBirth();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = openPage5(controller);
		// A nonzero entry means the Sun and Mars are in aspect; the 6.66° gap is inside the 8.8°
		// orb.
		assertEquals(2, activity.chart.aspectIndexMatrix[0][4]);

		// Sextile factor 0.8 -> 0.6: the orb becomes 6.6°.
		click(nth(activity, "-.1", 1), 2);
		// 6.6° is now below the 6.66° gap, so the pair loses its aspect.
		assertEquals(0, activity.chart.aspectIndexMatrix[0][4]);
		assertTrue(((TextView) activity.findViewById(7001)).getText().toString().startsWith("Q 9.0° R 7.2° S 4.2°"));

		// The first activity is destroyed, so the new one must take 0.6 from what was saved.
		controller.pause().stop().destroy();
		activity = openPage5(Robolectric.buildActivity(MainActivity.class).setup());
		assertEquals("0.6", activity.aspectOrbFactorViews[1].getText().toString());
		assertEquals(0, activity.chart.aspectIndexMatrix[0][4]);

		NatalChartTest.press(activity, "Restore defaults");
		assertTrue(NatalChartTest.press(activity.fullPopup.getContentView(), "Yes"));
		idle();
		assertEquals("0.8", activity.aspectOrbFactorViews[1].getText().toString());
		// The preference key Aspect1x holds the factor of the aspect with index 1, the same index
		// as aspectOrbFactorViews[1].
		assertEquals(0.8, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("Aspect1x", 0), 1e-6);
		assertEquals(2, activity.chart.aspectIndexMatrix[0][4]);
	}

	@Test
	public void theOrbFactorNarrowsEveryOrbAndValuesStopAtTheirEnds() throws InterruptedException {
		HouseSystemTest.saveBirth();
		MainActivity activity = openPage5(Robolectric.buildActivity(MainActivity.class).setup());

		// The bar's -.1 button: factor 1.0 -> 0.7 gives the sextile 6.16°.
		for (int i = 0; i < 3; i++) {
			NatalChartTest.press(activity, "-.1");
		}
		// 11 × 0.8 × 0.7 = 6.16°, below the 6.66° gap, so the aspect is gone again.
		waitForFactor(activity, 0.7);
		assertEquals(0, activity.chart.aspectIndexMatrix[0][4]);

		for (int i = 0; i < 10; i++) {
			NatalChartTest.press(activity, "-.1");
		}
		// Ten more steps from 0.7 would reach −0.3, but the bar stops at 0.1.
		waitForFactor(activity, 0.1);

		// The node's orb of 3° taken down by 1° four times stops at 0.
		click(nth(activity, " -1 ", 5 + 10), 4);
		// 3 − 4 = −1 would be negative, and the orb is held at 0.
		assertEquals("0.0", activity.planetOrbViews[10].getText().toString());
		assertEquals(0, activity.chart.planetOrbDegrees[10], 0);
	}
}
