/*
 * Handles the Amazon Appstore's answers: a successful purchase, and each uncanceled receipt of a
 * successful updates answer, is fulfilled by telling the Appstore and reporting BuyStatus(true); a
 * failed purchase reports BuyStatus(false) and shows the failure toast.
 */
package com.velvetia.slotdolphin;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

public class MyPurchasingListener implements PurchasingListener {
	private final static String TAG = "MyPurchasingListener";

	public void onPurchaseResponse(PurchaseResponse response) {
		MyLog.d(TAG, "onPurchaseResponse: " + response.getRequestStatus());
		if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
			fulfill(response.getReceipt());
		} else {
			JniBridgeCtrl.BuyStatus(false);
			// mBuyFailedHandler is set only in SlotDolphin.onCreate, so this path needs the
			// activity to have been created first.
			SlotDolphin.mBuyFailedHandler.sendEmptyMessage(0);
		}
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		MyLog.d(TAG, "onPurchaseUpdatesResponse: " + response.getRequestStatus());
		if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
			for (Receipt receipt : response.getReceipts()) {
				// A FAILED updates answer fulfils nothing and reports no status at all.
				if (!receipt.isCanceled()) {
					fulfill(receipt);
				}
			}
		}
	}

	// Delivers the item and tells the Appstore
	private void fulfill(Receipt receipt) {
		PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
		JniBridgeCtrl.BuyStatus(true);
	}
}
