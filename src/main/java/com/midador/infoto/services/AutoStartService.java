/*
 * Starts ReminderService whenever it receives a broadcast it is registered for, without checking
 * the intent's action.
 */
package com.midador.infoto.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartService extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent serviceIntent = new Intent(context, ReminderService.class);
	    context.startService(serviceIntent); 
	}
}
