/*
 * Stand-in for the ad service's request, which is not rebuilt here: it carries nothing and no ad
 * server is asked.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	/** The error code that a stand-in load reports: the service had no ad to give. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
