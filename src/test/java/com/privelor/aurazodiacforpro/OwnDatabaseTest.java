package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The user's own database: save a birth into a folder, open it from page 11, delete it (issue 17). */
@RunWith(RobolectricTestRunner.class)
public class OwnDatabaseTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() {
		// Only one activity lives at a time. Building a new one after destroy makes it read back
		// whatever was saved.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static Button find(View view, String text) {
		// Matches on contains, so a record button whose text holds the name plus the date is found
		// by the name alone. The first match depth-first wins.
		if (view instanceof Button && ((Button) view).getText().toString().contains(text)) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void click(View root, String text) {
		// Throws NullPointerException when no button holds the text, which fails the test at the
		// missing step.
		find(root, text).performClick();
		idle();
	}

	private void type(int id, Object text) {
		((TextView) activity.findViewById(id)).setText(String.valueOf(text));
	}

	/** The MENU key, then the entry, opening its category first when it is closed. */
	private void menu(String category, String entry) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// The entry is searched for first because it is only present once its category is open.
		if (find(activity.findViewById(R.id.OsnMenu), entry) == null) {
			click(activity.findViewById(R.id.OsnMenu), category);
		}
		click(activity.findViewById(R.id.OsnMenu), entry);
	}

	/** The birth as a record keeps it: date, time, GMT, degrees and minutes of the place. */
	private String birth() {
		Draw2D c = activity.chart;
		return c.birthDay + "." + c.birthMonth + "." + c.birthYear + " " + c.birthHour + ":" + c.birthMinute + " GMT"
				+ c.timeZoneOffset + " " + c.latDegrees + "°" + c.latMinutes + (c.isNorth ? "N " : "S ") + c.lonDegrees
				+ "°" + c.lonMinutes + (c.isEast ? "E" : "W");
	}

	/**
	 * New chart (page 4): name, date and time; Choose a city (page 2): search and pick, which opens
	 * the save page (10); then the folder, which opens the periods report. Returns the birth saved.
	 */
	private String saveBirth(String name, int day, int month, int year, int hour, int minute, String city,
			String folder) throws InterruptedException {
		menu(activity.labels[110], activity.labels[121]);
		type(R.id.eName, name);
		type(R.id.eDen, day);
		type(R.id.eMes, month);
		type(R.id.eGod, year);
		type(R.id.eChas, hour);
		type(R.id.eMin, minute);
		click(activity.findViewById(R.id.IshDanHide2), activity.labels[1]);
		type(R.id.NazvGoroda, city);
		click(activity.findViewById(R.id.VvodGoroda), "Search");
		// The city search runs on loadThread. Joining it makes the found list complete before it
		// is clicked.
		activity.loadThread.join();
		idle();
		click(activity.findViewById(R.id.GorodaFounded), city);
		String saved = birth();
		// The current report view is kept so awaitReport can tell the new report from the old one.
		View report = ((ViewGroup) activity.findViewById(R.id.Progress)).getChildAt(0);
		click(activity.findViewById(R.id.bazaMoya), folder);
		// the periods report that saving opens is the saved birth's
		awaitReport(report);
		assertEquals(saved, birth());
		return saved;
	}

	/** Waits for the periods report (page 19), built beside the UI thread, to replace previous. */
	private void awaitReport(View previous) throws InterruptedException {
		ViewGroup progress = activity.findViewById(R.id.Progress);
		// Waits up to 6000 × 10 ms, about 60 s, while the calculation runs or the first child is
		// still the previous view.
		for (int i = 0; i < 6000 && (activity.calcRunning || progress.getChildAt(0) == previous); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** My database (page 10), a folder (page 11). */
	private View openFolder(String folder) {
		menu(activity.labels[110], activity.labels[55]);
		click(activity.findViewById(R.id.bazaMoya), folder);
		return activity.findViewById(R.id.bazaRazdel);
	}

	@Test
	public void savedBirthsReopenWithTheirChartsAndADeletedOneIsGoneAfterARestart() throws Exception {
		start();
		String ann = saveBirth("Ann", 15, 1, 1977, 7, 30, "Paris", "Friends");
		String bob = saveBirth("Bob", 1, 2, 1980, 23, 5, "Tokyo", "Clients");
		// The record form: day.month.year, hour:minute, GMT offset, then latitude and longitude in
		// degrees and minutes with their hemisphere letters.
		assertEquals("15.1.1977 7:30 GMT1.0 48°51N 2°20E", ann);

		Button record = find(openFolder("Friends"), "Ann");
		assertEquals("Ann\n[\u00a015.1.1977 / 7:30:0 1.0gmt\u00a0]", record.getText().toString());
		// -1 marks the cusp, so a value of 0 or more afterwards proves the click recomputed the
		// wheel.
		activity.chart.cusps[1] = -1;
		View report = ((ViewGroup) activity.findViewById(R.id.Progress)).getChildAt(0);
		record.performClick();
		assertEquals(ann, birth());
		// the wheel was computed for it, and stays hers after the periods report that it opens
		assertTrue(activity.chart.cusps[1] >= 0);
		awaitReport(report);
		assertEquals(ann, birth());

		// The bin icon beside the record, then Delete on page 7.
		((ViewGroup) find(openFolder("Friends"), "Ann").getParent()).getChildAt(1).performClick();
		idle();
		click(activity.findViewById(R.id.Delete), activity.labels[16]);
		assertNull(find(activity.findViewById(R.id.bazaRazdel), "Ann"));

		// A restart must not bring the deleted record back, so the deletion has to be stored.
		start();
		assertNull(find(openFolder("Friends"), "Ann"));
		find(openFolder("Clients"), "Bob").performClick();
		assertEquals(bob, birth());
	}

	@Test
	public void aRecordSavedAsACosmogramOpensAsOneAndThePreviousFlagComesBackAfter() {
		// Two records as the chart editions store them (this edition hides the cosmogram box):
		// the last '|' part is the cosmogram flag. A third has a named zone and no flag.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("BDPap1c", 3)
				.putString("BDPap1d1", "Cosmo;1.1.1990;12:0:0;2.0;Town;50n0;30e0 ; ; |Zone|Land|0|1")
				.putString("BDPap1d2", "Plain;1.1.1990;12:0:0;2.0;Town;50n0;30e0 ; ; |Zone|Land|0|0")
				.putString("BDPap1d3", "Named;1.1.1990;12:0:0;UTC+3;Town;50n0;30e0 ; ; |Zone|Land")
				.commit();
		// Started only after the records are committed, so the activity reads them.
		start();
		// Cleared first, so the true value after the click can only come from the Cosmo record.
		activity.chart.isCosmogram = false;

		find(openFolder("Family"), "Cosmo").performClick();
		assertTrue(activity.chart.isCosmogram);
		idle();
		find(openFolder("Family"), "Plain").performClick();
		assertFalse(activity.chart.isCosmogram);
		find(openFolder("Family"), "Named").performClick();
		// A record without the flag and with the named zone "UTC+3" still yields an offset of 3
		// and its zone name.
		assertEquals(3, activity.chart.timeZoneOffset, 0);
		assertEquals("Zone", activity.chart.timeZoneId);
	}

	@Test
	public void theSaveButtonOfPage4SavesIntoAnyOfTheEightFoldersAndReturnsToTheData() {
		start();
		// A well-known person, then Data of this chart, Edit: page 4 and the coordinates of page 14
		// hold the birth.
		menu(activity.labels[110], activity.labels[124]);
		click(activity.findViewById(R.id.bazaIzv), "Актёры");
		click(activity.findViewById(R.id.bazaIzvRazdel), "Жан Поль Бельмондо");
		String belmondo = birth();
		menu(activity.labels[110], activity.labels[123]);
		click(activity.findViewById(R.id.IshDanHide3), "Edit");
		click(activity.findViewById(R.id.IshDann), "Save");

		// The older screens: the folder list, the confirmation, then back to the input window.
		click(activity.findViewById(R.id.bdLL1), "Other");
		// The confirmation's button has the id 10001.
		activity.findViewById(10001).performClick();
		idle();
		// Displayed children count from 0, so child 3 is page 4, the input window.
		assertEquals(3, activity.flipper.getDisplayedChild());
		assertEquals("Жан Поль Бельмондо", ((TextView) activity.findViewById(R.id.eName)).getText().toString());

		// The year is changed so that reopening the record has to restore the saved birth.
		activity.chart.birthYear = 2000;
		find(openFolder("Other"), "Жан Поль Бельмондо").performClick();
		assertEquals(belmondo, birth());
	}
}
