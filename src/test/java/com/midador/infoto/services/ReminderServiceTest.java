/*
 * Robolectric tests of ReminderService. A boot broadcast starts the service, and its hourly check,
 * the Notify method, posts a reminder only when neither a run nor a notice happened in the last
 * ten days. check seeds the lastRun and lastNotify preferences, creates and starts the service,
 * calls Notify by reflection, drains the main looper and returns every notification posted so far.
 */
package com.midador.infoto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import midaDor.InFotoFree.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBootBroadcastStartsTheReminder() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcast delivery is queued on the main looper, and idle runs it before the assertion.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ReminderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Runs the hourly check of a started service once, with the given last run and last notice. */
	private List<Notification> check(long lastRun, long lastNotify) throws Exception {
		// commit writes at once, so both values are in place before the check reads them.
		app.getSharedPreferences(ReminderService.PREFS_NAME, 0).edit()
				.putLong("lastRun", lastRun).putLong("lastNotify", lastNotify).commit();
		ReminderService service = Robolectric.buildService(ReminderService.class).create().startCommand(0, 1).get();
		// Notify is reached through reflection, and setAccessible lets the test call it whatever
		// its access.
		Method hourlyCheck = ReminderService.class.getDeclaredMethod("Notify");
		hourlyCheck.setAccessible(true);
		hourlyCheck.invoke(service);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void afterTenDaysTheCheckPostsAReminderThatOpensTheApp() throws Exception {
		long now = System.currentTimeMillis();
		// Eleven days since the last run, with no notice ever (lastNotify 0), is past the ten-day
		// gap.
		List<Notification> posted = check(now - 11 * DAY, 0);

		assertEquals(1, posted.size());
		Notification notice = posted.get(0);
		assertEquals("Generate a new infographic!", notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(notice.tickerText.toString().startsWith("It's been a while"));
		assertEquals(2, notice.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		// The check records the time of its notice, which is at least the moment taken before the
		// check ran.
		assertTrue(app.getSharedPreferences(ReminderService.PREFS_NAME, 0).getLong("lastNotify", 0) >= now);
	}

	@Test
	public void neverRunTheCheckInvitesAFirstTry() throws Exception {
		List<Notification> posted = check(0, 0);

		assertEquals(1, posted.size());
		assertTrue(posted.get(0).tickerText.toString().startsWith("You have yet to create an infographic"));
	}

	@Test
	public void withinTenDaysOfARunOrANoticeTheCheckPostsNothing() throws Exception {
		long now = System.currentTimeMillis();
		assertEquals(0, check(now - 9 * DAY, 0).size());
		// A run 30 days ago still posts nothing when a notice went out 2 days ago.
		assertEquals(0, check(now - 30 * DAY, now - 2 * DAY).size());
	}
}
