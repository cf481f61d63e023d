/*
 * Robolectric tests of the infographic viewer: flings that change slides and wrap around, the page
 * dots, strips loaded and unloaded as the tall slide scrolls, the fading hint, the tap menu, and
 * the email and share items. Slides come either from the full create flow in TestPhotos or from
 * gray 1280x300 strips saved straight to disk. Images load on AsyncTask's serial executor and
 * report back on the main looper, so every step is followed by settle before anything shown is
 * checked.
 */
package com.midador.infoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.midador.infoto.R;
import com.midador.infoto.TestPhotos;
import com.midador.infoto.utilities.DiskAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import midaDor.InFotoFree.Activities.FreeImageActivity;
import midaDor.InFotoFree.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/** Opens the saved infographic with the main screen's View button. */
	public static FreeImageActivity view(MainActivity main) throws Exception {
		// Goes the user's way: the click records the intent, and the viewer is built from it.
		main.findViewById(midaDor.InFotoFree.R.id.mainLoadBtn).performClick();
		FreeImageActivity viewer = Robolectric.buildActivity(FreeImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		return viewer;
	}

	/** Creates an infographic, then opens it. */
	private ImagesActivity open() throws Exception {
		// Two photos and no geocoder; this still leaves eleven slides.
		TestPhotos.createInfographic();
		return view(Robolectric.setupActivity(MainActivity.class));
	}

	/** Opens the viewer on slides saved straight to its folder: a count of 300 px strips each, 1 for a plain image. */
	private static ImagesActivity openOn(int... strips) throws Exception {
		TestPhotos.camera();
		// Every strip shares one bitmap; only the names differ.
		Bitmap strip = Bitmap.createBitmap(1280, 300, Bitmap.Config.ARGB_8888);
		strip.eraseColor(Color.GRAY);
		// A one-strip slide is saved under its number, such as "1"; a slide of three is saved as
		// "0-0", "0-1", "0-2".
		for (int slide = 0; slide < strips.length; slide++)
			for (int part = 0; part < strips[slide]; part++)
				DiskAccess.SaveToDisk(strip, strips[slide] == 1 ? "" + slide : slide + "-" + part, RuntimeEnvironment.getApplication());
		ImagesActivity viewer = Robolectric.buildActivity(ImagesActivity.class).setup().get();
		settle();
		return viewer;
	}

	/** Lets the background loads finish and their results reach the screen. */
	public static void settle() throws InterruptedException {
		// The loads run one after another, and a finished load may start another
		for (int round = 0; round < 3; round++) {
			// The serial executor runs tasks one at a time in order, so once this countDown runs
			// every load queued before it has finished.
			CountDownLatch loaded = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
			assertTrue(loaded.await(60, TimeUnit.SECONDS));
			// Delivers the finished loads' results posted to the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A horizontal fling across the screen, from fromX to toX. */
	public static void fling(Activity viewer, float fromX, float toX) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Three events 10 ms apart over 800 px make a fling; going from 200 to 1000 moves back a
		// slide, from 1000 to 200 forward.
		viewer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		viewer.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		viewer.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
		settle();
	}

	/** The bitmap that an image view shows, if any. */
	private static Bitmap shown(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		// Assumes a BitmapDrawable; any other drawable fails the cast.
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	/** The number of the dot drawn dark, counting from 1. */
	private static int darkDot(ImagesActivity viewer) {
		ImagesActivity.SelectedRect dots = (ImagesActivity.SelectedRect) viewer.rect;
		Bitmap shot = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
		dots.draw(new Canvas(shot));
		int dark = viewer.getResources().getColor(R.color.NavigatorDark);
		int found = 0;
		for (int number = 1; number <= viewer.Images.size(); number++) {
			// Dot n is sampled at posX + spacing * 0.25 + (n - 1) * spacing: with posX 100 and
			// spacing 40, dot 3 is read at x 190. found keeps the first dark dot and turns to -1
			// if a second is dark.
			int x = (int) (dots.circleSpacing * .25 + dots.posX + (number - 1) * dots.circleSpacing);
			if (shot.getPixel(x, dots.height - dots.circleRadius * 2) == dark)
				found = found == 0 ? number : -1;
		}
		return found;
	}

	@Test
	public void flingsChangeSlidesWrappingAroundAndTheDotsFollow() throws Exception {
		ImagesActivity viewer = open();
		// Ten charts plus the full page; the first slide is loaded and dot 1 is dark.
		assertEquals(11, viewer.viewFlipper.getChildCount());
		assertNotNull(shown(viewer.viewFlipper.getCurrentView()));
		assertEquals(1, darkDot(viewer));

		// Back from the first slide wraps to the last, index 10, and dot 11.
		fling(viewer, 200, 1000);
		assertEquals(10, viewer.viewFlipper.getDisplayedChild());
		assertEquals(11, darkDot(viewer));

		// Two forward flings: 10 to 0, then 0 to 1.
		fling(viewer, 1000, 200);
		fling(viewer, 1000, 200);
		assertEquals(1, viewer.viewFlipper.getDisplayedChild());
		assertEquals(2, darkDot(viewer));
		assertNotNull(shown(viewer.viewFlipper.getCurrentView()));
	}

	@Test
	public void withTwoSlidesEachFlingShowsTheOtherSlideDrawn() throws Exception {
		// Two plain slides: each fling must bring in the other slide with its bitmap loaded.
		ImagesActivity viewer = openOn(1, 1);

		fling(viewer, 1000, 200);
		assertEquals(1, viewer.viewFlipper.getDisplayedChild());
		assertNotNull(shown(viewer.viewFlipper.getCurrentView()));

		fling(viewer, 200, 1000);
		assertEquals(0, viewer.viewFlipper.getDisplayedChild());
		assertNotNull(shown(viewer.viewFlipper.getCurrentView()));
	}

	@Test
	public void whereTwoStripsDoNotFillTheScreenTheSlideLeftGetsItsThirdStrip() throws Exception {
		// Three slides of three 300 px strips each, 900 px tall.
		ImagesActivity viewer = openOn(3, 3, 3);

		fling(viewer, 1000, 200);

		// Views.get(0) is slide 0's ScrollView, whose first child holds the strips; after moving
		// to slide 1, its lower strips are loaded too.
		LinearLayout left = (LinearLayout) ((ScrollView) viewer.Views.get(0)).getChildAt(0);
		assertNotNull(shown(left.getChildAt(1)));
		assertNotNull(shown(left.getChildAt(2)));
	}

	@Test
	public void theTallSlideScrollsLoadingTheStripsBelowAndUnloadingThoseAbove() throws Exception {
		ImagesActivity viewer = open();
		// Back from the first slide lands on the full page, the tall slide.
		fling(viewer, 200, 1000);
		ScrollView page = (ScrollView) viewer.viewFlipper.getCurrentView();
		LinearLayout strips = (LinearLayout) page.getChildAt(0);
		int last = strips.getChildCount() - 1;
		// At first only the top of the page is loaded.
		assertNotNull(shown(strips.getChildAt(0)));
		assertNull(shown(strips.getChildAt(last)));

		// Scrolling in 100 px steps with a settle each time lets every position's loads finish.
		for (int y = 0; y <= strips.getHeight(); y += 100) {
			page.scrollTo(0, y);
			settle();
		}

		assertNotNull(shown(strips.getChildAt(last)));
		assertNull(shown(strips.getChildAt(0)));
	}

	@Test
	public void theHintFadesAndATapOpensTheMenu() throws Exception {
		TestPhotos.createInfographic();
		// Only created, so the hint's animation can be stepped before the screen starts.
		ActivityController<ImagesActivity> screen = Robolectric.buildActivity(ImagesActivity.class).create();
		ImagesActivity viewer = screen.get();
		ViewGroup content = viewer.findViewById(android.R.id.content);
		// The hint is the last child added to the content view.
		View hint = content.getChildAt(content.getChildCount() - 1);

		// The frames the screen would draw from its first one: shown at 2 s, gone after 5 s (run
		// here frame by frame, as the host's frame clock is not a phone's)
		Animation fade = hint.getAnimation();
		Transformation frame = new Transformation();
		fade.initialize(hint.getWidth(), hint.getHeight(), hint.getWidth(), hint.getHeight());
		// Time 0 sets the animation's start, so the later times count from it.
		fade.getTransformation(0, frame);
		fade.getTransformation(2000, frame);
		assertEquals(1f, frame.getAlpha(), 0.01);
		assertTrue(hint.isEnabled());
		// Past the end the hint is disabled and its alpha is 0.
		fade.getTransformation(5000, frame);
		assertFalse(hint.isEnabled());
		assertEquals(0f, hint.getAlpha(), 0);
		// The rest of the lifecycle, so the screen is visible and takes touches.
		screen.start().postCreate(null).resume().visible();
		settle();

		ShadowWindowManagerImpl windows = Shadow.extract(viewer.getWindowManager());
		// The menu opens as a window of its own, so it is counted through the window manager.
		int shown = windows.getViews().size();
		long t = SystemClock.uptimeMillis();
		viewer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		viewer.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 600, 300, 0));
		// A second lets the tap's delayed handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown + 1, windows.getViews().size());
	}

	@Test
	public void emailWritesEveryChartOnItsBackgroundAndSendsThemAll() throws Exception {
		ImagesActivity viewer = open();
		shadowOf(viewer).clickMenuItem(R.id.mainmenu_email);
		Intent email = TestPhotos.nextStarted(viewer);

		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		ArrayList<Uri> charts = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(11, charts.size());
		for (int i = 0; i < 11; i++)
			assertTrue(new File(charts.get(i).getPath()).getName(), new File(charts.get(i).getPath()).exists());
		// Where no chart is drawn, the background shows
		Bitmap first = BitmapFactory.decodeFile(charts.get(0).getPath());
		// The opaque background color 0xFFF2EFE8 fills the corner where no chart is drawn.
		assertEquals(0xFFF2EFE8, first.getPixel(0, 0));
		// The full page is sent as one image 3328 px tall.
		assertEquals(3328, BitmapFactory.decodeFile(charts.get(10).getPath()).getHeight());
	}

	@Test
	public void shareWritesTheShownChartAndOffersAChooser() throws Exception {
		ImagesActivity viewer = open();
		// Forward to slide 1, so the shown chart is not the first.
		fling(viewer, 1000, 200);
		shadowOf(viewer).clickMenuItem(R.id.mainmenu_share);
		Intent chooser = TestPhotos.nextStarted(viewer);

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("InFoto.png", image.getLastPathSegment());
		Bitmap shared = BitmapFactory.decodeFile(image.getPath());
		// The shared image is as tall as the bitmap on screen.
		assertEquals(shown(viewer.viewFlipper.getCurrentView()).getHeight(), shared.getHeight());
		assertEquals(0xFFF2EFE8, shared.getPixel(0, 0));
	}

	@Test
	public void withoutStorageEmailAndShareSayWhy() throws Exception {
		ImagesActivity viewer = open();
		// Storage goes away after the viewer has opened, so only the menu items see it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

		shadowOf(viewer).clickMenuItem(R.id.mainmenu_email);
		assertEquals("No storage found to process images!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(viewer).clickMenuItem(R.id.mainmenu_share);
		assertEquals("No storage found to process images!", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither item starts an activity.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
