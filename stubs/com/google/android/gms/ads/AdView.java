/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: a plain grey strip of
 * banner height with the word "Ad" on it, shown once an ad is requested.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.AdSize;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setMinHeight((int) (AdSize.BANNER.getHeight() * getResources().getDisplayMetrics().density));
		setVisibility(GONE);
	}

	/**
	 * Becomes visible at once; the real view fetches an ad asynchronously.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("Ad");
		setVisibility(VISIBLE);
	}
}
