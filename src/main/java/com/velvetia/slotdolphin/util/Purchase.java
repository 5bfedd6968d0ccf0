/*
 * Parses Play's purchase JSON once, on construction, keeping productId and purchaseToken for
 * consuming and the raw JSON and signature for logs. A missing key throws JSONException, which
 * verified turns into a rejected purchase.
 */
package com.velvetia.slotdolphin.util;

import org.json.JSONException;
import org.json.JSONObject;

// A purchase as Google Play reports it: its JSON data and the signature over that data
public class Purchase {
	String mSku;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String toString() {
		return "Purchase: " + mOriginalJson + " signature " + mSignature;
	}
}
