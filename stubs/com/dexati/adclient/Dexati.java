/*
 * Stand-in for the Dexati ad client. No ad is fetched: initialize only marks the end ad as ready,
 * so that Back on the main screen opens EndWall.
 */
package com.dexati.adclient;

import android.content.Context;

public class Dexati {

	public static boolean endAd;

	public static void initialize(Context context) {
		endAd = true;
	}
}
