/* Stand-in for Amazon's IAP 2.0 API: identifies one request to PurchasingService. */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
	private final String mId = UUID.randomUUID().toString();

	public String toString() {
		return mId;
	}
}
