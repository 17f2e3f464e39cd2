/*
 * Aggregates progress over every level in MainMenu.mLevelsCatalog and the profile from
 * MainMenu.getProfile, then shows each figure as an amount over a total with a percentage that
 * turns green at 100%. createComponents does all counting and view binding; it runs from onCreate
 * and again from onResume, so the numbers are refreshed whenever the screen returns to the front.
 * The same figures are joined into a plain-text table that the share button sends through an
 * ACTION_SEND chooser. An ad footer is inflated once in onCreate, and onPause records the last
 * stats time through Utils.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Map;

public class Statistics extends ActionBarActivity {

	private Profile mProfile;
	private TextView mCompletedAmount;
	private TextView mCompletedPercent;
	private TextView mPointsAmount;
	private TextView mPointsPercent;
	private TextView mLevelsCompletedAmount;
	private TextView mLevelsCompletedPercent;
	private TextView mHintsAmount;
	private TextView mHintsPercent;
	private TextView mPerfectsAmount;
	private TextView mPerfectsPercent;
	private TextView mAttemptsAmount;
	private TextView mAttemptsPercent;
	private TextView mHintsLeftAmount;
	private TextView mHintsLeftPercent;
	private Button mShareButtonWhatsapp;
	private ColorStateList mTextFieldsColorStateOriginal;
	/**
	 * Holds the share text built by the latest createComponents run; the share click reads it at
	 * click time, so it always matches the values on screen.
	 */
	private String mStreamedTable = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API 11
        	if (getActionBar()!=null)
        		getActionBar().setDisplayHomeAsUpEnabled(true);
        
        createComponents();
        
        // setFooter runs only here and not in onResume, because its ViewStub can be inflated just
        // once per activity instance.
        setFooter();
    }

	public void setFooter() {
		ViewStub stubFooter = (ViewStub) findViewById(R.id.vsFooter);
		
		// Inflating replaces the stub in the view hierarchy, so a second findViewById for vsFooter
		// would return null.
		AdView adView = (AdView) stubFooter.inflate().findViewById(R.id.adView);
		
		// This is what refreshes the ads
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	} 

    private void createComponents() 
    {
    	mProfile = MainMenu.getProfile();
    	int totalItems = 0;
    	int totalItemsDone = 0;
    	int totalPoints = 0;
    	int totalLevels = 0;
    	int totalLevelsDone = 0;
    	int totalPerfects = 0;
    	int totalAttempts = 0;
    	
    	// totalLevels counts every catalog entry, null ones included, while items and completion
    	// are counted only for non-null levels, so a null level lowers the levels percentage.
    	for (Map.Entry<Integer, Level> levelEntry : MainMenu.mLevelsCatalog.entrySet())
    	{
    		totalLevels++;
    		Level level = levelEntry.getValue();
    		if (level != null && level.isCompleted())
    			totalLevelsDone++;
    		
    		if (level !=null)
    		{
    			totalItems += level.getItemsAmount();
    			// Iterate over items          			
    			for (Map.Entry<String, Item> itemEntry : level.getItemsInGridCatalog().entrySet()) {
    				Item item = itemEntry.getValue();
    				if (item!=null)
    				{
    					totalAttempts += item.getAttempts();
    					totalPerfects += item.isPerfect()?1:0;
    					// getTier returns text that is parsed as a number; a non-numeric tier
    					// makes Integer.parseInt throw and stops the whole screen from building.
    					totalPoints += Integer.parseInt(item.getTier());
    					if (item.getItemDone())
    						totalItemsDone++;
    				}
    			}
    		}
    	}
    	
    	// For items
    	int percentage = 0;
    	// These two steps add 3 * totalItems - 3 + 3 - 3 in effect, that is 3 * totalItems - 6 on
    	// top of the tier sum. For 10 items the first step adds 21 and the second adds 3, so the
    	// maximum is the sum of tiers plus 24.
    	totalPoints += (totalItems-3)*3;
    	totalPoints += 3;
    	mCompletedAmount = (TextView) findViewById(R.id.textViewCompletedAmount);
    	mCompletedAmount.setText(totalItemsDone + "/" + totalItems);    	
    	mCompletedPercent = (TextView) findViewById(R.id.textViewCompletedPercent);
    	percentage = Utils.getPercentageCompleted(totalItemsDone, totalItems);
    	mCompletedPercent.setText(percentage + "%");
		// The original colour is captured once, on the first run, before any field has been turned
		// green. Later runs from onResume then restore the layout's own colour instead of copying
		// a green that an earlier run applied.
		if (mTextFieldsColorStateOriginal==null)
			mTextFieldsColorStateOriginal = mCompletedPercent.getTextColors();

		// For items
    	if (percentage==100)
    		mCompletedPercent.setTextColor(Color.GREEN);
    	else
    		mCompletedPercent.setTextColor(mTextFieldsColorStateOriginal);
    	
    	// For Score
    	mPointsAmount = (TextView) findViewById(R.id.textViewPointsAmount);
    	mPointsAmount.setText(mProfile.getTotalPointsEarned() + "/" + totalPoints);    	
		mPointsPercent = (TextView) findViewById(R.id.textViewPointsPercent);
    	percentage = Utils.getPercentageCompleted(mProfile.getTotalPointsEarned(), totalPoints);
    	mPointsPercent.setText(percentage + "%");
		if (percentage==100)
			mPointsPercent.setTextColor(Color.GREEN);
		else
			mPointsPercent.setTextColor(mTextFieldsColorStateOriginal);
		
		// For Levels
    	mLevelsCompletedAmount = (TextView) findViewById(R.id.textViewLevelsCompletedAmount);
    	mLevelsCompletedAmount.setText(totalLevelsDone + "/" + totalLevels);    	
    	mLevelsCompletedPercent= (TextView) findViewById(R.id.textViewLevelsCompletedPercent);
    	percentage = Utils.getPercentageCompleted(totalLevelsDone, totalLevels);
    	mLevelsCompletedPercent.setText(percentage + "%");
		if (percentage==100)
			mLevelsCompletedPercent.setTextColor(Color.GREEN);
		else
			mLevelsCompletedPercent.setTextColor(mTextFieldsColorStateOriginal);
		
		// For hints ((4 hints in total per item))    	
    	mHintsAmount = (TextView) findViewById(R.id.textViewHintsAmount);
    	// The total assumes 4 hints per item, so 10 items give a maximum of 40.
    	mHintsAmount.setText(mProfile.getTotalHintsUsed() + "/" + totalItems*4);
		mHintsPercent = (TextView) findViewById(R.id.textViewHintsPercent);
    	percentage = Utils.getPercentageCompleted(mProfile.getTotalHintsUsed(), totalItems*4);
    	mHintsPercent.setText(percentage + "%");
		if (percentage==100)
			mHintsPercent.setTextColor(Color.GREEN);
		else
			mHintsPercent.setTextColor(mTextFieldsColorStateOriginal);

		// For perfects
    	mPerfectsAmount = (TextView) findViewById(R.id.textViewPerfectsAmount);
    	// Perfects are measured against completed items, not all items, so 3 perfects among 4
    	// completed items shows 3/4.
    	mPerfectsAmount.setText(totalPerfects + "/" + totalItemsDone);
		mPerfectsPercent = (TextView) findViewById(R.id.textViewPerfectsPercent);
    	percentage = Utils.getPercentageCompleted(totalPerfects, totalItemsDone);
    	mPerfectsPercent.setText(percentage + "%");
		if (percentage==100)
			mPerfectsPercent.setTextColor(Color.GREEN);
		else
			mPerfectsPercent.setTextColor(mTextFieldsColorStateOriginal);
		
		// For attempts
    	mAttemptsAmount = (TextView) findViewById(R.id.textViewAttemptsAmount);
    	mAttemptsAmount.setText(String.valueOf(totalAttempts));
		mAttemptsPercent = (TextView) findViewById(R.id.textViewAttemptsPercent);
    	// Attempts and hints left have no upper bound to compare against, so no percentage is
    	// shown.
    	mAttemptsPercent.setText("N.A.");
		
		// For hints left
    	mHintsLeftAmount = (TextView) findViewById(R.id.textViewHintsLeftAmount);
    	mHintsLeftAmount.setText(String.valueOf(mProfile.getTotalHintsLeft()));
		mHintsLeftPercent = (TextView) findViewById(R.id.textViewHintsLeftPercent);
    	mHintsLeftPercent.setText("N.A.");

    	// Each line is read back from the text views just filled, so the shared text uses exactly
    	// the formatting shown on screen.
    	String completed = getResources().getString(R.string.items_completed) + mCompletedAmount.getText() + " (" + mCompletedPercent.getText() + ")";
    	String points = getResources().getString(R.string.points) + mPointsAmount.getText() + " (" + mPointsPercent.getText() + ")";
    	String levels = getResources().getString(R.string.levels_completed) + mLevelsCompletedAmount.getText() + " (" + mLevelsCompletedPercent.getText() + ")";
    	String hints = getResources().getString(R.string.hints_used) + mHintsAmount.getText() + " (" + mHintsPercent.getText() + ")";
    	String perfects = getResources().getString(R.string.perfect_textfield) + mPerfectsAmount.getText() + " (" + mPerfectsPercent.getText() + ")";
    	String attempts = getResources().getString(R.string.total_attempts) + mAttemptsAmount.getText();
    	String hintsLeft = getResources().getString(R.string.hints_left) + mHintsLeftAmount.getText();
    	
    	mStreamedTable = completed + "\n" + points + "\n" + levels + "\n" + hints + "\n" + perfects + "\n" + attempts + "\n" + hintsLeft;
    	
    	mShareButtonWhatsapp = (Button) findViewById(R.id.buttonWhatsapp);
    	mShareButtonWhatsapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Intent.ACTION_SEND);
			    i.setType("text/plain");
			    // The message is the app name, the stats label, the table and the store link,
			    // built when the button is tapped.
			    i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " " + 	getResources().getString(R.string.buttonStats) + ":\n\n" + mStreamedTable + "\n" +getResources().getString(R.string.getAppAt) +Utils.STORE_URL );
			    startActivity(Intent.createChooser(i, getResources().getString(R.string.whoIsThis2)));			
			}
		});
    }
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Rebuilding here recomputes totals after progress changes elsewhere; on first start this
    	// means createComponents runs twice, once from onCreate and once here.
    	createComponents();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onPause() {
		// Runs on every pause, whether or not the share button was used.
		Utils.saveLastPostedStatsTime(getApplicationContext());

		super.onPause();
	}

}
