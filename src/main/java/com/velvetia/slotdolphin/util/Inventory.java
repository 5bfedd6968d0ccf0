/*
 * Holds the verified purchases a query found; getAllPurchases hands out the live list itself.
 */
package com.velvetia.slotdolphin.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
