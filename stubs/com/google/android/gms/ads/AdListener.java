/*
 * Stand-in for the ad service's listener, which is not rebuilt here: only the callbacks the kit
 * screens override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
