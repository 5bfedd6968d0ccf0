/*
 * Runs the activity under Robolectric against two fake stores: Store, bound in place of Play's
 * billing service, and the Amazon stub, whose answers are posted to the main looper. Tests drive
 * JniBridgeCtrl, activity callbacks or the notification receiver, then idle the looper through
 * log() and check log lines, toasts, consumed tokens, alarms and notifications. Each test signs
 * purchase JSON with a fresh RSA key pair whose public half goes into a system property.
 */
package com.velvetia.slotdolphin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.Base64;

import com.amazon.device.iap.model.*;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.security.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SlotDolphinTest {
	SlotDolphin activity;
	KeyPair keys;
	Store store = new Store();
	TimeZone zone = TimeZone.getDefault();

	// Google Play's billing service, paid by the test
	class Store extends IInAppBillingService.Stub {
		/**
		 * Parallel lists: at each index, signatures holds the signature of owned's entry.
		 */
		ArrayList<String> owned = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		ArrayList<String> consumed = new ArrayList<String>();

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			// No RESPONSE_CODE key: IabHelper reads 0 from getInt, which is OK.
			Bundle buy = new Bundle();
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return buy;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle purchases = new Bundle();
			purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
			purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return purchases;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	}

	@Before
	public void appKey() throws Exception {
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		System.setProperty("slotdolphin.publicKey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		ShadowGooglePlayServicesUtilLight.sAnswer = ConnectionResult.SERVICE_MISSING;
	}

	// The log under a tag, once the main thread is idle; "game" is the engine's
	static String log(String tag) {
		// Runs posted tasks first, such as the Amazon stub's answers and IabHelper's query and
		// consume, so their log lines are present.
		shadowOf(Looper.getMainLooper()).idle();
		String log = "";
		// Lines add up until ShadowLog.clear, so a second call returns earlier lines too.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			log += item.msg + "\n";
		}
		return log;
	}

	void launch() {
		activity = Robolectric.buildActivity(SlotDolphin.class).setup().get();
		log("game");
	}

	void assertBuyFailed() {
		assertEquals("BuyStatus false\n", log("game"));
		assertEquals(activity.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
	}

	// Google Play services present and the test's store bound, then the launch
	void launchWithPlay() {
		ShadowGooglePlayServicesUtilLight.sAnswer = ConnectionResult.SUCCESS;
		// Must match IabHelper.startSetup's intent, action and package, or no service is found.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication())
				.setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
		launch();
	}

	void launchWithAmazon() {
		launch();
		// A second initialisation, now with market "amazon" instead of the market string resource
		// onCreate used.
		InappSelectCtrl.initIapController(activity, activity, "amazon");
	}

	static String json(String token) {
		// Example: json("t1") gives {"productId":"coins","purchaseToken":"t1"}, the two keys
		// Purchase reads.
		return "{\"productId\":\"coins\",\"purchaseToken\":\"" + token + "\"}";
	}

	String sign(String data) throws Exception {
		// Same algorithm and Base64 as IabHelper.verified, so a signature over the very same
		// string verifies.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	// Play's answer to a purchase with token, signed as if it had signedToken
	void playResult(int resultCode, String token, String signedToken) throws Exception {
		// Sent with GoogleIapHelper.RC_REQUEST, so IabHelper takes it only if the purchase flow
		// was launched with that code.
		activity.onActivityResult(GoogleIapHelper.RC_REQUEST, resultCode,
				new Intent().putExtra("INAPP_PURCHASE_DATA", json(token)).putExtra("INAPP_DATA_SIGNATURE", sign(json(signedToken))));
	}

	@Test
	public void launchLoadsEngineAndSetsUpGoogleBilling() {
		launch();
		activity.onPause();
		assertEquals("scheduleNotificationToLogicMan\n", log("game"));
		ShadowLog.clear();
		// no Play services here: no billing
		JniBridgeCtrl.jniBuyItem("coins");
		assertBuyFailed();
	}

	@Test
	public void buyOnGooglePlay() throws Exception {
		launchWithPlay();
		JniBridgeCtrl.jniBuyItem("coins");
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
		// t1 signed as itself verifies, so BuyStatus true follows and Store consumes t1.
		playResult(Activity.RESULT_OK, "t1", "t1");
		assertEquals("BuyStatus true\n", log("game"));
		assertEquals(List.of("t1"), store.consumed);
	}

	@Test
	public void ownedGooglePurchaseConsumedAtStart() throws Exception {
		store.owned.add(json("t0"));
		store.signatures.add(sign(json("t0")));
		launchWithPlay();
		// Checked before any new idle: launch's own idle already ran the start-up query and
		// consume.
		assertEquals(List.of("t0"), store.consumed);
		// launch read the log without clearing it, so the BuyStatus line from start-up is still
		// there.
		assertEquals("BuyStatus true\n", log("game"));
	}

	@Test
	public void tamperedOrCanceledGooglePurchaseFails() throws Exception {
		launchWithPlay();
		JniBridgeCtrl.jniBuyItem("coins");
		playResult(Activity.RESULT_OK, "t2", "t3");
		assertBuyFailed();
		ShadowLog.clear();
		playResult(Activity.RESULT_CANCELED, "t4", "t4");
		assertBuyFailed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(store.consumed.isEmpty());
	}

	@Test
	public void buyOnAmazonFailsUnpaidAndIsFulfilledPaid() {
		launchWithAmazon();
		// The stub answers FAILED on a later looper turn, which assertBuyFailed's idle delivers.
		JniBridgeCtrl.jniBuyItem("coins");
		assertBuyFailed();
		ShadowLog.clear();
		new MyPurchasingListener().onPurchaseResponse(
				new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new Receipt("r1", false)));
		assertEquals("BuyStatus true\n", log("game"));
		assertEquals("notifyFulfillment r1 FULFILLED\n", log("PurchasingService"));
	}

	@Test
	public void amazonPurchaseUpdatesFulfilLiveReceiptsOnly() {
		launchWithAmazon();
		// The updates answer the stub posts has no receipts, so it fulfils nothing.
		activity.onResume();
		assertEquals("onPurchaseUpdatesResponse: SUCCESSFUL\n", log("MyPurchasingListener"));
		// r1 is canceled and skipped; only r2 is fulfilled, giving one BuyStatus line.
		new MyPurchasingListener().onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
				PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, List.of(new Receipt("r1", true), new Receipt("r2", false))));
		assertEquals("BuyStatus true\n", log("game"));
		assertEquals("notifyFulfillment r2 FULFILLED\n", log("PurchasingService"));
	}

	@Test
	public void reminderIsScheduledPostedAndCleared() {
		launch();
		long now = System.currentTimeMillis();
		// 60 is expected as seconds: the alarm should fire 60000 ms from now, checked to within
		// 1000 ms.
		LocalNotification.scheduleNotification(60, "Free coins", "Play", 3);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
		// Fires the alarm by hand, passing the intent saved in its PendingIntent to the receiver.
		Notification n = post(shadowOf(alarm.operation).getSavedIntent(), 3);
		assertEquals(R.drawable.icon, n.icon);
		assertEquals("Play", shadowOf(n).getContentTitle());
		assertEquals("Free coins", shadowOf(n).getContentText());
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(SlotDolphin.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		activity.onResume(); // back in the game
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(0, shadowOf(manager()).size());
	}

	@Test
	public void soundAndVibrationOnlyFrom7To22AndNoBadgeNoReminder() {
		launch();
		// Noon lies inside 7 to 22, so sound and vibration are on; 3 o'clock lies outside, so
		// defaults are 0.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, postAt(12).defaults);
		assertEquals(0, postAt(3).defaults);
		// An intent with no extras is expected to post nothing: the count stays at the two from
		// above.
		post(new Intent(), -1);
		assertEquals(2, shadowOf(manager()).size());
	}

	Notification postAt(int hour) {
		// Offset = hour*3600000 minus ms since UTC midnight, so local time is hour o'clock now;
		// e.g. at 10:30 UTC (37800000 ms) and hour 12, 43200000 - 37800000 = 5400000, which is
		// UTC+1:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - System.currentTimeMillis() % 86400000L), "test"));
		// The hour is also the badge and the notification id, so 12 and 3 land under different
		// ids.
		return post(new Intent().putExtra("badgeNumber", hour), hour);
	}

	Notification post(Intent alarm, int badge) {
		new LocalNotificationReceiver().onReceive(activity, alarm);
		return shadowOf(manager()).getNotification(badge);
	}

	NotificationManager manager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
