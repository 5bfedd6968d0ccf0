/* Stand-in for Amazon's IAP 2.0 API: receives the answers to PurchasingService's requests. */
package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;

/**
 * Declares only two callbacks; Amazon's interface also has onUserDataResponse and
 * onProductDataResponse.
 */
public interface PurchasingListener {
	void onPurchaseResponse(PurchaseResponse response);

	void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
