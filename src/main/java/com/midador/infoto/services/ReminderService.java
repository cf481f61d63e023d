/*
 * Runs a background reminder that, once an hour, checks in shared preferences when the app was
 * last run and when it last notified. If both are at least ten days old, it records the new notify
 * time and posts a notification that opens the app's launch activity. The Timer fires on its own
 * thread, so the notification is built through a Handler. onStart resets the hourly task and
 * onDestroy stops the Timer. The "lastRun" key is read but never written here.
 */
package com.midador.infoto.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.midador.infoto.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ReminderService extends Service {

	public static final String PREFS_NAME = "InfotoPrefs";
	static String TAG = "ReminderService";
	/**
	 * One Timer per service instance. Its thread runs every scheduled hourlyTask.
	 */
	private Timer timer = new Timer();
	/**
	 * Created when the service is constructed, so posted runnables run on the thread of that
	 * Handler's Looper and not on the Timer thread.
	 */
	private Handler handler = new Handler();
	private TimerTask hourlyTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startid) {

		// A later start replaces the hourly task instead of adding another
		if (hourlyTask != null)
			hourlyTask.cancel();
		// The first check happens one hour after start and then repeats every hour. Nothing is
		// checked at the moment the service starts.
		hourlyTask = new TimerTask() {
		    @Override
		    public void run() {
		        // run on another thread
		    	Notify();
		    }
		};
		
		
		// schedule task for one-hour timer
		timer.schedule(hourlyTask, 60*60*1000, 60*60*1000);

		Log.d(TAG, "Infoto Service Started.");
	}

	@Override
	public void onDestroy() {
		// Cancelling the Timer discards all of its tasks, and the Timer cannot schedule again, so
		// a new service instance is needed to resume reminders.
		timer.cancel();
		super.onDestroy();
	}
	
	
	
	/**
	 * Runs on the Timer thread. Only the preference reads and the lastNotify write happen here.
	 * The notification itself is built on the Handler.
	 */
	private void Notify()
	{
		
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Date myDate = new Date( settings.getLong("lastRun", 0) ); 
        // A missing key defaults to 0, the epoch, so the day count is very large and passes the
        // threshold. The division truncates, so a run 9.9 days ago counts as 9 days.
        int days = (int)((new Date().getTime() - myDate.getTime())/(1000*60*60*24));
        
        Date myDate2 = new Date( settings.getLong("lastNotify", 0) ); 
        int daysNotify = (int)((new Date().getTime() - myDate2.getTime())/(1000*60*60*24));
        
        // Both gaps must reach ten days. After a notification, further ones are held back for ten
        // days even if the app is still not run.
        if (days >= 10 && daysNotify >= 10)
        {
            SharedPreferences.Editor editor = settings.edit();
            // The time is stored before the notification is posted, so the next hourly check is
            // already blocked even if posting fails.
            editor.putLong("lastNotify", new Date().getTime());
            editor.commit();
            //Display the notification on the Handler thread
		    handler.post(new Runnable() {
		        @Override
		        public void run() {

		    		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    		String marquee="It's been a while since you generated an infographic of your photos. Why not generate a new one to see how your photo habits have changed?";
		    		String message1="It's been a while since you generated an infographic,";
		    		String message2="Generate a new one to see how your photo habits have changed!";

		    		// A lastRun of 0 means no infographic has ever been recorded, so the wording
		    		// invites a first try instead of a repeat.
		    		if (settings.getLong("lastRun", 0)==0)
		    		{
		    			marquee="You have yet to create an infographic from your images, why not give it a try?";
		    			message1="Creating an awesome inforaphic is easy,";
		    			message2="it just takes a few seconds!";
		    		}
		    		
					PackageManager pm = getPackageManager();
				    Intent mIntent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
				    
					// Auto-cancel removes the notification when it is tapped. It is posted under
					// the fixed id 555, so a new reminder replaces one still showing.
					NotificationCompat.Builder mBuilder =
					        new NotificationCompat.Builder(getApplicationContext())
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setContentTitle("Generate a new infographic!")
					        .setAutoCancel(true)
					        .setTicker(marquee);
					        
					// Inbox style for the expanded layout
					NotificationCompat.InboxStyle inboxStyle =
					        new NotificationCompat.InboxStyle(mBuilder);
					        
					// Moves events into the expanded layout
					inboxStyle.addLine(message1);
					inboxStyle.addLine(message2);

					// The back stack holds only the app's launch intent. FLAG_UPDATE_CURRENT
					// reuses request code 0 and refreshes any existing PendingIntent's extras.
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
	 
					// Launch intent of this app
					stackBuilder.addNextIntent(mIntent);
	
					// Gets a PendingIntent containing the entire back stack.
					PendingIntent resultPendingIntent =
					        stackBuilder.getPendingIntent(
					            0,
					            PendingIntent.FLAG_UPDATE_CURRENT
					        );
	
					mBuilder.setContentIntent(resultPendingIntent);


					// Gets an instance of the NotificationManager service
					NotificationManager mNotificationManager =
					        (NotificationManager) ReminderService.this.getSystemService(Context.NOTIFICATION_SERVICE);
					
					// Builds an anonymous Notification object from the builder, and
					// passes it to the NotificationManager
					mNotificationManager.notify(
					    555,
					    inboxStyle.build());
		        }
		    });
        }
        
	}
	
	
	
}
