/*
 * Stand-in for the ad service's banner size, which is not rebuilt here: only the banner size that
 * the app reads, with its height in density-independent pixels.
 */
package com.google.ads;

public final class AdSize {

	/**
	 * The real BANNER is 320 by 50; this stub keeps no width.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int mHeight;

	private AdSize(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}
}
