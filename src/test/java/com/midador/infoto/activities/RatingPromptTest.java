/*
 * Tests the rating prompt that ImagesActivity shows as it opens, by opening the viewer again and
 * again on one saved chart and reading the run count and choices from its shared preferences.
 * Robolectric resets application state between tests, so each test starts from no runs.
 */
package com.midador.infoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.midador.infoto.utilities.DiskAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

	private ImagesActivity viewer;

	@Before
	public void saveAChart() {
		// One 8x8 chart saved as slide 0 gives the viewer something to show.
		DiskAccess.SaveToDisk(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, RuntimeEnvironment.getApplication());
	}

	/** Opens the viewer once more; returns the prompt it showed, or null. */
	private AlertDialog run() {
		// A prompt is recognised by the latest dialog changing; the same reference means no new
		// prompt.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		viewer = Robolectric.buildActivity(ImagesActivity.class).setup().get();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest == before ? null : latest;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ImagesActivity.PREFS_NAME, 0);
	}

	private static void choose(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// Idling lets the click's posted handling run before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePromptComesOnTheSecondRunAndEveryThirdUntilNever() {
		// Run 1 shows no prompt and run 2 does.
		assertNull(run());
		AlertDialog prompt = run();
		assertEquals("If you like Infoto please rate it!", shadowOf(prompt).getMessage());
		choose(prompt, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(prefs().getBoolean("later", false));

		// Run 3 prompts again after Later; Never ends the prompt, yet runs 4 to 6 are still
		// counted.
		choose(run(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("never", false));
		for (int n = 4; n <= 6; n++)
			assertNull(run());
		assertEquals(6, prefs().getInt("numRuns", 0));
	}

	@Test
	public void rateOpensTheMarketPageAndEndsThePrompt() {
		run();
		choose(run(), AlertDialog.BUTTON_POSITIVE);

		Intent market = shadowOf(viewer).getNextStartedActivity();
		// The market page is addressed by the app's package id.
		assertEquals("market://details?id=midaDor.InFotoFree", market.getDataString());
		assertTrue(prefs().getBoolean("rated", false));
		// After Rate the prompt does not come back.
		assertNull(run());
	}
}
