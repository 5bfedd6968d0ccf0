/*
 * Turns an alarm broadcast from LocalNotification into a status-bar notification that opens
 * SlotDolphin when tapped. Its title is the alert action and its body is the alert text. The badge
 * number is the notification id, so a later alert with the same number replaces the one shown.
 */
package com.velvetia.slotdolphin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
        int icon = R.drawable.icon;
		
		String alertText = intent.getStringExtra("alertText"); 
		String alertAction = intent.getStringExtra("alertAction");
		// -1 marks a missing badge number; such alerts are built but never posted.
		int badgeNumber    = intent.getIntExtra("badgeNumber", -1);

		Log.v("LocalNotificationReceiver", "======scheduleNotification begin" +
				", alertText=" + alertText +
				", alertAction=" + alertAction +
				", badgeNumber=" + badgeNumber
			);

		NotificationManager notificationManager =
	        (NotificationManager) context.getSystemService
	        (Context.NOTIFICATION_SERVICE);

		
		Notification notification =
			new Notification(icon,
				alertAction,
				System.currentTimeMillis());
		
		Intent activityIntent =
	        new Intent(context, SlotDolphin.class);
	    
		// CLEAR_TOP with SINGLE_TOP brings an existing SlotDolphin instance to the front instead
		// of stacking a new one.
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);  
		
		PendingIntent pendingIntent =
			PendingIntent.getActivity(context,
				0, activityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		// Sound and vibration only between 7 and 22 o'clock
		if (hourOfDay <= 22 && hourOfDay >= 7) {
	        notification.defaults |= Notification.DEFAULT_SOUND;
	        notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 
		notification.setLatestEventInfo(context,
			alertAction,
			alertText,
			pendingIntent);
		
		if (badgeNumber>=0)
		notificationManager.notify(badgeNumber, notification);
	}
}
