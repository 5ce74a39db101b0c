/*
 * Checks the interpretation pages against the English text assets. Each test saves birth data in
 * preferences before launch, opens a list from the menu and compares the page text with the block
 * that the placement's key selects in a .dat file. The helpers walk the view tree to collect
 * buttons and text, and map label text back to planet and sign indexes, which build keys in the
 * form code.number. The second test also follows each page's next button through a whole list and
 * checks that the last page has none.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.click;
import static com.privelor.aurazodiacforpro.UserSteps.find;
import static com.privelor.aurazodiacforpro.UserSteps.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterpretationTest {

	// Title codes of the text files by list position (Sun .. Chiron; 11 is never listed).
	private static final List<String> PLANET_CODES = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "13", "XXX", "11", "Pro", "CHI");
	/**
	 * Position plus one is the house number: "IV" sits at index 3, giving house 4.
	 */
	private static final List<String> NUMERALS = Arrays.asList("I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX",
			"X", "XI", "XII");

	/** Starts the app with the given birth data as the saved current chart (as a former session leaves it). */
	private static MainActivity launch(int year, int month, int day, int hour, int minute, float gmt, int lonDeg,
			int lonMin, boolean east, int latDeg, int latMin, boolean north) {
		// The values must be committed before UserSteps.launch, because the activity reads them
		// while it starts; commit writes synchronously, and the seconds are fixed at 0.
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit();
		e.putInt("eCurGod", year).putInt("eCurMes", month).putInt("eCurDen", day).putInt("eCurChas", hour)
				.putInt("eCurMin", minute).putInt("eCurSec", 0).putFloat("eCurGmt", gmt);
		e.putInt("eDolgGrad", lonDeg).putInt("eDolgMin", lonMin).putBoolean("eDolgE", east);
		e.putInt("eShirGrad", latDeg).putInt("eShirMin", latMin).putBoolean("eShirN", north).commit();
		return UserSteps.launch();
	}

	/** Opens an entry of the menu's Interpretation category, as the user does from any page. */
	private static void openFromMenu(MainActivity activity, int labelIndex) {
		// The entry's text is the label followed by " »"; displayed child 28 is the zero-based
		// index of the page that shows both the lists and the texts.
		menu(activity, activity.labels[111], activity.labels[labelIndex] + " \u00bb");
		assertEquals(28, activity.flipper.getDisplayedChild());
	}

	/**
	 * Walks the tree depth-first in child order; a Button is added without looking inside it, and
	 * any other view that is not a group adds nothing.
	 */
	private static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<>();
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** The rows of a list: its buttons but the page end's. */
	private static List<Button> rows(MainActivity activity) {
		List<Button> rows = new ArrayList<>();
		for (Button b : buttons(activity.findViewById(R.id.interpL))) {
			// Rows carry "name - place" in their text, and the next button and the other page-end
			// buttons do not.
			if (b.getText().toString().contains(" - ")) {
				rows.add(b);
			}
		}
		return rows;
	}

	/**
	 * Joins the text of each TextView, buttons included, with a newline in tree order, so row
	 * headers and interpretation texts both appear.
	 */
	private static String pageText(MainActivity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.findViewById(R.id.interpL), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The text of the block [key] of an English interpretation file. */
	private static String block(MainActivity activity, String file, String key) throws Exception {
		// Scans the asset line by line for the exact line "[key]" and returns only the single line
		// after it; an absent key fails the test instead of returning null.
		BufferedReader r = new BufferedReader(new InputStreamReader(activity.getAssets().open("int/EN/" + file + ".dat"),
				"UTF-8"));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			if (line.equals("[" + key + "]")) {
				return r.readLine();
			}
		}
		throw new AssertionError("no block " + key + " in " + file);
	}

	private static String two(int n) {
		// Pads to two digits: 3 gives "03", and 12 stays "12".
		return (n < 10 ? "0" : "") + n;
	}

	private static int planet(MainActivity activity, String name) {
		// Planet names sit in labels 220 to 234, and the returned position indexes PLANET_CODES,
		// so a name equal to labels[220] gives 0 and code "01".
		for (int q = 0; q < 15; q++) {
			if (activity.labels[220 + q].equals(name)) {
				return q;
			}
		}
		throw new AssertionError("no planet " + name);
	}

	private static int sign(MainActivity activity, String name) {
		// Sign names sit in labels 240 to 251 and the result runs from 1 to 12, so a name equal to
		// labels[240] gives 1, written "01" in a key.
		for (int s = 1; s <= 12; s++) {
			if (activity.labels[239 + s].equals(name)) {
				return s;
			}
		}
		throw new AssertionError("no sign " + name);
	}

	@Test
	public void theAscendantPageAndAPlanetRowShowTheTextsOfTheirPlacements() throws Exception {
		// Buenos Aires, 28 Feb 1984 22:40 GMT-3: Ascendant 229.9 deg (Scorpio, see Draw2DHousesTest), Sun in Pisces.
		MainActivity activity = launch(1984, 2, 28, 22, 40, -3f, 58, 22, false, 34, 36, false);

		openFromMenu(activity, 132);
		assertTrue(pageText(activity).contains("Ascendant - Scorpio"));
		// Key 101.08 has the third list's form: 101 is house I (101 + 0) and 08 is sign 8,
		// Scorpio.
		assertTrue(pageText(activity).contains(block(activity, "1_A_S_1", "101.08")));

		openFromMenu(activity, 133);
		click(find(activity.findViewById(R.id.interpL), "Sun - Pisces"));
		// The Sun has code 01 and Pisces is sign 12, so the key in the planet-in-sign file is
		// 01.12.
		assertTrue(pageText(activity).contains(block(activity, "2_P_S_1", "01.12")));
		// Once the text is open, no button with the row's text remains, so the list has been
		// replaced by the text page.
		assertNull(find(activity.findViewById(R.id.interpL), "Sun - Pisces"));
	}

	@Test
	public void everyRowOfTheThreeListsOpensTheTextOfItsPlacementAndNextStopsAtTheLastRow() throws Exception {
		// Moscow, 21 Jun 2000 12:00 GMT+4.
		MainActivity activity = launch(2000, 6, 21, 12, 0, 4f, 37, 37, true, 55, 45, true);

		// One file per list, in the order of menu entries 133, 134 and 135.
		String[] files = {"2_P_S_1", "3_P_H_1", "4_H_S_1"};
		for (int list = 0; list < 3; list++) {
			openFromMenu(activity, 133 + list);
			List<String> rowTexts = new ArrayList<>();
			for (Button row : rows(activity)) {
				rowTexts.add(row.getText().toString());
			}
			// The planet-in-sign list has 11 rows, and the other two lists have 12 each.
			assertEquals(list == 0 ? 11 : 12, rowTexts.size());

			// The first row opens its text; "next" walks the others, and the last row has none.
			click(rows(activity).get(0));
			for (int i = 0; i < rowTexts.size(); i++) {
				// A row's first line is its header and its second line holds the keywords.
				String header = rowTexts.get(i).split("\n")[0];
				String name = header.substring(0, header.indexOf(" - "));
				String place = header.substring(header.indexOf(" - ") + 3);
				String key;
				if (list == 0) {
					key = PLANET_CODES.get(planet(activity, name)) + "." + two(sign(activity, place));
				} else if (list == 1) {
					int q = planet(activity, name);
					// The third space-separated word of the place is read as the house numeral:
					// "IV" gives index 3, so the key ends in "04".
					key = PLANET_CODES.get(q) + "." + two(NUMERALS.indexOf(place.split(" ")[2]) + 1);
					// The row's keywords are its own planet's.
					assertTrue(rowTexts.get(i), rowTexts.get(i).split("\n")[1].startsWith(activity.labels[260 + q] + " \u00bb"));
				} else {
					// In the third list the numeral is the first word of the name: "III" gives 101
					// + 2 = 103.
					key = (101 + NUMERALS.indexOf(name.split(" ")[0])) + "." + two(sign(activity, place));
				}
				// The open page must start with the text of the row that led to it.
				assertTrue(header, pageText(activity).startsWith(rowTexts.get(i)));
				assertTrue(header, pageText(activity).contains(block(activity, files[list], key)));
				// The next button is found by the text of labels[324]; find gives null when no
				// such button is shown, which the last row expects.
				Button next = find(activity.findViewById(R.id.interpL), activity.labels[324]);
				if (i < rowTexts.size() - 1) {
					click(next);
				} else {
					assertNull(next);
				}
			}
		}
	}
}
