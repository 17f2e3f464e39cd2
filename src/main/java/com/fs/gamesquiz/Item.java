/*
 * Holds one quiz item's data and the player's progress on it: accepted solutions, up to four
 * hints, the done flag, attempts and points. getNextHint hands out hints in order, advancing
 * mLastHintUsed and reporting each use to the profile. Answers are checked exactly by
 * isCorrectSolution or approximately by isAlmostDone.
 */
package com.fs.gamesquiz;

public class Item 
{
    String id = null;
    String[] mSolutions;
    String mImagePath = "";
    String[] mHintsArr;
    int mLevel = 1;
    String mWikipediaURL = "";
    String mTier = "";
    Boolean itemDone = false;
    /**
     * Index of the last hint given out; -1 means none yet.
     */
    int mLastHintUsed = -1;
    int mTotalPointsEarned;
    int mTotalChainPointsEarned;
    int mAttempts = 0;
    
    public String getTier() {
		return mTier;
	}
	public void setTier(String tier) {
		this.mTier = tier;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String[] getSolutions() {
		return mSolutions;
	}
	public void setSolutions(String[] solutions) {
		this.mSolutions = solutions;
	}
	public String getImagePath() {
		return mImagePath;
	}
	public void setImagePath(String imagePath) {
		this.mImagePath = imagePath;
	}
	public String[] getHintsArr() {
		return mHintsArr;
	}
	/**
	 * Allocates four slots on first use, so index must be 0–3; slots that are never set stay null.
	 */
	public void setHint(int index,String hint) 
	{
		if(this.mHintsArr == null)
		{
			this.mHintsArr = new String[4];
		}
		this.mHintsArr[index] = hint;
	}
	public int getLevel() {
		return mLevel;
	}
	public void setLevel(int level) {
		this.mLevel = level;
	}
	public String getWikipediaURL() {
		return mWikipediaURL;
	}
	public void setWikipediaURL(String wikipediaURL) {
		this.mWikipediaURL = wikipediaURL;
	}
	
	/**
	 * Returns "" once the hints run out or when none were set. For example, starting from -1, the
	 * first call returns hint 0 and leaves mLastHintUsed at 0. After the fourth of four hints,
	 * hasSpentAllHints is true and further calls change nothing.
	 */
	public String getNextHint()
	{
		String returnValue = "";
		if((mHintsArr!=null) && (!hasSpentAllHints())) 
		{
			mLastHintUsed = mLastHintUsed + 1;
			returnValue = getHint(mLastHintUsed);
			MainMenu.getProfile().addHintUsedToLevel(mLevel, 1,false);
		}
		return returnValue;		
	}
	
	public String getHint(int index)
	{
		String returnValue = "";
	
		// An index beyond the array gives "" rather than an exception.
		if((mHintsArr!=null) && (mHintsArr.length > index))
		{
			returnValue = mHintsArr[index];
		}
		return returnValue;		
	}
	
	/**
	 * Both sides are trimmed and compared ignoring case, so " Paris " matches "paris". The first
	 * match stops the loop.
	 */
	public Boolean isCorrectSolution(String text)
	{
		Boolean returnValue = false;
		for(int i=0; i<mSolutions.length; i++)
		{
			String sol = mSolutions[i].trim();
			if(text.trim().equalsIgnoreCase(sol))
			{
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}
	
	public Boolean getItemDone() {
		return itemDone;
	}
	public void setItemDone(Boolean itemDone) 
	{			
		this.itemDone = itemDone;
	}
	
	public int getLastHintUsed() {
		return mLastHintUsed;
	}
	public void setLastHintUsed(int lastHintUsed) {
		this.mLastHintUsed = lastHintUsed;
	}
	/**
	 * True when the used count (mLastHintUsed + 1) equals the array length, for example 4 of 4
	 * slots.
	 */
	public Boolean hasSpentAllHints()
	{
		int hintsLen = getHintsArr().length;
		int hintsUsed = (mLastHintUsed+1);
		return hintsUsed == hintsLen;
	}
	
	public int getTotalPointsEarned() {
		return mTotalPointsEarned;
	}
	public void setTotalPointsEarned(int totalPointsEarned) {
		this.mTotalPointsEarned = totalPointsEarned;
	}
	public int getTotalChainPointsEarned() {
		return mTotalChainPointsEarned;
	}
	public void setTotalChainPointsEarned(int totalChainPointsEarned) {
		this.mTotalChainPointsEarned = totalChainPointsEarned;
	}
	
	public int getAttempts() {
		return mAttempts;
	}
	public void setAttempts(int attempts) 
	{			
		this.mAttempts = attempts;
	}
	public void addAttempt()
	{
		mAttempts = mAttempts + 1;
	}
	
	/**
	 * Perfect means done on the very first attempt.
	 */
	public Boolean isPerfect()
	{
		return getItemDone() && (mAttempts==1); 
	}
	
	/**
	 * Keeps the best accuracy over all solutions and requires it to be strictly above
	 * Utils.PERCENTAGE_MID_ACCURACY. With no solutions the best stays 0.
	 */
	public Boolean isAlmostDone(String text)
	{
		Boolean returnValue = false;
		int highestPercentage = 0;
		int percentage = 0;
		if(mSolutions!=null)
		{
			for (int i = 0; i<mSolutions.length; i++)
			{
				percentage = Utils.getAccuracyPercentage(text.trim(),mSolutions[i].trim());
				if(percentage > highestPercentage)
				{
					highestPercentage = percentage;
				}
			}
		}
		returnValue = highestPercentage > Utils.PERCENTAGE_MID_ACCURACY;
		
		return returnValue;
	}
}
