/* Stand-in for Amazon's IAP 2.0 API: what the app did with a receipt. */
package com.amazon.device.iap.model;

/**
 * Lacks Amazon's UNAVAILABLE value.
 */
public enum FulfillmentResult {
	FULFILLED
}
