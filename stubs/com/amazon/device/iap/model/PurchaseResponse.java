/* Stand-in for Amazon's IAP 2.0 API: the answer to a purchase. */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
	/**
	 * Amazon's also has INVALID_SKU, ALREADY_PURCHASED and NOT_SUPPORTED.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus mStatus;
	private final Receipt mReceipt;

	public PurchaseResponse(RequestStatus status, Receipt receipt) {
		mStatus = status;
		mReceipt = receipt;
	}

	public RequestStatus getRequestStatus() {
		return mStatus;
	}

	public Receipt getReceipt() {
		return mReceipt;
	}
}
