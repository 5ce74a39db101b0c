package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.click;
import static com.privelor.aurazodiacforpro.UserSteps.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built-in lists of well-known people, pages 8 and 9 and the older viewbd screen (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class KnownPeopleTest {

	private MainActivity activity;

	/** Starts the app, then Charts, Well-known people (page 8) and a folder (page 9). */
	private View openFolder(String folder) {
		activity = launch();
		click(activity.findViewById(R.id.OsnMenu), activity.labels[110]);
		click(activity.findViewById(R.id.OsnMenu), activity.labels[124]);
		// Folder labels carry their record count in brackets.
		click(activity.findViewById(R.id.bazaIzv), folder);
		return activity.findViewById(R.id.bazaIzvRazdel);
	}

	/**
	 * Latitude comes before longitude here, the reverse of the birth data written by the other
	 * tests.
	 */
	private void assertChart(int year, int month, int day, int hour, int minute, double gmt, int lat, int latMin,
			boolean north, int lon, int lonMin, boolean east) {
		Draw2D chart = activity.chart;
		assertEquals(year, chart.birthYear);
		assertEquals(month, chart.birthMonth);
		assertEquals(day, chart.birthDay);
		assertEquals(hour, chart.birthHour);
		assertEquals(minute, chart.birthMinute);
		assertEquals(gmt, chart.timeZoneOffset, 0);
		assertEquals(lat, chart.latDegrees);
		assertEquals(latMin, chart.latMinutes);
		assertEquals(north, chart.isNorth);
		assertEquals(lon, chart.lonDegrees);
		assertEquals(lonMin, chart.lonMinutes);
		assertEquals(east, chart.isEast);
	}

	@Test
	public void aPersonFromEachOfTwoFoldersOpensWithTheStoredBirth() {
		View folder = openFolder("Актёры [5]");
		click(folder, "Жан Поль Бельмондо");
		// "09.04.1933; 9:00:00; +1; ;48n53; 2e16"
		assertChart(1933, 4, 9, 9, 0, 1, 48, 53, true, 2, 16, true);

		click(activity.findViewById(R.id.bazaIzvRazdel), "Назад");
		click(activity.findViewById(R.id.bazaIzv), "Бизнесмены [5]");
		click(activity.findViewById(R.id.bazaIzvRazdel), "Bill Gates");
		// "28.10.1955; 21:15; -8; ;47n36; 122w20"
		assertChart(1955, 10, 28, 21, 15, -8, 47, 36, true, 122, 20, false);
	}

	@Test
	public void aMissingRecordIsListedUnderTheErrorTextAndOpensNothing() {
		// A folder whose count names one more record than it holds.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("IzvPapok", 1)
				.putString("IzvPap1", "Test")
				.putInt("IzvPap1c", 2)
				.putString("IzvPap1d1", "Bill Gates; 28.10.1955; 21:15; -8; ;47n36; 122w20;")
				.commit();
		View folder = openFolder("Test [2]");
		// An unchanged birth year after the click shows that no chart was opened.
		int year = activity.chart.birthYear;
		click(folder, "Ошибка чтения БД");
		assertEquals(year, activity.chart.birthYear);
	}

	@Test
	public void theOlderScreenListsTheSevenFoldersAndOpensAPerson() {
		activity = launch();
		click(activity.findViewById(R.id.OsnMenu), activity.labels[110]);
		click(activity.findViewById(R.id.OsnMenu), activity.labels[121]);
		// Save, then cancel saving: the older screens hand back to the input window in state 1000,
		// from which izvLich opens; no view calls izvLich.
		click(activity.findViewById(R.id.IshDann), "Save");
		// Id 10001 cancels the save, leaving the input window in the state izvLich needs.
		activity.findViewById(10001).performClick();
		activity.izvLich(null);

		assertEquals("Бизнесмены", ((Button) activity.findViewById(1007)).getText().toString());
		// 1007 is the folder button checked above and 2001 is a person in it, expected to be Bill
		// Gates.
		activity.findViewById(1007).performClick();
		activity.findViewById(2001).performClick();
		assertChart(1955, 10, 28, 21, 15, -8, 47, 36, true, 122, 20, false);
		// The main layout is back, the wheel drawn above its page.
		assertNotNull(activity.findViewById(R.id.mainLayout));
	}
}
