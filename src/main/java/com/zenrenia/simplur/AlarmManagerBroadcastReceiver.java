/*
 * Schedules and handles a one-shot wake-up alarm that switches the flashlight off. setOnetimeTimer
 * registers a broadcast PendingIntent with request code 0 that targets this receiver and carries
 * ONE_TIME. When the alarm fires, onReceive holds a partial wake lock while it tells the activity
 * from MainActivity.getActivity() to turn the light off, vibrate and show a toast. CancelAlarm
 * rebuilds a matching PendingIntent so the alarm manager can drop the pending alarm.
 */
package com.zenrenia.simplur;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent intent)
    {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "simplur:FlashLightTimer");
		// The timeout lets the lock expire after ten minutes even if the release below is never
		// reached.
		wakeLock.acquire(10*60*1000L /*10 minutes*/);
		Bundle extras = intent.getExtras();

		// Null extras do nothing, but a bundle without ONE_TIME still counts as one-shot because
		// the default is true.
		if (extras != null && extras.getBoolean(ONE_TIME, Boolean.TRUE))
		{
			MainActivity.getActivity().turnOffFlashLight();
			MainActivity.getActivity().vibrate(15);
			Toast.makeText(context, "Flashlight Auto Off", Toast.LENGTH_LONG).show();
		}
		wakeLock.release();
    }

    public void CancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Request code 0 and the same component match the intent from setOnetimeTimer, because
        // intent matching ignores extras.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public void setOnetimeTimer(Context context, int inMiliSec)
    {
    	AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.TRUE);
        // CancelAlarm may already hold this PendingIntent without extras; updating it puts ONE_TIME in.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device, so an inMiliSec of 60000 fires
        // about a minute from now.
        am.set(AlarmManager.RTC_WAKEUP,(System.currentTimeMillis()+inMiliSec), pendingIntent);
    }

}
