/*
 * Robolectric tests of MainActivity. Setting it up starts ReminderService unless the activity
 * manager already lists that service as running. The New button opens ProcessActivity. The Load
 * button shows a toast while nothing is saved and, once an image is saved with DiskAccess, opens
 * FreeImageActivity with the trial extra set.
 */
package midaDor.InFotoFree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.midador.infoto.services.ReminderService;
import com.midador.infoto.utilities.DiskAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import midaDor.InFotoFree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenStartsTheReminderAndItsButtonsOpenCreateAndTheSavedInfographic() {
		// setupActivity takes the activity through create, start and resume, so the reminder start
		// has already happened.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(ReminderService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		main.findViewById(R.id.mainNewBtn).performClick();
		assertEquals(ProcessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Nothing saved yet: nothing opens, and a message says why
		main.findViewById(R.id.mainLoadBtn).performClick();
		// Null means the click started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No infographic yet, please create one first!", ShadowToast.getTextOfLatestToast());

		// Any saved bitmap, here 8 by 8 under index 0, is enough for Load to open the viewer.
		DiskAccess.SaveToDisk(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, main);
		main.findViewById(R.id.mainLoadBtn).performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(FreeImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getBooleanExtra("trial", false));
	}

	@Test
	public void aRunningReminderIsNotStartedAgain() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(RuntimeEnvironment.getApplication(), ReminderService.class);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow makes the activity manager report the reminder as already running, so setup
		// skips starting it.
		shadowOf(manager).setServices(Collections.singletonList(running));

		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		assertNull(shadowOf(main).getNextStartedService());
	}
}
