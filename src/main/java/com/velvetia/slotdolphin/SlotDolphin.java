/*
 * Hosts the game screen and forwards each lifecycle step to LocalNotification and InappSelectCtrl.
 * onCreate must run first, since it sets the static mBuyFailedHandler that MyPurchasingListener
 * posts to, and onActivityResult lets InappSelectCtrl claim a result before the base class gets
 * it.
 */
package com.velvetia.slotdolphin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class SlotDolphin extends Activity {
	// The engine, which draws the game screen
	static {
		System.loadLibrary("game");
	}

	static Handler mBuyFailedHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so the toast shows on the UI thread whichever thread sends;
		// the message's content is ignored.
		mBuyFailedHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Toast.makeText(SlotDolphin.this, R.string.buy_failed, Toast.LENGTH_LONG).show();
			}
		};
		LocalNotification.onCreate(this);
		InappSelectCtrl.initIapController(this, this, getString(R.string.market));
	}

	@Override
	protected void onStart() {
		super.onStart();
		InappSelectCtrl.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalNotification.unScheduleNotification(this);
		InappSelectCtrl.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalNotification.scheduleNotificationToLogicMan();
	}

	@Override
	protected void onDestroy() {
		InappSelectCtrl.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!InappSelectCtrl.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
