/* Stand-in for Amazon's IAP 2.0 API: the answer to a purchase updates request: its receipts. */
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Lacks Amazon's NOT_SUPPORTED status and hasMore paging.
 */
public final class PurchaseUpdatesResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus mStatus;
	private final List<Receipt> mReceipts;

	public PurchaseUpdatesResponse(RequestStatus status, List<Receipt> receipts) {
		mStatus = status;
		mReceipts = receipts;
	}

	public RequestStatus getRequestStatus() {
		return mStatus;
	}

	public List<Receipt> getReceipts() {
		return mReceipts;
	}
}
