/*
 * Connects the app to the Amazon in-app purchasing service: the constructor registers a listener
 * for the store's responses, requestPurchase starts a purchase for a SKU, and onResume asks for
 * the current user data and purchase updates, whose results arrive through that listener.
 */
package com.velvetia.slotdolphin;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;

public class AmazonIapHelper {
	private final static String TAG = "AmazonIapHelper";
	private Activity actMyActivity;
	private Context mContext;
	public AmazonIapHelper(Context contextIn, Activity activityIn) {
    	mContext = contextIn;
    	actMyActivity = activityIn;
        //create the listener which would receive the responses from Amazon Web Store. 
        final MyPurchasingListener purchasingListener = new MyPurchasingListener();

        // Registration comes before any purchase or update call, so the responses to those calls
        // have a listener to reach.
        PurchasingService.registerListener(mContext, purchasingListener);

        MyLog.i(TAG, "onCreate: sandbox mode is:" + PurchasingService.IS_SANDBOX_MODE);

	}

	public void requestPurchase(String strBuyItem) {
		final String requestId                
	           = PurchasingService.purchase(strBuyItem).toString();
		MyLog.d(TAG, "onBuyOrangeClick: requestId (" + requestId + ")");
	}

	public void onResume() {
        PurchasingService.getUserData();
        // Passing false asks only for the updates since the last call, not the full purchase
        // history.
        PurchasingService.getPurchaseUpdates(false);
	}

	public void onDestroy() {

	}
}
