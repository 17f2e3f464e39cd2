/*
 * A list row for one quiz level. It shows the level number, points earned, items done over total,
 * a progress bar and a percentage, and its play button opens the GridLayout activity for that
 * level. The constructors inflate the layout and take the profile from MainMenu. setClickableIndex
 * must be called next: it binds the child views and reads the Level from MainMenu's catalog, and
 * refreshValues and setPlayButtonEnabled rely on those fields.
 */
package com.fs.gamesquiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelItemView extends RelativeLayout {

	private TextView mLevelTextView;
	private TextView mPointsTextView;
	private TextView mCompletedTextView;
	private ProgressBar mProgressBar;
	private Button mPlayButton;
	private TextView mPercentageDone;
	private Profile mProfile;
	// level index related to this view
	private int mClickableIndex;
	private Level mLevel;
	private int mLevelIndex;
	
	public LevelItemView(Context context) {
		super(context);
		init(context);
	}

	public LevelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LevelItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.level_item_view, this);
	    // Keeps the MainMenu profile present at construction; refreshValues reads per-level points
	    // from it.
	    mProfile = MainMenu.getProfile();
	    RelativeLayout rel = (RelativeLayout) findViewById(R.id.relativeLay);
	    if (rel != null)
	    	rel.setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void initializeComponents(){
		// List position 0 reads catalog key 1, so keys are expected to start at one.
		mLevelIndex = mClickableIndex + 1;
		mLevel = MainMenu.mLevelsCatalog.get(mLevelIndex);
		mLevelTextView = (TextView) findViewById(R.id.textViewLevelIndex);
		mPointsTextView = (TextView) findViewById(R.id.textViewPointsAmount);
		mCompletedTextView = (TextView) findViewById(R.id.textViewCompletedAmount);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mPlayButton = (Button) findViewById(R.id.buttonPlay);
		// The listener keeps the index passed to its constructor, and onClick reads it back to
		// fill the "level" extra.
		mPlayButton.setOnClickListener(new MyClickListener(mLevelIndex) {
			public void onClick(View v) {
				Intent in = new Intent(getContext(), GridLayout.class);
				in.putExtra("level", super.getButtonIndex());
				getContext().startActivity(in);
			};
		});
		mPercentageDone = (TextView) findViewById(R.id.textPercent);
	}
	
	public void refreshValues(){
		String index = String.valueOf(mLevelIndex);
		mLevelTextView.setText(index);
		mPointsTextView.setText(String.valueOf(mProfile.getPointsEarnedByLevel(mLevelIndex)));
		mCompletedTextView.setText(mLevel.getItemsDoneAmount() + "/" + mLevel.getItemsAmount());
		mProgressBar.setMax(mLevel.getItemsAmount());
		mProgressBar.setProgress(mLevel.getItemsDoneAmount());
		int done = mLevel.getItemsDoneAmount();
		int total = mLevel.getItemsAmount();
		// For example, 3 done of 8 gives 37.5, which rounds to 38 and shows "38%"; with 0 items,
		// 0/0 is NaN, which Math.round turns into 0.
		float percentage = ((float)done / (float)total) * 100; 
		percentage = Math.round(percentage);
		mPercentageDone.setText((int) percentage + "%");
	}

	public int getClickableIndex() {
		return mClickableIndex;
	}

	/**
	 * Binds the views here, so call this before refreshValues or setPlayButtonEnabled.
	 */
	public void setClickableIndex(int clickableIndex) {
		mClickableIndex = clickableIndex;
		initializeComponents();
	}

	public Level getLevel() {
		return mLevel;
	}

	public void setLevel(Level level) {
		mLevel = level;
	}

	public void setPlayButtonEnabled(Boolean value) {
		// Stays null until setClickableIndex has run, so earlier calls do nothing.
		if (mPlayButton != null){
			mPlayButton.setEnabled(value);
			mPlayButton.setText(value ? R.string.buttonPlay : R.string.locked);
			// When locked, the percentage label names the level to finish first, mLevelIndex - 1.
			if (!value) 
				mPercentageDone.setText(getResources().getString(R.string.needLevel) + (mLevelIndex - 1) + getResources().getString(R.string.needLevel2));
		}
	}
}
