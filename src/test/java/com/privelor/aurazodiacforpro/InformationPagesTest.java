package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, the full-version page, the start page and the web links. */
@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts from its own freshly set-up
	 * activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Walks depth-first and matches by prefix, so a label with more text after the given start
	 * still counts, in layout order.
	 */
	private static void collect(View view, String text, List<TextView> found) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
			found.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), text, found);
		}
	}

	private List<TextView> onPage(String text) {
		List<TextView> found = new ArrayList<>();
		// Only the page the flipper shows now is searched, so labels on hidden pages never match.
		collect(activity.flipper.getCurrentView(), text, found);
		return found;
	}

	private void click(String text) {
		// Fails with the missing text's name rather than an index error, then clicks the first
		// match.
		assertTrue("no " + text, onPage(text).size() > 0);
		onPage(text).get(0).performClick();
		idle();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private int page() {
		// Pages are 1-based here: page 1 is child 0.
		return activity.flipper.getDisplayedChild() + 1;
	}

	private String nextUrl() {
		// Each call takes one started intent off the queue, so every link click needs exactly one
		// call.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData().toString();
	}

	private static String query() {
		// n1 is the device language, n2 the label language (1 = English), v the version code of mode 3.
		return "?n1=" + Locale.getDefault().getLanguage().toUpperCase() + "&n2=1&v=1_00P";
	}

	@Test
	public void aboutShowsTheProgramsLinesAndGoesBack() {
		idle();
		click("Information");
		click("About the program");
		assertEquals(12, page());
		// The edition of mode 3 shows the forecast lines 352-356 in the about slots.
		assertEquals(1, onPage("A program that forecasts the periods of life.").size());
		assertEquals(1, onPage("Send questions and feedback on the forecast").size());

		click("\u00ab");
		assertEquals(1, page());
	}

	@Test
	public void fullVersionPageDescribesTheEditionsAndItsButtonsOpenTheVendorsPage() {
		idle();
		click("Information");
		click("Full version");
		assertEquals(30, page());
		assertEquals(1, onPage("What the Pro version gives:").size());
		assertEquals(1, onPage("A forecast for any years of life.").size());
		// The closing block on how to get the full version is left out for the edition of mode 3.
		assertEquals(0, onPage("How to get the Pro version:").size());

		List<TextView> buttons = onPage("Get the full forecast");
		assertEquals(3, buttons.size());
		for (TextView button : buttons) {
			button.performClick();
			// All three buttons open the same page, with no version parameter.
			assertEquals("http://vendor.example/fp_pro.php?n1=" + Locale.getDefault().getLanguage().toUpperCase() + "&n2=1",
					nextUrl());
		}
	}

	@Test
	public void eachLinkEntryOpensItsOwnPage() {
		idle();
		click("Information");
		String[][] links = { { "Help", "http://aura-site.example/aura_help2.php" + query() },
				{ "Updates", "http://aura-site.example/aura_update.php" + query() },
				{ "Version for Windows", "http://aura-site.example/aura_win.php" + query() },
				{ "All our programs", "http://aura-site.example/aura_all.php" + query() },
				{ "Consultation", "http://aura-site.example/aura_cons.php" + query() },
				{ "Life periods on the website", "http://aura-site.example/periods.php" + query() },
				{ "Rate the program", "http://play.google.com/store/apps/details?id=com.privelor.aurazodiacforpro" } };
		for (String[] link : links) {
			click(link[0]);
			// The entries stay on page 1 after opening a link, so the loop clicks the next one
			// without navigating back.
			assertEquals(link[0], link[1], nextUrl());
			assertEquals(1, page());
		}
	}

	@Test
	public void firstRunOfAChartEditionLeavesTheStartPageUnderTheOthers() throws Exception {
		// The edition is fixed in the constructor; the test picks the paid chart edition before the
		// splash ends, as only modes 0 and 1 open the start page on the first run.
		activity.mode = 1;
		idle();
		// The first run looks for the location; with none, the city list opens over the start page.
		activity.locationSearchThread.join();
		idle();
		assertEquals(2, page());
		back();
		// Back from the city list lands on the start page, not on the menu.
		assertEquals(17, page());
		Button menu = (Button) onPage("To the main menu").get(0);
		assertEquals(View.VISIBLE, menu.getVisibility());

		click("To the main menu");
		assertEquals(1, page());
		back();
		assertEquals(17, page());

		click("Themes");
		assertEquals(22, page());
		back();
		assertEquals(17, page());

		click("Now");
		assertEquals(1, page());
		// A new chart of the current moment, the second one made.
		assertTrue(activity.chart.chartName.endsWith("\u21162"));
		// Waits for the location thread started by "Now" so it does not outlive the test.
		activity.locationSearchThread.join();
	}
}
