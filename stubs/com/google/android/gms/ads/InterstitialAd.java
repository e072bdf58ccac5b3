/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here. It has only the members
 * the kit screens call, and it never serves an ad: isLoaded() is always false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/** Asks for nothing: no ad is ever loaded. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** There is never an ad to show. */
	public void show() {
	}
}
