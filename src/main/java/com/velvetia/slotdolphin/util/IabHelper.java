/*
 * Talks to Google Play's billing service through a bound connection: startSetup binds and reports
 * whether API 3 supports in-app items, and the other calls need that connection. A purchase starts
 * in launchPurchaseFlow, which saves its request code and listener, and ends when the activity
 * forwards its result to handleActivityResult. Purchase data becomes a Purchase only if verified
 * accepts its SHA1withRSA signature under the app's public key.
 */
package com.velvetia.slotdolphin.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.velvetia.slotdolphin.MyLog;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

// In-app billing through Google Play's billing service (API 3, in-app items); answers come on the main thread
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper's own failure code, used for exceptions and failed signature checks; it is not 0,
	 * so isSuccess is false.
	 */
	public static final int IABHELPER_ERROR = -1000;
	static final String TAG = "IabHelper";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Query and consume are posted here, so their listeners run on a later main-looper turn, never
	 * inside the call that started them.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * State of the one purchase in flight: a second launch replaces both, so only the latest
	 * listener hears a result.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Stays unavailable if the call throws, as it does when the bind failed and
				// service is null.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (Exception e) {
					MyLog.w(TAG, "No billing service: " + e);
				}
				IabResult result = new IabResult(response, "Setup");
				MyLog.d(TAG, result.toString());
				listener.onIabSetupFinished(result);
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// setPackage limits the bind to the Play Store app; false from bindService means nothing
		// matched.
		if (!mContext.bindService(intent.setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn.onServiceConnected(null, null); // no service: billing unavailable
			mServiceConn = null;
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		mHandler.post(() -> {
			Inventory inv = new Inventory();
			IabResult result;
			try {
				Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// getInt gives 0, which is OK, when the bundle has no response code.
				result = new IabResult(owned.getInt(RESPONSE_CODE), "Inventory");
				// data and signatures are parallel lists; a purchase failing verification is left
				// out while the result stays a success.
				for (int i = 0; result.isSuccess() && i < data.size(); i++) {
					Purchase purchase = verified(data.get(i), signatures.get(i));
					if (purchase != null) {
						inv.mPurchases.add(purchase);
					}
				}
			} catch (Exception e) {
				result = new IabResult(IABHELPER_ERROR, "Inventory query failed: " + e);
			}
			listener.onQueryInventoryFinished(result, inv);
		});
	}

	/**
	 * Saves the request code and listener first, so the result the activity later receives can be
	 * matched and delivered.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
			IabResult result = new IabResult(buy.getInt(RESPONSE_CODE), "Buying " + sku);
			if (result.isFailure()) {
				listener.onIabPurchaseFinished(result, null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// The three zeros are flagsMask, flagsValues and extraFlags; Play's screen answers
			// through the activity's onActivityResult with this requestCode.
			act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Unable to buy " + sku + ": " + e), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) {
			return false;
		}
		// Anything but RESULT_OK with data, such as the user backing out, ends as user canceled.
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled");
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			result = new IabResult(data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK), "Purchase");
			if (result.isSuccess()) {
				purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				if (purchase == null) {
					// Example: data reporting token t2 but signed for t3 lands here, with a null
					// purchase.
					result = new IabResult(IABHELPER_ERROR, "Signature verification failed");
				}
			}
		}
		// mRequestCode starts at 0, so a result with request code 0 reaches this line even if
		// launchPurchaseFlow never set a listener.
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		mHandler.post(() -> {
			int response = IABHELPER_ERROR;
			try {
				// The response stays IABHELPER_ERROR if this throws, so the listener is called
				// exactly once either way.
				response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
			} catch (Exception e) {
				MyLog.w(TAG, "Consume failed: " + e);
			}
			listener.onConsumeFinished(purchase, new IabResult(response, "Consume"));
		});
	}

	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
	}

	// The purchase, or null unless its data is signed with the app's public key
	Purchase verified(String json, String signature) {
		// Any decoding, key or signature failure, a null argument, or JSON without productId or
		// purchaseToken ends in the catch and gives null.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(json.getBytes());
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(json, signature);
			}
		} catch (Exception e) {
			MyLog.w(TAG, e.toString());
		}
		return null;
	}
}
