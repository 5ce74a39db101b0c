/*
 * Drives the interface options page through the menu and checks what each setting does and that it
 * outlasts the activity. Each test starts from an activity built in a field initializer. The
 * helpers find menu entries by their label text, click views by id and wait for the main looper
 * after each step. One test switches a Russian-configured app to English: it catches the process
 * exit that the switch calls for, then starts the activity again as the scheduled alarm would. The
 * other test sets six options, checks the menu and buttons, then rebuilds the activity and checks
 * the same state.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.findLabel;
import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The interface options and the language (page 25). */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {

	/**
	 * The controller is kept, not just the activity, so restart() can take this instance through
	 * pause, stop and destroy; both fields are reassigned whenever the activity is rebuilt.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	/**
	 * Looks up a menu entry by the text of labels[label] rather than by an id, so the lookup
	 * follows the current language; it returns null when the entry is not shown.
	 */
	private TextView menuEntry(int label) {
		return findLabel(activity.findViewById(R.id.OsnMenu), activity.labels[label]);
	}

	private void openInterfacePage() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// When no entry labelled labels[142] is shown, the entry labelled labels[113] is pressed
		// first and the lookup is repeated after it.
		if (menuEntry(142) == null) {
			menuEntry(113).performClick();
			idle();
		}
		menuEntry(142).performClick();
		idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private boolean checked(int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	/**
	 * Runs the current instance through its closing callbacks before building a fresh one, so
	 * whatever those callbacks store is what the new instance reads at start.
	 */
	private void restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	@Config(qualifiers = "ru")
	public void switchingToEnglishRestartsTheAppInEnglishAndCancellingKeepsRussian() {
		idle();
		String[] russian = activity.getResources().getStringArray(R.array.lan1);
		String[] english = activity.getResources().getStringArray(R.array.lan2);
		assertEquals(russian[112], activity.labels[112]);
		openInterfacePage();

		click(R.id.int5);
		// Pressing labels[19] in the confirmation popup declines the switch: the popup closes,
		// int6 stays checked and the chart keeps language index 0.
		findLabel(activity.fullPopup.getContentView(), activity.labels[19]).performClick();
		assertFalse(activity.fullPopup.isShowing());
		assertTrue(checked(R.id.int6));
		assertFalse(checked(R.id.int5));
		assertEquals(0, activity.chart.languageIndex);

		// "Yes" saves the language, schedules the start of the app and ends the process: the end
		// is caught here so that it does not end the test.
		click(R.id.int5);
		TextView yes = findLabel(activity.fullPopup.getContentView(), activity.labels[18]);
		String exit = null;
		// checkPermission is overridden empty so every other permission check passes, including
		// the one for removing this manager; only checkExit becomes an exception whose message
		// carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			yes.performClick();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// Cleared in finally so the manager never outlives this click, whether or not the exit
			// was reached.
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exit);
		// The saved "Lang" value of 1 is what the next start reads; the default of -1 makes an
		// absent key fail.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("Lang", -1));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(MainActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// The scheduled start.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		// Labels now come from lan2 instead of lan1, shown by the label value and by finding the
		// menu entry under its English text.
		assertEquals(english[112], activity.labels[112]);
		assertNotNull(menuEntry(112));
	}

	@Test
	public void theOptionsChangeTheMenuAndTheButtonsAndAreKept() {
		idle();
		// The starting corner radius and text size are captured before any option changes, so the
		// later assertions can compare against them.
		GradientDrawable square = (GradientDrawable) menuEntry(112).getBackground();
		float textSize = menuEntry(112).getTextSize();
		assertNotNull(activity.flipper.getInAnimation());
		openInterfacePage();
		click(R.id.int1);
		click(R.id.int22);
		click(R.id.int23);
		click(R.id.int21);
		click(R.id.int12);
		click(R.id.int3);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// The full menu shows the entries of every category, less the Pro page and the periods
		// website; the buttons are rounder and their text larger; pages change without animation.
		assertNotNull(menuEntry(136));
		assertNotNull(menuEntry(132));
		// Entries 147 and 153 must not appear in the full menu.
		assertNull(menuEntry(147));
		assertNull(menuEntry(153));
		// The delta of 0 requires the corner radius to equal buttonRadii[2] exactly.
		assertEquals(activity.buttonRadii[2], ((GradientDrawable) menuEntry(112).getBackground()).getCornerRadius(), 0f);
		assertTrue(activity.buttonRadii[2] > square.getCornerRadius());
		assertTrue(menuEntry(112).getTextSize() > textSize);
		assertNull(activity.flipper.getInAnimation());

		// After the rebuild, the menu, the radius and the absent animation must already match
		// before the options page is opened, so the options are reapplied at start.
		restart();
		assertNotNull(menuEntry(136));
		assertNull(menuEntry(147));
		assertEquals(activity.buttonRadii[2], ((GradientDrawable) menuEntry(112).getBackground()).getCornerRadius(), 0f);
		assertNull(activity.flipper.getInAnimation());
		openInterfacePage();
		// The five clicked boxes read checked and int3 reads unchecked, matching the state the
		// clicks left before the restart.
		assertTrue(checked(R.id.int1));
		assertTrue(checked(R.id.int22));
		assertTrue(checked(R.id.int23));
		assertTrue(checked(R.id.int21));
		assertTrue(checked(R.id.int12));
		assertFalse(checked(R.id.int3));
	}
}
