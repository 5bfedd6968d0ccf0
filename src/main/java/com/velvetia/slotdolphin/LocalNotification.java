/*
 * Schedules and cancels local notifications with AlarmManager. scheduleNotification sets a
 * one-shot alarm that broadcasts to LocalNotificationReceiver, with the alert text, action and
 * badge number as extras. unScheduleNotification clears shown notifications and cancels pending
 * alarms. The activity kept by onCreate or unScheduleNotification is shared state, and scheduling
 * does nothing until one is set.
 */
package com.velvetia.slotdolphin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotification {
	private static Activity mActivity = null;
	public static void onCreate(Context context) {
		mActivity = (Activity) context;
	}

	public static void scheduleNotification(int iTimeFromNow, String strAlertText, String strAlertAction, int iBadgeNumber) {
		Log.v("LocalNotification", "======scheduleNotification begin" +
						", timeFromNow=" + iTimeFromNow +
						", alertText=" + strAlertText +
						", alertAction=" + strAlertAction +
						", badgeNumber=" + iBadgeNumber
					);
		
		if (mActivity != null) {
			AlarmManager alarmManager =
					(AlarmManager) mActivity.getSystemService
						(Context.ALARM_SERVICE);
			Intent intent =
					new Intent(mActivity,
							LocalNotificationReceiver.class);
			intent.putExtra("alertText", strAlertText);
			intent.putExtra("alertAction", strAlertAction);
			intent.putExtra("badgeNumber", iBadgeNumber);
			
			// Request code 1000 + badge number keys each alarm: badge 5 gives 1005, and scheduling
			// badge 5 again replaces the earlier alarm and its extras because of
			// FLAG_UPDATE_CURRENT.
			PendingIntent pendingIntent =
					PendingIntent.getBroadcast(mActivity,
							1000 + iBadgeNumber,
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT
							);
			        
			// RTC_WAKEUP fires at a wall-clock time and wakes the device; iTimeFromNow is in
			// seconds.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() +
					iTimeFromNow * 1000,
					pendingIntent );
		}        
	}	
	public static void unScheduleNotification(Activity activityIn) {
		mActivity = activityIn;
	
	    // Clear the notification drawer
		NotificationManager notificationManager =
			(NotificationManager) mActivity.getSystemService
			(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		AlarmManager alarmManager =
			(AlarmManager) mActivity.getSystemService
			(Context.ALARM_SERVICE);
		Intent intent =
			new Intent(mActivity,
					LocalNotificationReceiver.class);
		// The intent needs no extras because pending-intent matching ignores them; only request
		// codes 1000 to 1031, that is badge numbers 0 to 31, are cancelled.
		for (int i = 0; i < 32; i++) {
			PendingIntent pendingIntent =
				PendingIntent.getBroadcast(mActivity,
						1000 + i,
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
			alarmManager.cancel(pendingIntent);
		}
	}
	
	public static native void scheduleNotificationToLogicMan();
}
