/*
 * Picks Google Play or Amazon billing once, by a market string, and routes purchase and lifecycle
 * calls to that store's helper. All state is static, so initIapController must run before any
 * other method. Only the helper of the chosen market is ever created.
 */
package com.velvetia.slotdolphin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class InappSelectCtrl {	
	// Option for Google Market or Amazon Market
	private static String mMarketSel;
	private static GoogleIapHelper mGoogleIapHelper = null;
	private static AmazonIapHelper mAmazonIapHelper = null;
    /**
     * Only "google" and "amazon" create a helper; any other value creates none and leaves
     * mMarketSel unset.
     */
    static void initIapController(Context contextIn, Activity activityIn, String marketOption) {
    	// Option for Google Market or Amazon Market
    	if (marketOption.equals("google")) {
    		mGoogleIapHelper = new GoogleIapHelper(contextIn, activityIn);
    		mMarketSel = "google";
    	}
    	else if (marketOption.equals("amazon")) {
    		mMarketSel = "amazon";
    		mAmazonIapHelper = new AmazonIapHelper(contextIn, activityIn);
    	}
    }

    static boolean isBillingSupported() {
    	// Starts true, so the Amazon branch always reports billing as supported.
    	boolean billingSupported = true;
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
    		billingSupported = mGoogleIapHelper.isBillingSupported();
    	}
    	else if (mMarketSel.equals("amazon")) {
    		;
    	}
    	else {
    		// Any market string other than the two known ones falls back to the Google helper.
    		billingSupported = mGoogleIapHelper.isBillingSupported();
    	}
    	return billingSupported;
    }
    
    /**
     * For an unknown market no purchase is started and no failure is reported.
     */
    static void requestPurchase(String buyItem) {
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
        	mGoogleIapHelper.requestPurchase(buyItem);
    	}
    	else if (mMarketSel.equals("amazon")) {
        	mAmazonIapHelper.requestPurchase(buyItem);
    	}
    }

    /**
     * Only Amazon needs a refresh on resume, to fetch user data and purchase updates.
     */
    static void onResume() {
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
    		;
    	}
    	else if (mMarketSel.equals("amazon")) {
        	mAmazonIapHelper.onResume();
    	}
    }

    static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Amazon does not use activity results, so its branch returns true without touching any
    	// helper.
    	boolean bHandled = true;
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
    		bHandled = mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
    	}
    	else if (mMarketSel.equals("amazon")) {
    		;
    	}
    	else {
    		bHandled = mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
    	}
    	return bHandled;
    }

    static void onStart() {
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
    		;
    	}
    	else if (mMarketSel.equals("amazon")) {
    		;
    	}
    }
    
    static void onDestroy() {
        // Option for Google Play or Amazon Store
    	if (mMarketSel.equals("google")) {
    		mGoogleIapHelper.onDestroy();
    	}
    	else if (mMarketSel.equals("amazon")) {
    		mAmazonIapHelper.onDestroy();
    	}
    }
}
