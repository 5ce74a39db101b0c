/*
 * Checks the menu's screenshot action. shoot ticks a delay box and a format box on the settings
 * page, brings the menu back with the MENU key and presses the screenshot entry. The test then
 * looks for the file under AuraZodiac/ScreenShots in external storage, reads only its header, and
 * compares its MIME type and size with the window's decor view. File names come from the current
 * date, and a second shot on the same day gets a "_1" suffix; the info popup must name the file.
 */
package com.privelor.aurazodiacforpro;

import static com.privelor.aurazodiacforpro.UserSteps.find;
import static com.privelor.aurazodiacforpro.UserSteps.idle;
import static com.privelor.aurazodiacforpro.UserSteps.launch;
import static com.privelor.aurazodiacforpro.UserSteps.menuButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

	/** Chooses the screenshot delay and format on page 25, then presses the menu's screenshot button. */
	private static void shoot(MainActivity activity, int delayBox, int formatBox) {
		// The settings entry may sit in a closed category, so the category is pressed only when
		// the entry is not visible.
		if (find(activity.findViewById(R.id.OsnMenu), activity.labels[142]) == null) {
			menuButton(activity, activity.labels[113]).performClick();
			idle();
		}
		menuButton(activity, activity.labels[142]).performClick();
		idle();
		activity.findViewById(delayBox).performClick();
		activity.findViewById(formatBox).performClick();
		// After the settings page, the MENU key brings the menu back so the screenshot entry can
		// be pressed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		menuButton(activity, activity.labels[32]).performClick();
		idle();
	}

	private static String popupText(MainActivity activity) {
		return ((TextView) activity.infoPopup2.getContentView().findViewById(R.id.pwInfoText)).getText().toString();
	}

	/** Checks that the named file is an image of the window's size in the given format. */
	private static void assertWindowImage(MainActivity activity, String name, String mimeType) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "AuraZodiac/ScreenShots/" + name);
		assertTrue(file.getPath(), file.isFile());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeStream reads only the header and fills outMimeType,
		// outWidth and outHeight without building the bitmap.
		o.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		View window = activity.getWindow().getDecorView();
		assertEquals(mimeType, o.outMimeType);
		assertEquals(window.getWidth(), o.outWidth);
		assertEquals(window.getHeight(), o.outHeight);
	}

	private static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1, and there is no zero padding: month index
		// 2, day 5 gives "-3-5".
		return "AuraScreen_" + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void theScreenshotButtonSavesTheWindowInTheChosenFormatAndNamesTheFile() throws Exception {
		MainActivity activity = launch();

		// int13 saves at once without a countdown, and int17 selects PNG.
		shoot(activity, R.id.int13, R.id.int17);
		assertWindowImage(activity, today() + ".png", "image/png");
		assertTrue(popupText(activity), popupText(activity).contains(today() + ".png"));

		// int16 selects JPEG, so the same date gives a .jpg file next to the .png file.
		shoot(activity, R.id.int13, R.id.int16);
		assertWindowImage(activity, today() + ".jpg", "image/jpeg");
		assertTrue(popupText(activity), popupText(activity).contains(today() + ".jpg"));
	}

	@Test
	public void theCountdownShowsTheChosenDelayThenSavesUnderTheNextFreeName() throws Exception {
		MainActivity activity = launch();
		// This first PNG takes the plain name, so the next PNG must use the next free name.
		shoot(activity, R.id.int13, R.id.int17);

		shoot(activity, R.id.int14, R.id.int17);
		assertTrue(activity.obratPopup.isShowing());
		// int14 starts a countdown whose button first reads 5.
		assertEquals("5", ((Button) activity.obratPopup.getContentView().findViewById(R.id.obratBut)).getText().toString());
		// Waits up to 200 × 100 ms, 20 seconds, for the countdown popup to close, idling so its
		// ticks run.
		for (int i = 0; i < 200 && activity.obratPopup.isShowing(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertFalse(activity.obratPopup.isShowing());
		assertWindowImage(activity, today() + "_1.png", "image/png");
		assertTrue(popupText(activity), popupText(activity).contains(today() + "_1.png"));
	}
}
