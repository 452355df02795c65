/*
 * Stand-in for the AdMob ad request (Google Mobile Ads): an empty request that AdView accepts.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/**
	 * Only build, unlike the real Builder, which also takes keywords and test devices.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
