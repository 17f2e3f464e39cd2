/*
 * Shows one quiz item from the grid and lets the player type and check an answer, buy hints, share
 * the picture and step to neighbouring items, and it saves progress on pause. onCreate reads the
 * grid position from the intent. createComponents resolves that position through the shared
 * GridLayout.mImageAdapter to an Item and wires the views, and checkArrowsVisibility enables the
 * arrows from the item's Level. A correct answer in validateSolution updates MainMenu's profile
 * and the item, marks the grid cell, and opens a chain of dialogs that ends by finishing the
 * activity. Item, profile and grid state are static and shared with the grid screen, which is
 * redrawn on the way out.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ItemDetails extends ActionBarActivity {
	private Button mCheckButton; 
	private Button mNextButton;
	private Button mPrevButton;
	private Button mHintsButton;
	private Button mWhatsappButton;
	private EditText mUserSolution; 
	/**
	 * The item at mPositionInGrid; it stays null when the adapter has no position map, and the
	 * item-dependent views are then skipped.
	 */
	private Item mItem;
	/**
	 * Text colours the answer field had before any feedback colour; they are restored on each edit
	 * and when moving to another item.
	 */
	private ColorStateList mDefaultEditorColor;
	/**
	 * Position of the shown item in the grid, not its id; the next and previous buttons move it by
	 * one.
	 */
	public int mPositionInGrid = 0;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_details);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			if (getActionBar() != null)
		        getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		Intent i = getIntent();
		// The "id" extra holds the grid position, which createComponents maps to the item's own
		// id.
		int index = i.getExtras().getInt("id");
		mPositionInGrid = index;
		createComponents();
		// createComponents calls finish when the grid adapter is gone; returning here keeps the
		// title, arrow and footer steps from running on a screen with no item.
		if (isFinishing())
			return;
		setCustomTitle();
		checkArrowsVisibility();
		setFooter();
		
	}
	
	/**
	 * Inflates the footer stub and starts an ad request in it. A ViewStub can be inflated only
	 * once and then leaves the view tree, so this must run once per activity.
	 */
	public void setFooter()
	{
		ViewStub stub = (ViewStub) findViewById(R.id.vsFooter);
		View footerView = stub.inflate();
		AdView adView = (AdView) footerView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// Refreshes the hint count in the title each time the screen returns, since hints can
		// change while it is in the background.
		setCustomTitle();
	}

	private void setCustomTitle() {
		// The title is the profile's remaining hint count followed by the hints_left2 string.
		setTitle(MainMenu.getProfile().getTotalHintsLeft() + getResources().getString(R.string.hints_left2));
	}

	@SuppressLint("NewApi")
	private void createComponents() {
		ImageView imageView = (ImageView) findViewById(R.id.markableImageView1);	
		// Used as the image id only when the adapter has no position map.
		String realIndex = "0";
		// With no grid behind it there is no item to show, so the screen closes.
		if (GridLayout.mImageAdapter==null)
		{
			this.finish();
			return;
		}
		if(GridLayout.mImageAdapter.mPositionsIndexesRelations != null){
			// Two lookups: grid position to item key, then key to Item in the adapter's item list.
			String itemIndex = GridLayout.mImageAdapter.mPositionsIndexesRelations.get(mPositionInGrid);
			mItem = GridLayout.mImageAdapter.mItemsList.get(itemIndex);
			realIndex = mItem.getId();
		}
		// The item id is parsed as an int and turned into a drawable resource id; a non-numeric id
		// throws NumberFormatException.
		imageView.setImageResource(Utils.getResourceIdentifier(GridLayout.mImageAdapter.mContext,Integer.parseInt(realIndex)));
		mUserSolution = (EditText) findViewById(R.id.userSolution);
		if (mItem != null)
		{
			// Answered items are drawn slightly faded (0.8), and setupButtons locks their input.
			float alpha = mItem.getItemDone() ? 0.8f : 1.0f;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				imageView.setAlpha(alpha);
			setupButtons(mItem.getItemDone());
			setupRating();
		}
		mNextButton = (Button) findViewById(R.id.buttonNext);
		if (mNextButton != null)
			mNextButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					mPositionInGrid++;
					// Writing the new position back into the intent keeps getIntent in step, so a
					// recreated activity reopens on the item now shown rather than on the first
					// one.
					getIntent().putExtra("id", mPositionInGrid);
					((TextView)findViewById(R.id.textViewStatus)).setText("");
					if (mUserSolution != null)
					{
						mUserSolution.setText("");
						// The colour is reset before createComponents runs, so setupButtons
						// captures the neutral colour as the default instead of a red or green
						// feedback colour.
						mUserSolution.setTextColor(mDefaultEditorColor);
					}
					createComponents();
					checkArrowsVisibility();
				}
		});
		mPrevButton = (Button) findViewById(R.id.buttonPrev);
		if (mPrevButton != null)
			mPrevButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Mirror of the next button; checkArrowsVisibility disables this button at
					// position 0 so the position cannot go below zero.
					mPositionInGrid--;
					getIntent().putExtra("id", mPositionInGrid);
					((TextView)findViewById(R.id.textViewStatus)).setText("");
					if (mUserSolution != null)
					{
						mUserSolution.setText("");
						mUserSolution.setTextColor(mDefaultEditorColor);
					}
					createComponents();
					checkArrowsVisibility();
				}
		});
	}
	
	private void checkArrowsVisibility() {
		// The arrows are bounded by the item count of the item's level; when no level is found
		// they keep their previous state.
		Level itemLevel = MainMenu.getLevelByIndex(mItem.getLevel());
		if (itemLevel!=null)
		{
			// With 10 items, positions run from 0 to 9: next is enabled up to position 8 and
			// disabled on 9.
			mNextButton.setEnabled(mPositionInGrid < itemLevel.getItemsAmount()-1 );
			mPrevButton.setEnabled(mPositionInGrid <= 0 ? false :true);
		}
	}

	private void setupRating() {
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		if(ratingBar != null){
			// Rating bar scale of four steps, filled with the item's tier parsed as an int.
			ratingBar.setMax(4);
			ratingBar.setRating(Integer.parseInt(mItem.getTier()));
		}
	}

	/**
	 * Wires the answer controls for the current item; questionDone locks the field and the check
	 * button and greys the button, so a solved item cannot be answered again.
	 */
	private void setupButtons(Boolean questionDone) {
		mCheckButton = (Button)findViewById(R.id.buttonCheck);
	   TextView txtView = new TextView(GridLayout.mImageAdapter.mContext);
	   RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout1);
	   layout.addView(txtView);

	   // Tapping check and pressing Enter in the field both go to validateSolution.
	   mCheckButton.setOnClickListener(new OnClickListener(){
	       public void onClick(View v) {
	    	   ItemDetails.this.validateSolution();
	       }
	   });
	   mCheckButton.setEnabled(!questionDone);
	   mUserSolution.setEnabled(!questionDone);
	   mCheckButton.setBackgroundResource(questionDone ? R.drawable.gray_button : R.drawable.green_button);
	   // Captured here, after the arrow handlers have reset the field's colour, so it holds the
	   // neutral colour.
	   mDefaultEditorColor =   mUserSolution.getTextColors();
	   mUserSolution.addTextChangedListener(new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit drops the yellow, red or green feedback colour, so the colour only ever
			// describes the text that was last checked.
			mUserSolution.setTextColor(mDefaultEditorColor);
			
		}
	   });
	   mUserSolution.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the key-down of Enter validates, so one press checks once; returning true
		        // consumes the key so the field does not handle Enter itself.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		        	ItemDetails.this.validateSolution();
		            return true;
		        }
		        return false;
		    }
		});
	   // Focus comes first, then an implicit soft keyboard request, so the player can type
	   // straight away.
	   mUserSolution.requestFocus();
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   imm.showSoftInput(mUserSolution, InputMethodManager.SHOW_IMPLICIT);
	  
	   mHintsButton = (Button) findViewById(R.id.hintButton);
	   mHintsButton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				showHintsPopup();
			}
	   });
	   setupWhatsappButton();
	}

	/**
	 * The share button sends the item picture with a text and store link through a system chooser.
	 */
	private void setupWhatsappButton() {
		mWhatsappButton = (Button) findViewById(R.id.buttonWhatsapp);
		mWhatsappButton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// This shares the item's image by its resource id, under the resource URI of the
				// app's own package.
				Uri path  = Uri.parse("android.resource://" + getPackageName() + "/" +Utils.getResourceIdentifier(GridLayout.mImageAdapter.mContext, Integer.parseInt(mItem.getId())));
				// The stream is declared as PNG; the chooser lists the apps that accept this send
				// intent.
				i.setType("image/png");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.helpText1) + Utils.STORE_URL);
				i.putExtra(Intent.EXTRA_STREAM,path);
				startActivity(Intent.createChooser(i,getResources().getString(R.string.helpText2)));       
			}
		});
	}


	/**
	 * Congratulation dialog after a correct answer; its OK button decides what comes next.
	 */
	private void showFinishedPopup() {
	    	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ItemDetails.this);
			// Set Dialog Title
	    	helpBuilder.setTitle(getResources().getString(R.string.correctPopupTitle));
	 
			// Set Dialog Message
	    	int successesChainAmount = mItem.getTotalChainPointsEarned();
	    	// In the pro version the first line also announces the hint won in validateSolution.
	    	String message = Utils.isProVersion()?getResources().getString(R.string.correctPopupBody1) + getResources().getString(R.string.oneHintWon):getResources().getString(R.string.correctPopupBody1);
	    	message += "\n\n" +getResources().getString(R.string.correctPopupBody2) +mItem.getTotalPointsEarned() + getResources().getString(R.string.correctPopupBody3);
	    	message += "\n" +getResources().getString(R.string.correctPopupBody4) + mItem.getTier();
	    	// The chain line appears only when a chain bonus was earned.
	    	if (successesChainAmount > 0)
	    		message += "\n" +getResources().getString(R.string.correctPopupBody5) + mItem.getTotalChainPointsEarned();
	    			    	
	    	helpBuilder.setMessage(message);
	    	helpBuilder.setPositiveButton(getResources().getString(R.string.okButton), new DialogInterface.OnClickListener() {

	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			Level itemLevel = MainMenu.getLevelByIndex(mItem.getLevel());
	    			if (itemLevel!=null)
	    			{
	    				Boolean isLastLevel = false;
	    				int levelsAmount = MainMenu.getLevelsCatalog().size();
	    				// The level counts as the last one when its index equals the number of
	    				// levels in the catalog, e.g. index 5 of 5.
	    				isLastLevel = (levelsAmount==itemLevel.getLevelIndex())?true:false;
	    				// The unlock dialog appears only when the level's done percentage equals
	    				// PERCENTAGE_LEVEL_UP exactly, so only the answer that reaches that value
	    				// triggers it; later answers push the percentage past it and take the
	    				// ordinary path.
	    				if (isLastLevel || itemLevel.getDonePercentage()!=Utils.PERCENTAGE_LEVEL_UP)
	    				{
	    					if (Utils.allItemsCompleted())
	    						showAllItemsDonePopup();
	    					else
	    						ItemDetails.this.finish();
	    				}
	    				else
	    					ItemDetails.this.showLevelUnlockedPopup();
	    			}
	    			else
	    			{
	    				if (Utils.allItemsCompleted())
    						showAllItemsDonePopup();
	    				else
	    					ItemDetails.this.finish();
	    			}
	    			// Redraws the grid so the cell marked in validateSolution shows its new state.
	    			GridLayout.mGridView.invalidateViews();
	    		}
	    	});
	    
	    	// Create Dialog from Builder
	    	AlertDialog helpDialog = helpBuilder.create();
	    	helpDialog.show();
	    	
	}
	/**
	 * Final dialog once every item in the game is solved; OK closes this screen.
	 */
	private void showAllItemsDonePopup() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ItemDetails.this);
		// Set Dialog Title
		helpBuilder.setTitle(getResources().getString(R.string.allItemsDonePopupTitle));

		// Set Dialog Message
		String message = getResources().getString(R.string.allItemsDonePopupBody1);
		message += "\n\n" +getResources().getString(R.string.allItemsDonePopupBody2);
		message += "\n" +getResources().getString(R.string.allItemsDonePopupBody3);

		helpBuilder.setMessage(message);
		helpBuilder.setPositiveButton(getResources().getString(R.string.okButton), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
    					ItemDetails.this.finish();
    			}
    	});
    
    	// Create Dialog from Builder
    	AlertDialog helpDialog = helpBuilder.create();
    	helpDialog.show();
    	
	}

	private void showLevelUnlockedPopup() {
    	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ItemDetails.this);
		// Set Dialog Title
    	MainMenu.getProfile().increaseHintsLeft(Utils.HINTS_WON_PER_UNLOCKED_LEVEL);
    	helpBuilder.setTitle(getResources().getString(R.string.levelUnlockedPopupTitle));
		// Set Dialog Message
    	String message = getResources().getString(R.string.allItemsDonePopupTitle);
    	// The level number is shown one higher than the item's level value.
    	message += "\n\n" +getResources().getString(R.string.levelUnlockedPopupBody1) + (mItem.getLevel()+1);
    	message += "\n" +getResources().getString(R.string.levelUnlockedPopupBody2) + Utils.HINTS_WON_PER_UNLOCKED_LEVEL+ getResources().getString(R.string.levelUnlockedPopupBody3);
    	message += "\n" +getResources().getString(R.string.levelUnlockedPopupBody4);
    	
    	helpBuilder.setMessage(message);
    	// The OK action sits in the negative button slot; it closes this screen and redraws the
    	// grid.
    	helpBuilder.setNegativeButton(getResources().getString(R.string.okButton), new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    					ItemDetails.this.finish();
    					GridLayout.mGridView.invalidateViews();

    			}
    	});
    
    	// Create Dialog from Builder
    	AlertDialog helpDialog = helpBuilder.create();
    	helpDialog.show();

	}

	/**
	 * Shows the hints already bought for this item and a button that buys the next one from the
	 * profile's pool.
	 */
	private void showHintsPopup() {
		Dialog dialog = new Dialog(ItemDetails.this);
        dialog.setContentView(R.layout.activity_hints_popup);
        dialog.setTitle(getResources().getString(R.string.button_hints) + "!");
        dialog.setCancelable(true);
        TextView textView = (TextView) dialog.findViewById(R.id.textViewTitle);
        textView.setText(R.string.click_to_get_hints);
        textView = (TextView) dialog.findViewById(R.id.TextView01);
        textView.setText("");
        ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
        image.setImageResource(R.drawable.hint_icon);
        String textToShow = "";
        // Hints 0 through getLastHintUsed are already unlocked; e.g. a value of 1 lists two hints
        // numbered 1 and 2, and a value of -1 lists none.
        int hintsUsed = mItem.getLastHintUsed()+1;
        for (int index = 0; index < hintsUsed; index++)
        {
        	textToShow += "\n\n" + getResources().getString(R.string.hint_number) + (index+1) + ": " + mItem.getHint(index);
        }
        textView.setText(textView.getText() + textToShow);
        Button hintButton = (Button) dialog.findViewById(R.id.buttonGetHint);
        hintButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// When the pool or the item has no hints left, the click only disables the
					// button.
					if (!MainMenu.getProfile().areHintsAvailableToUse() || mItem.hasSpentAllHints())
					{
						hintButton.setEnabled(false);
					}
					else
					{
						String textToShow = "";
						TextView fullText = (TextView) dialog.findViewById(R.id.TextView01);
				        textToShow += "\n\n" + getText(R.string.hint_number);
			        	// Java evaluates the concatenation left to right, so the number is read
			        	// before getNextHint is called.
			        	textToShow += (mItem.getLastHintUsed()+2) + " - " + mItem.getNextHint();
			        	fullText.setText(fullText.getText() + textToShow);
			        	// The button is disabled as soon as the item's hints or the profile's pool
			        	// run out.
			        	if (mItem.hasSpentAllHints() || !MainMenu.getProfile().areHintsAvailableToUse())
			        		hintButton.setEnabled(false);
					}
					// The title shows the pool's remaining hints, so it is refreshed after each
					// click.
					setCustomTitle();
				}
		});
        // The same check runs when the dialog opens, so the button starts disabled when nothing
        // can be bought.
        if (mItem.hasSpentAllHints() || !MainMenu.getProfile().areHintsAvailableToUse())
        	hintButton.setEnabled(false);
        dialog.show();
	}

	/**
	 * Checks the typed answer against the item and gives colour, status and scoring feedback; each
	 * check counts as an attempt, right or wrong.
	 */
	private void validateSolution() {
		String answerStatus;
		TextView txtView = (TextView) findViewById(R.id.textViewStatus);
		if (mItem != null)
		{
			mItem.addAttempt();
			if(!mItem.isCorrectSolution(mUserSolution.getText().toString())){
				answerStatus = getResources().getString(R.string.incorrect);
				Utils.performVibration(GridLayout.mImageAdapter.mContext);
				// A wrong or almost-right answer breaks the success chain.
				MainMenu.getProfile().setSuccessesChain(0);
				// Near misses are told apart from plain errors: yellow text and an orange button
				// versus red.
				if(mItem.isAlmostDone(mUserSolution.getText().toString())){
					answerStatus = getResources().getString(R.string.almost);
					mUserSolution.setTextColor(Color.YELLOW);
					mCheckButton.setBackgroundResource(R.drawable.orange_button);
				}
				else{ 
					mUserSolution.setTextColor(Color.RED);
					mCheckButton.setBackgroundResource(R.drawable.red_button);
				}
			}			
			else{
				answerStatus = getResources().getString(R.string.correctPopupTitle);
				mCheckButton.setBackgroundResource(R.drawable.green_button);
				// The order of scoring matters: level points are added first, and only then is the
				// chain read for this item's totals.
				MainMenu.getProfile().addPointsToLevel(mItem.getLevel(), Integer.parseInt(mItem.getTier()),false);
				if (Utils.isProVersion())
					MainMenu.getProfile().increaseHintsLeft(1);
				mItem.setItemDone(true);
				// Item points are the tier plus the chain minus one; with tier 3 and a chain of 4,
				// the item earns 6 and its chain part is 3.
				mItem.setTotalPointsEarned(Integer.parseInt(mItem.getTier()) + (MainMenu.getProfile().getSuccessesChain()-1));
				mItem.setTotalChainPointsEarned(MainMenu.getProfile().getSuccessesChain()-1);
				mUserSolution.setTextColor(Color.GREEN);
				GridView grid = GridLayout.getGridView();
				// getChildAt counts only the grid's visible children, so the position is taken
				// relative to the first visible one and the cell is marked only when on screen.
				MarkableImageView view = (MarkableImageView) grid.getChildAt(mPositionInGrid - grid.getFirstVisiblePosition());
				if (view != null)
				{
					// The cell is dimmed and checked in place, without rebuilding the grid.
					view.setAlpha(85);
					view.setChecked(true);
				}
				showFinishedPopup();
			}
			// The status is written only when an item is present.
			txtView.setText(answerStatus);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // The action bar's home arrow acts like the back key and returns to whichever screen
	        // opened this one.
	        onBackPressed();		         
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onPause() {
		// Progress is saved on every pause, before the superclass call, so hints and item states
		// survive the app being stopped.
		Utils.saveHintsLeft(getApplicationContext(), MainMenu.getProfile().getTotalHintsLeft());
		Utils.saveItemsInfo(getApplicationContext(), MainMenu.getItemsCatalog());
		super.onPause();
	}

}
