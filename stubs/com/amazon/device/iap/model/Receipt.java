/* Stand-in for Amazon's IAP 2.0 API: one purchase of an item. */
package com.amazon.device.iap.model;

/**
 * Lacks Amazon's SKU, type and dates.
 */
public final class Receipt {
	private final String mReceiptId;
	private final boolean mCanceled;

	public Receipt(String receiptId, boolean canceled) {
		mReceiptId = receiptId;
		mCanceled = canceled;
	}

	public String getReceiptId() {
		return mReceiptId;
	}

	public boolean isCanceled() {
		return mCanceled;
	}
}
