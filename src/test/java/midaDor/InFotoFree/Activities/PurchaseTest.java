package midaDor.InFotoFree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;

import com.midador.infoto.TestPhotos;
import com.midador.infoto.activities.ImagesActivity;
import com.midador.infoto.activities.ViewerTest;
import com.midador.infoto.utilities.DiskAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import midaDor.InFotoFree.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private MainActivity main;

	/** The app's start, with a chart and a two-strip full page saved. */
	@Before
	public void start() {
		main = Robolectric.setupActivity(MainActivity.class);
		// Index 0 holds the 1280 by 600 chart, and index 1 holds the full page of two 1280 by 400
		// strips.
		DiskAccess.SaveToDisk(Bitmap.createBitmap(1280, 600, Bitmap.Config.ARGB_8888), 0, main);
		DiskAccess.SaveToDisk(Arrays.asList(Bitmap.createBitmap(1280, 400, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(1280, 400, Bitmap.Config.ARGB_8888)), 1, main);
	}

	@After
	public void unpaid() {
		// mIsPremium is static, so it is cleared here to keep a paid purchase from carrying into
		// the next test.
		MainActivity.mIsPremium = false;
	}

	private static boolean purchaseShown(ImagesActivity viewer) {
		Menu menu = new RoboMenu(viewer);
		// Both calls run in the framework's order, so visibility set in either one is seen.
		viewer.onCreateOptionsMenu(menu);
		viewer.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.mainmenu_purchase).isVisible();
	}

	@Test
	public void purchaseOpensThePaidAppsMarketPageInTheTrialOnly() throws Exception {
		FreeImageActivity trial = ViewerTest.view(main);
		assertTrue(purchaseShown(trial));
		shadowOf(trial).clickMenuItem(R.id.mainmenu_purchase);
		assertEquals("market://details?id=midaDor.InFoto", shadowOf(trial).getNextStartedActivity().getDataString());

		assertFalse(purchaseShown(Robolectric.buildActivity(ImagesActivity.class).setup().get()));
	}

	@Test
	public void buyShowsOnTheFullPageOnlyAndAnUnpaidPurchaseShowsTheError() throws Exception {
		FreeImageActivity viewer = ViewerTest.view(main);
		assertEquals(View.GONE, viewer.btn.getVisibility());
		// This fling moves on to the full page and shows btn, and the opposite fling moves back
		// and hides it.
		ViewerTest.fling(viewer, 1000, 200);
		assertEquals(View.VISIBLE, viewer.btn.getVisibility());
		ViewerTest.fling(viewer, 200, 1000);
		assertEquals(View.GONE, viewer.btn.getVisibility());
		ViewerTest.fling(viewer, 200, 1000);

		// performClick calls the listener even though btn is hidden, so the unpaid purchase still
		// runs.
		viewer.btn.performClick();

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));
		assertFalse(MainActivity.mIsPremium);
	}

	@Test
	public void aPaidPurchaseThanksTheBuyerAndTheNextCreateDrawsTheRealFullPage() throws Exception {
		// mHelper is reached through MainActivity, so answerPaid makes every later purchase in
		// this test succeed.
		MainActivity.mHelper.answerPaid();
		FreeImageActivity viewer = ViewerTest.view(main);
		ViewerTest.fling(viewer, 1000, 200);
		viewer.btn.performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Thank you for purchasing"));
		assertTrue(MainActivity.mIsPremium);

		Intent opened = TestPhotos.createInfographic();

		assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
		assertFalse(opened.hasExtra("trial"));
		assertFalse(TestPhotos.watermarked(main));
		main.findViewById(R.id.mainLoadBtn).performClick();
		assertEquals(ImagesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
