/*
 * Replaces isGooglePlayServicesAvailable in Robolectric runs, ignoring both arguments and
 * returning sAnswer; being static, sAnswer outlives a test, so SlotDolphinTest's @After puts
 * SERVICE_MISSING back.
 */
package com.velvetia.slotdolphin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Google Play services: missing, as on this machine, unless a test sets them present
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowGooglePlayServicesUtilLight {
	static int sAnswer = ConnectionResult.SERVICE_MISSING;

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
		return sAnswer;
	}
}
