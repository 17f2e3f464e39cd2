/*
 * Stand-in for the ad service's request, which is not rebuilt here: it carries nothing and no ad
 * server is asked.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
