package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Player state for one run: points and hints per level, totals, the streak of correct answers, and
 * the gating of interstitial ads.
 */
public class Profile {

	// game profile model class

	// a map with level index as key and correct hints used as values
	private Map<Integer, Integer> mHintsUsedByLevelCatalog; 
	// a catalog with level index and points earned as value
	private Map<Integer, Integer> mPointsEarnedByLevelCatalog;
	// a player's total points earned during a game
	private int mTotalPointsEarned;
	// global hints used amount during a game
	private int mTotalHintsUsed;
	private int mTotalHintsLeft;
	// amount of correct answers you have given during a game
	private int mSuccessesChain;
	// countdown after which an interstitial is allowed
	private CountDownTimer mTimer;
	private boolean mInterstitialAllowed;
	// a timestamp for last stats posted day
	private String mLastStatsPostedTimeStamp;
	// amount of interstitial shown
	private int mInterstitialsSeen;
	
	/**
	 * Class constructor
	 */
	public Profile() {
		mTotalHintsUsed = 0;
		mTotalHintsLeft = 4;
		mInterstitialAllowed = false;
	}

	// the correct hints used during game (global sum between all levels)
	public int getTotalHintsUsed() {
		return mTotalHintsUsed;
	}
	
	/**
	 * Any earlier timer is not cancelled and can still set the flag when it finishes. Ticks are
	 * logged once per second.
	 */
	public void startInterstitialCountdown(int time){
		mTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {
			    Log.d("", "seconds remaining: " + millisUntilFinished / 1000);
			}

			public void onFinish() {
			    Log.d("", "done!");
			    mInterstitialAllowed = true;
			}
		};
		mTimer.start();
	}
	public void setInterstitialAllowed(boolean allowed){
		mInterstitialAllowed = allowed;
	}
	public boolean isInterstitialAllowed(){
		return mInterstitialAllowed;
	}

	public void setTotalHintsUsed(int totalHintsUsed) {
		mTotalHintsUsed = totalHintsUsed;
	}
	public int getTotalHintsLeft() {
		return mTotalHintsLeft;
	}

	public void setTotalHintsLeft(int totalHintsLeft) {
		this.mTotalHintsLeft = totalHintsLeft;
	}
	
	// the shown interstitials amount during game (global sum between all levels)
	public int getTotalInterstitialsSeen() {
		return mInterstitialsSeen;
	}
	
	public void setTotalInterstitialsSeen(int totalInterstitialsSeen) {
		mInterstitialsSeen = totalInterstitialsSeen;
	}
	
	public void increaseHintsLeft(int amount){
		mTotalHintsLeft += amount;
	}
	
	// a map with level index as key and correct hints used as values
	public Map<Integer, Integer> getHintsUsedByLevelCatalog() {
		return mHintsUsedByLevelCatalog;
	}
	public void setHintsUsedByLevelCatalog(Map<Integer, Integer> hintsUsedByLevelCatalog) {
		this.mHintsUsedByLevelCatalog = hintsUsedByLevelCatalog;
	}
	
	public Map<Integer, Integer> getPointsEarnedByLevelCatalog() {
		return mPointsEarnedByLevelCatalog;
	}
	
	public void setPointsEarnedByLevelCatalog(Map<Integer, Integer> pointsEarnedByLevelCatalog) {
		this.mPointsEarnedByLevelCatalog = pointsEarnedByLevelCatalog;
	}
	
	public int getTotalPointsEarned() {
		return mTotalPointsEarned;
	}
	
	public void setTotalPointsEarned(int totalPointsEarned) {
		this.mTotalPointsEarned = totalPointsEarned;
	}
	
	@SuppressLint("UseSparseArrays")
	public void addPointsToLevel(int level, int points, Boolean ignoreChain) {
		if (mPointsEarnedByLevelCatalog == null)
			mPointsEarnedByLevelCatalog = new HashMap<Integer, Integer>();
		// get already set points
		int pointsAlreadyAdded = 0;
		if (mPointsEarnedByLevelCatalog.get(level) != null)
			pointsAlreadyAdded = mPointsEarnedByLevelCatalog.get(level);
		// The streak goes up only to 4, because the increment runs while it is 3 or less.
		if ((!ignoreChain) && (mSuccessesChain <= 3))
			mSuccessesChain++;
		mTotalPointsEarned += points;
		// add success bonus if minimum is > 1
		if (mSuccessesChain > 1)
			mTotalPointsEarned += mSuccessesChain;
		// With ignoreChain the level gets only the base points, but the total still gets the
		// current streak bonus.
		if (!ignoreChain)
			mPointsEarnedByLevelCatalog.put(level, pointsAlreadyAdded + points + (mSuccessesChain - 1));
		else
			mPointsEarnedByLevelCatalog.put(level, pointsAlreadyAdded + points);
	}

	/**
	 * Set hints used by level index
	 * @param level (int) the index of the level to set hint in
	 * @param amount (int) the amount of correct hints used in level
	 * @param ignoreTapJoy (Boolean) not used
	 */
	@SuppressLint("UseSparseArrays")
	public void addHintUsedToLevel(int level, int amount, Boolean ignoreTapJoy) {
		if (mHintsUsedByLevelCatalog == null)
			mHintsUsedByLevelCatalog = new HashMap<Integer, Integer>();
		if (mHintsUsedByLevelCatalog.get(level) == null){
			mHintsUsedByLevelCatalog.put(level, 0);
		}
		mHintsUsedByLevelCatalog.put(level, mHintsUsedByLevelCatalog.get(level) + amount);
		mTotalHintsUsed += amount;
		// remove one from hints left
		mTotalHintsLeft--;
	}
	
	/**
	 * Get hints used by level index
	 * @param level (int) the index of the level to get hint from
	 * @return amount of hints used in level
	 */
	public int getHintsUsedByLevel(int level) {
		int returnValue = 0;
		if (mHintsUsedByLevelCatalog != null && mHintsUsedByLevelCatalog.get(level) != null){
			returnValue = mHintsUsedByLevelCatalog.get(level);
		}
		return returnValue;
	}

	public int getPointsEarnedByLevel(int level) {
		int returnValue = 0;
		if (mPointsEarnedByLevelCatalog != null && mPointsEarnedByLevelCatalog.get(level) != null){
			returnValue = mPointsEarnedByLevelCatalog.get(level);
		}
		return returnValue;
	}
	
	public Boolean areHintsAvailableToUse(){
		return mTotalHintsLeft > 0 ? true : false;
	}

	// success chain
	public int getSuccessesChain() {
		return mSuccessesChain;
	}

	public void setSuccessesChain(int successesChain) {
		this.mSuccessesChain = successesChain;
	}
	
	public String getLastStatsPostedTimeStamp() {
		return mLastStatsPostedTimeStamp;
	}

	public void setLastStatsPostedTimeStamp(String lastPostTime) {
		mLastStatsPostedTimeStamp = lastPostTime;
	}

	@SuppressLint("SimpleDateFormat")
	public void updateStatsLastPostedDate(){	
		// The pattern yyyy/MM/dd keeps the order of string comparison the same as date order,
		// which canPostStatsOnFB relies on.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		mLastStatsPostedTimeStamp = dateFormat.format(cal.getTime());
	}
	
	/**
	 * 
	 * @return true if you got stats available, false if you already got stats from today
	 */
	@SuppressLint("SimpleDateFormat") 
	public Boolean canPostStatsOnFB(){
		Boolean returnValue = false;
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		String today = dateFormat.format(cal.getTime());

		// A null timestamp throws here. The empty string from the default preference always
		// compares as earlier, so the first post is allowed.
		if (today.compareTo(mLastStatsPostedTimeStamp) > 0){
			// a day has gone, allow you to post stats
			returnValue = true;
		}
		return returnValue;
	}
}
