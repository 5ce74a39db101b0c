/*
 * Checks how the activity handles the back key, the exit question, a switch between landscape and
 * portrait, and a pause. Each test works on one controller built in a field. Buttons are pressed
 * by their text, and the looper is run after each key or click, so every assertion sees the state
 * after the posted work has run.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.findText;
import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Back, exit, pause and rotation. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	/**
	 * The controller is kept so that the tests can pause the activity and deliver configuration
	 * changes to it.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private void click(View root, String text) {
		findText(root, text).performClick();
		idle();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backWalksBackAlongThePages() {
		idle();
		View root = activity.flipper;
		click(root, "Charts");
		click(root, "My database");
		click(root, "Family");
		// Charts, then My database, then Family lead to displayed child 10.
		assertEquals(10, activity.flipper.getDisplayedChild());

		back();
		assertEquals(9, activity.flipper.getDisplayedChild());
		back();
		// The second back goes straight from child 9 to the menu at 0, not through the page before
		// it.
		assertEquals(0, activity.flipper.getDisplayedChild());

		// The menu and page 10 in turn, 140 pages in all, then back from the last.
		for (int i = 0; i < 70; i++) {
			UserSteps.menu(activity, "Charts", "My database");
		}
		// After 140 page changes, a single back still lands on the menu.
		back();
		assertEquals(0, activity.flipper.getDisplayedChild());
	}

	@Test
	public void backOnTheMenuAsksToExit() {
		idle();
		back();
		assertTrue(activity.fullPopup.isShowing());
		View question = activity.fullPopup.getContentView();
		assertTrue(findText(question, "Exit the program?") != null);

		click(question, "No");
		assertFalse(activity.fullPopup.isShowing());
		// Declining closes the popup and leaves the activity running; only Yes finishes it.
		assertFalse(activity.isFinishing());

		back();
		click(activity.fullPopup.getContentView(), "Yes");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationTurnsTheLayoutAndKeepsTheChart() {
		idle();
		// The layout is taken before the change and checked afterwards, so the test expects the
		// same view to be reoriented rather than replaced.
		LinearLayout mainLayout = activity.findViewById(R.id.mainLayout);
		double sun = activity.chart.planetLongitudes[0];
		int year = activity.chart.birthYear;

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
		assertEquals(LinearLayout.HORIZONTAL, mainLayout.getOrientation());
		// In landscape the chart button is laid out square.
		assertEquals(activity.chartButton.getWidth(), activity.chartButton.getHeight());
		// The delta of 0 requires the Sun longitude to be exactly the one computed before the
		// change.
		assertEquals(sun, activity.chart.planetLongitudes[0], 0.0);

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
		assertEquals(LinearLayout.VERTICAL, mainLayout.getOrientation());
		assertEquals(year, activity.chart.birthYear);
		assertEquals(sun, activity.chart.planetLongitudes[0], 0.0);
	}

	@Test
	public void pauseSavesTheChartAndTheCheckBoxes() {
		idle();
		((CheckBox) activity.findViewById(R.id.tm1a)).setChecked(true);

		controller.pause();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals(activity.chart.birthYear, prefs.getInt("eCurGod", 0));
		// The default of -1 makes an absent key fail even when the birth minute is 0.
		assertEquals(activity.chart.birthMinute, prefs.getInt("eCurMin", -1));
		// Dyn1 carries the state of the tm1a check box.
		assertTrue(prefs.getBoolean("Dyn1", false));
	}
}
