/*
 * Groups the items of one level in a map keyed by item id and derives progress from it: item
 * count, solved count, completion and done percentage. The map is created on the first addItem
 * unless it is set from outside.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class Level {

	public Map<String,Item> mItemsInGridCatalog;
	private int mLevelIndex;
	
	@SuppressLint("UseSparseArrays")
	public Map<String, Item> getItemsInGridCatalog() {
		return mItemsInGridCatalog;
	}

	public void setItemsInGridCatalog(Map<String, Item> itemsInGridCatalog) {
		this.mItemsInGridCatalog = itemsInGridCatalog;
	}

	
	public void addItem(Item itemToAdd) {
		if(mItemsInGridCatalog == null)
			mItemsInGridCatalog = new HashMap<String,Item>();
		
		String key = itemToAdd.getId();
		// An item whose id is already present replaces the earlier one, so duplicates are never
		// counted twice.
		mItemsInGridCatalog.put(key, itemToAdd);
		
	}
	public Item getItemByIndex(String index) {
		Item returnValue = null;
		if(mItemsInGridCatalog != null)
			returnValue = mItemsInGridCatalog.get(index);
		return returnValue;
	}


	public int getItemsAmount(){
		int returnvalue = 0;
		if (mItemsInGridCatalog != null)
			returnvalue = mItemsInGridCatalog.size();
		return returnvalue;
	}
	
	public int getItemsDoneAmount() {
		int returnvalue = 0;
		for (Map.Entry<String, Item> entry: mItemsInGridCatalog.entrySet()) {
			Item item = entry.getValue();
			if(item.getItemDone())
				returnvalue++;
		}
		return returnvalue;
	}

	public Boolean isCompleted() {
		// When the map exists but is empty, both counts are 0 and the level reports itself
		// completed.
		return getItemsAmount() == getItemsDoneAmount();
	}

	public int getLevelIndex() {
		return mLevelIndex;
	}
	
	public void setLevelIndex(int levelIndex) {
		this.mLevelIndex = levelIndex;
	}

	public int getDonePercentage() {
		// Utils works out the percentage from the solved and total counts; ItemDetails compares it
		// with the level-up threshold.
		return Utils.getPercentageCompleted(getItemsDoneAmount(),getItemsAmount());
	}
}
