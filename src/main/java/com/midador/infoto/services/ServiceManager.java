/*
 * Reports whether a service with the given fully qualified class name appears among the running
 * services listed by ActivityManager, and returns false if none matches.
 */
package com.midador.infoto.services;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceManager {

	public static boolean isServiceRunning(Context context, String service) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo myService : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (service.equals(myService.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
