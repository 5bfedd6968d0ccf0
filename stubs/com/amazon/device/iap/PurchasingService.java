/* Stand-in for Amazon's IAP 2.0 API (not served here): the Appstore with nobody paying or signed in.
 * Answers come later on the main thread: purchase FAILED, purchase updates SUCCESSFUL with no receipts. */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;

import java.util.List;

public final class PurchasingService {
	public static final boolean IS_SANDBOX_MODE = true;
	static PurchasingListener sListener;

	public static void registerListener(Context context, PurchasingListener listener) {
		sListener = listener;
	}

	public static RequestId purchase(String sku) {
		return answer(() -> sListener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null)));
	}

	/**
	 * Never calls the listener, unlike Amazon's, which answers through onUserDataResponse.
	 */
	public static RequestId getUserData() {
		return new RequestId();
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		return answer(() -> sListener.onPurchaseUpdatesResponse(
				new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, List.of())));
	}

	/**
	 * Only logs; Amazon's call reports the fulfillment to the Appstore.
	 */
	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		Log.i("PurchasingService", "notifyFulfillment " + receiptId + " " + result);
	}

	static RequestId answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
		return new RequestId();
	}
}
