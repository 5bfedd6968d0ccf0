/*
 * Runs Google Play in-app billing through IabHelper. The constructor checks Play Services and, if
 * they are usable, creates the helper with a key from native code and starts asynchronous setup.
 * Setup records whether billing works and then queries owned items. Every purchase, whether
 * already owned at startup or just bought, is consumed, and each consume result goes to native
 * code through JniBridgeCtrl.BuyStatus; failures are also signalled to
 * SlotDolphin.mBuyFailedHandler. The activity must forward onActivityResult here for a purchase
 * flow to finish, and onDestroy disposes the helper, after which the listeners return early.
 */
package com.velvetia.slotdolphin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velvetia.slotdolphin.util.IabHelper;
import com.velvetia.slotdolphin.util.IabResult;
import com.velvetia.slotdolphin.util.Inventory;
import com.velvetia.slotdolphin.util.Purchase;

public class GoogleIapHelper {
	private static final String TAG = "GoogleIapHelper";
	/**
	 * Stays null when Play Services are unusable and after onDestroy; every listener checks it, so
	 * late callbacks do nothing.
	 */
	private IabHelper mHelper; 
	// The helper object
	private Activity actMyActivity;
	/**
	 * Written from the setup callback, so it reads false until asynchronous setup finishes
	 * successfully.
	 */
	private boolean bBillingSupported = false;
	private Context mContext;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			MyLog.d(TAG, "Query inventory finished.");
			if (mHelper == null) {
				return;
			}
			// Is it a failure?
			if (result.isFailure()) {
				// A failed query reports nothing to native code; owned items stay unconsumed until
				// a later query.
				return;
			}
			
			MyLog.d(TAG, "Query inventory was successful.");

			// Consuming here credits items bought in an earlier session whose consume never
			// completed, because each consume ends in the same BuyStatus report as a fresh
			// purchase.
			for (Purchase purchase : inventory.getAllPurchases()) {
				// Consume every owned purchase without verifying the developer payload
				mHelper.consumeAsync(purchase,
						mConsumeFinishedListener);
			}
			MyLog.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	}; 

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase,
				IabResult result) {
			MyLog.d(TAG, "Consumption finished. Purchase: "
					+ purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// BuyStatus(true) is sent only here, after the store has consumed the item, so the
			// same item can be bought again.
			if (result.isSuccess()) {
				// successfully consumed, so we process it.!!!!!!!!!jni
				MyLog.d(TAG, "Consumption successful. Provisioning.");
				MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
				JniBridgeCtrl.BuyStatus(true);
				MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
			} else {
				JniBridgeCtrl.BuyStatus(false);
				SlotDolphin.mBuyFailedHandler.sendEmptyMessage(0);
				MyLog.d(TAG, "Error while consuming: " + result);
			}
			MyLog.d(TAG, "End consumption flow.");
		}
	};

	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// A failed flow is reported as a failure both to native code and, via message 0, to
			// the failure handler.
			if (result.isFailure()) {
				MyLog.v(TAG, "Error purchasing: " + result);
				JniBridgeCtrl.BuyStatus(false);
				SlotDolphin.mBuyFailedHandler.sendEmptyMessage(0);
			} else {
				MyLog.d(TAG, "Purchase is: " + purchase.getSku());
				// The purchase is not credited yet; crediting waits for the consume callback.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	public GoogleIapHelper(Context contextIn, Activity activityIn) {
    	mContext = contextIn;
    	actMyActivity = activityIn;
    	//	for Google Play
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // Only these three codes stop setup; other non-success codes still go on to create the
        // helper.
        if (resultCode == ConnectionResult.SERVICE_MISSING ||
        	resultCode == ConnectionResult.SERVICE_INVALID ||
        	resultCode == ConnectionResult.SERVICE_DISABLED) {
        	return;
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, JniBridgeCtrl.getBase64EncodedPublicKey());
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        onInit();
	}

	public boolean isBillingSupported() {
		return bBillingSupported;
	}

	/**
	 * Returns true when IabHelper recognised the result as its purchase flow (request code
	 * RC_REQUEST); with no helper it always returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mHelper == null) {
			return false;
		}
		else {
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void onResume() {

	}

	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			// Nulling after dispose is what makes the pending listeners return early.
			mHelper = null;
		}
	}
	
	public void onInit() {
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        	public void onIabSetupFinished(IabResult result) {
        		// The inventory query below runs whether setup succeeded or not.
        		if (result.isSuccess()) {
            		bBillingSupported = true;
        		}
        		else {
        			bBillingSupported = false;
        		}

                // Get an inventory of stuff we own; a disposed helper is ignored.
        		try {
        			mHelper.queryInventoryAsync(mGotInventoryListener);
        		}
        		catch (NullPointerException e) {
        		}
        	}
        });
	}

	/**
	 * The result comes back through the activity's onActivityResult, which must reach
	 * onActivityResult here, and then reaches mPurchaseFinishedListener.
	 */
	public void requestPurchase(String strBuyItem) {
		mHelper.launchPurchaseFlow(actMyActivity, strBuyItem,
				RC_REQUEST, mPurchaseFinishedListener);
	}
	
}
