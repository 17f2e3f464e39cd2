package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.ads.AdSize;

/**
 * Lists one LevelItemView per catalog level and locks each one until the level before it reaches
 * the level-up percentage.
 */
public class LevelPicker extends Activity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_picker);
		// Show the Up button in the action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			if (getActionBar() != null)
				getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		createComponents();
		// show add banner
		if (! Utils.isProVersion()){			
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
			AdSize adSize = AdSize.BANNER;
			int heightToAdd = adSize.getHeight() * 2;
			scrollView.setPadding(0, 0, 0, heightToAdd); //make room for adview
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refresh values as we may be back from level completition
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);
		// Every child of this layout is cast to LevelItemView, so it must hold no other kind of
		// view.
		for (int j = 0; j < ll.getChildCount(); j++) {
			LevelItemView levelItem = (LevelItemView)ll.getChildAt(j);
			if (levelItem != null){
				levelItem.refreshValues();
				// check if current "next" level item is unlockable
				checkIfLevelItemsUnlockable(levelItem);
			}
		}
	}

	@SuppressLint("UseSparseArrays")
	private void createComponents(){
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);
		int levelsAmount = MainMenu.mLevelsCatalog.size();
		// loop levels catalog and add all of them to parent
		for (int i = 0; i< levelsAmount; i++) {
			LevelItemView levelItem = new LevelItemView(this);
			levelItem.setClickableIndex(i);
			ll.addView(levelItem, i);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        NavUtils.navigateUpFromSameTask(this);
	        returnValue = true;
	        break;
	    default:
	    	returnValue = super.onOptionsItemSelected(item);
	        break;
	    }
	    return returnValue;
	}

	/**
	 * Level 1 is never changed here, so it always stays playable. Any higher level is enabled only
	 * when the previous one meets Utils.PERCENTAGE_LEVEL_UP.
	 */
	private void checkIfLevelItemsUnlockable(LevelItemView levelView){
		Level level = levelView.getLevel();
		if (level != null){
			int levelId = level.getLevelIndex();
			// check if current level items is > to 1 as there must be always a starting level to play
			if (levelId > 1){
				if (MainMenu.getLevelsCatalog() != null){
					// A missing previous level returns null and fails on the next line.
					Level prevLevel = MainMenu.getLevelsCatalog().get(levelId-1);
					// check if previous level (levelId-1) is completed to level up
					levelView.setPlayButtonEnabled(prevLevel.getDonePercentage() < Utils.PERCENTAGE_LEVEL_UP ? false : true);
				}
					
			}
		}
	}
}
