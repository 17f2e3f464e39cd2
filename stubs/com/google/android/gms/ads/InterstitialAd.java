/*
 * Stand-in for the ad service's full-screen ad, which is not rebuilt here: no ad ever loads, so
 * isLoaded stays false, show is never reached, and each load tells the listener that it failed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	/** The error code that each load reports: there was no ad to give. */
	private static final int NO_AD = 3;

	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// The failure is reported at once, while the real ad reports it asynchronously.
		if (mAdListener != null)
			mAdListener.onAdFailedToLoad(NO_AD);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
