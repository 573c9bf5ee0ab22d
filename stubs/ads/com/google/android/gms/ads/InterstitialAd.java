/*
 * Stand-in for the ad service's full-screen ad: after loadAd it counts as loaded, and show() only
 * logs that it was called; no ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.d("InterstitialAd", "show " + adUnitId);
	}
}
