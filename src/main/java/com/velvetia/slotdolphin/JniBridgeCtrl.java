/*
 * Links Java and native code: the native methods supply the billing key, ad ids and the
 * purchase-result report, and jniBuyItem starts a purchase through InappSelectCtrl.
 */
package com.velvetia.slotdolphin;

import android.content.Context;

public class JniBridgeCtrl {
	/*
	 * Bridge for Java to send message to C++ or call C++ function
	 * @strBuyItem: item to buy for in-app billing purchase
	 * @ret: void
	 * @para: String strBuyItem
	 * 
	 */
	private static String TAG = "JniBridgeCtrl";
	private static Context mContext;
	static void jniBuyItem(String strBuyItem) {
		MyLog.d(TAG, "===========buyItem is called from java with "
				+ "productId: " + strBuyItem);
		// Check if in-app billing is supported
		if (InappSelectCtrl.isBillingSupported()) {
			InappSelectCtrl.requestPurchase(strBuyItem);
		} else {
			// When billing is unsupported the purchase fails at once and is reported the same two
			// ways as a failed store purchase: BuyStatus(false) and message 0 to the failure
			// handler.
			BuyStatus(false);
			SlotDolphin.mBuyFailedHandler.sendEmptyMessage(0);
		}
	}

	public static native void BuyStatus(boolean isSucess);
	public static native void displayVungleComplete(boolean isCompleted);

	public static native String getBase64EncodedPublicKey();
	public static native String getAdmobInterId();
	public static native String getAdmobBannerId();
	
	public static native int getTime2CoinFull();
}
