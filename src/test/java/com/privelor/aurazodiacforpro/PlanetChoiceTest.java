package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.click;
import static com.privelor.aurazodiacforpro.UserSteps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** Page 24: which planets and points the wheel, its aspects and the tables show. */
@RunWith(RobolectricTestRunner.class)
public class PlanetChoiceTest {

	// Glyphs of the astro font: Q the Sun, U Mars.
	private static final int SUN = 0;
	/**
	 * These indexes address both the box rows and the rows of aspectIndexMatrix.
	 */
	private static final int MARS = 4;

	private MainActivity activity;

	private MainActivity launch() {
		activity = UserSteps.launch();
		return activity;
	}

	private static void seedChart() {
		// 28 Feb 1984 22:40 GMT, the chart the app reopens with.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("eCurGod", 1984)
				.putInt("eCurMes", 2).putInt("eCurDen", 28).putInt("eCurChas", 22).putInt("eCurMin", 40).commit();
	}

	private static void boxes(View view, List<CheckBox> found) {
		if (view instanceof CheckBox) {
			found.add((CheckBox) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			boxes(((ViewGroup) view).getChildAt(i), found);
		}
	}

	/** Opens page 24 from the menu; its boxes: 15 planets shown, 15 planets in aspects, 12 cusps in aspects. */
	private List<CheckBox> openPlanetPage() {
		click(findText(activity.flipper, "Tables"));
		click(findText(activity.flipper, "Planets and points"));
		// Displayed children count from 0, so adding 1 gives the page number.
		assertEquals(24, activity.flipper.getDisplayedChild() + 1);
		List<CheckBox> found = new ArrayList<>();
		boxes(activity.flipper.getCurrentView(), found);
		// 15 + 15 + 12 = 42. Boxes 0–14 show planets, 15–29 put them in aspects, and 30–41 put
		// cusps in aspects.
		assertEquals(42, found.size());
		return found;
	}

	/** Draws the wheel once; returns its texts. The aspects it draws are those it writes to aspectIndexMatrix. */
	private List<String> drawWheel() {
		// onDraw only writes the aspects it draws, so the matrix is cleared first. Otherwise
		// entries left from an earlier draw would still count.
		for (byte[] row : activity.chart.aspectIndexMatrix) {
			Arrays.fill(row, (byte) 0);
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888));
		activity.chart.onDraw(canvas);
		// The legacy canvas shadow records each drawText call, which lets the glyphs be checked.
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	private int aspectsOf(int planet) {
		int count = 0;
		for (byte aspect : activity.chart.aspectIndexMatrix[planet]) {
			count += aspect > 0 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void hidingAPlanetTakesItOffTheWheelAndOutOfTheAspects() {
		seedChart();
		launch();
		List<CheckBox> boxes = openPlanetPage();
		assertTrue(drawWheel().contains("Q"));
		// The seeded 1984 chart gives the Sun 7 aspects and Mars 1.
		assertEquals(7, aspectsOf(SUN));
		assertEquals(1, aspectsOf(MARS));
		int moon = aspectsOf(1);

		click(boxes.get(SUN));
		assertFalse(boxes.get(SUN).isChecked());
		assertFalse(drawWheel().contains("Q"));
		assertEquals(0, aspectsOf(SUN));
		// Hiding the Sun must leave the Moon's count unchanged.
		assertEquals(moon, aspectsOf(1));

		// The second row keeps Mars on the wheel but takes it out of the aspects.
		click(boxes.get(15 + MARS));
		assertTrue(drawWheel().contains("U"));
		assertEquals(0, aspectsOf(MARS));

		click(boxes.get(SUN));
		click(boxes.get(15 + MARS));
		assertTrue(drawWheel().contains("Q"));
		assertEquals(7, aspectsOf(SUN));
		assertEquals(1, aspectsOf(MARS));
	}

	@Test
	public void theChoiceIsKeptOverARestart() {
		// No seeded chart here: only the stored choice is under test.
		launch();
		List<CheckBox> boxes = openPlanetPage();
		click(boxes.get(SUN));
		click(boxes.get(15 + MARS));
		// The MC (house X) cusp is ticked at first; untick it.
		assertTrue(boxes.get(30 + 9).isChecked());
		click(boxes.get(30 + 9));

		// A second launch builds a new activity, which must read the choice back from storage.
		launch();
		assertFalse(drawWheel().contains("Q"));
		boxes = openPlanetPage();
		assertFalse(boxes.get(SUN).isChecked());
		assertTrue(boxes.get(15 + SUN).isChecked());
		assertTrue(boxes.get(MARS).isChecked());
		assertFalse(boxes.get(15 + MARS).isChecked());
		assertFalse(boxes.get(30 + 9).isChecked());
		// Box 30, the first cusp, stays ticked; only the MC box changed.
		assertTrue(boxes.get(30).isChecked());
	}
}
