/*
 * Shows one level's items as a five-column image grid and sends each tap either to a rating or
 * did-you-know popup or to an item screen. onCreate reads the level index from the intent, builds
 * an ImageAdapter and keeps both the grid and the adapter in static fields. The adapter reads the
 * grid back from those fields to size its columns. Before deciding what a tap opens, the tap
 * handler checks the progress counters in Utils. The title shows points and done counts and is
 * rebuilt on every resume.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GridLayout extends ActionBarActivity {

	   private int mLevelIndex;
	   private Level mLevel;
	   public static ImageAdapter mImageAdapter;
	   /**
	    * Static so that ImageAdapter.getView can reach the grid through getGridView(); it holds
	    * the grid of whichever GridLayout ran onCreate last.
	    */
	   public static GridView mGridView;
	   // Items completed when the rating popup was last cancelled without "don't show again".
	   private int mRatePopupCancelledAt = 0;
	
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_layout);
        // getActionBar exists only from Honeycomb on, hence the version check and the NewApi
        // suppression on onCreate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	if(getActionBar()!=null)
        	{
        		getActionBar().setDisplayHomeAsUpEnabled(true);
        	}
        }
        
        final Intent intent =  getIntent();
        // Without the extra, the grid falls back to level 1.
        int levelIndex = intent.getIntExtra("level", 1);
        mLevelIndex = levelIndex;
        // Assigned before the adapter is attached, because getView calls getGridView() while the
        // grid lays out its cells.
        mGridView  =(GridView) findViewById(R.id.gridView1);
        mImageAdapter = new ImageAdapter(this,levelIndex);
        mGridView.setAdapter(mImageAdapter);       
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        	@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
        	{
    			Boolean userCancelledRatingPreviously = false;
        		int totalItemsCompleted = Utils.getTotalItemsCompleted();
        		userCancelledRatingPreviously = Utils.userCancelledRatePopup();
    			// A popup replaces the tap, so the item is not opened that time. For example, with
    			// 20 items done, the app not rated and the rating popup never cancelled with the
    			// box checked, the rating popup shows unless it was cancelled at 20 in this
    			// activity. At 15 the did-you-know popup shows if it is still unseen. A count of 0
    			// triggers neither popup, and a permanent rating opt-out also blocks the
    			// did-you-know popup.
    			if(!Utils.userAlreadyRated() && totalItemsCompleted>0 && 
    				((totalItemsCompleted % 10 )==0) && !userCancelledRatingPreviously &&
    				totalItemsCompleted != mRatePopupCancelledAt)
    			{
    				showRateAppPopup();
    			}  
    			else
    			{
    				if(!Utils.userAlreadySawDidYouKnowPopup() && totalItemsCompleted>0 && 
    					((totalItemsCompleted % 5 )==0) && !userCancelledRatingPreviously)
    				{
    					showDidYouKnowThatPopup();
    				}
    				else
    				{
    					customOnItemClick(position);	
    				}
    			}     			
    		}
		  });
   	   setCustomTitle();
   	   setFooter();
    }
    
    public void setFooter()
    {
    	// inflate() replaces the stub in the view hierarchy, so the stub can only be found once;
    	// this method is called from onCreate.
    	ViewStub stub = (ViewStub) findViewById(R.id.vsFooter);
    	 View footerView = stub.inflate();
    	 AdView adView = (AdView) footerView.findViewById(R.id.adView);
    	 AdRequest adRequest = new AdRequest.Builder().build();
    	 adView.loadAd(adRequest);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }
    
    /**
     * Maps the tapped position to an Item through the adapter's position-to-key map. A done item
     * opens ItemDone and any other item opens ItemDetails; if the map is null the item stays
     * unknown and ItemDetails opens. The "id" extra carries the grid position, not the item's key.
     */
    private void customOnItemClick(int position)
    {
    	Item item = null;
    	Boolean isDone = false;
    	if(mImageAdapter.mPositionsIndexesRelations!=null)
		{
    		String itemIndex = mImageAdapter.mPositionsIndexesRelations.get(position);
    		item = mImageAdapter.mItemsList.get(itemIndex);
		}
		if(item!=null)
			isDone = item.getItemDone();    					
		Intent i = null;
		if(isDone)
		{
			i = new Intent(getApplicationContext(),ItemDone.class);
		}
		else
		{
			i = new Intent(getApplicationContext(),ItemDetails.class);
			
		}
		i.putExtra("id", position);
		i.putExtra("level", mLevelIndex);
		startActivity(i);
    }
    
    private void showRateAppPopup()
    {
    	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
	    LayoutInflater inflater = LayoutInflater.from(this);
	    
	    View popupLayout = inflater.inflate(R.layout.checkbox, null);
	    final CheckBox dontShowAgain = (CheckBox) popupLayout.findViewById(R.id.skip);
	
	    helpBuilder.setView(popupLayout);
	    
	    helpBuilder.setTitle(getResources().getString(R.string.rateItPopupTitle));
	    String message = getResources().getString(R.string.rateItPopup1);
	    message+="\n\n"+getResources().getString(R.string.rateItPopup2);
	    message+="\n"+getResources().getString(R.string.rateItPopup3);
	    
	    helpBuilder.setMessage(message);
	    helpBuilder.setPositiveButton(getResources().getString(R.string.rateItButton), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Rating grants two hints and saves the rated flag before opening Utils.STORE_URL
	        	// in WebViewer.
	        	MainMenu.getProfile().increaseHintsLeft(2);
	            Utils.saveUserRatedApp(getApplicationContext(), "userRatedApp", true);
	            Intent i = new Intent(getApplicationContext(),WebViewer.class);
	            i.putExtra("url", Utils.STORE_URL);
	            startActivity(i);
	        }
	    });
	    
	    helpBuilder.setNegativeButton(getResources().getString(R.string.rateItButtonCancel), new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Cancelling without the box checked saves nothing, so the popup returns at the
	        	// next multiple of 10, or when the grid is opened again.
	        	if(dontShowAgain.isChecked())
		        {
		        	Utils.saveUserCancelledRatePopup(getApplicationContext(), "userCancelledRate", true);
		        }        
	        	else
	        		mRatePopupCancelledAt = Utils.getTotalItemsCompleted();
	        }
	    });
	    
	    // Remember, create doesn't show the dialog
	    AlertDialog helpDialog = helpBuilder.create();
	
	    helpDialog.show();
    	
    }
    
    private void showDidYouKnowThatPopup()
    {
    	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
	    LayoutInflater inflater = LayoutInflater.from(this);
	    
	    View popupLayout = inflater.inflate(R.layout.didyouknowpopup, null);

	    helpBuilder.setView(popupLayout);    
	    helpBuilder.setTitle(getResources().getString(R.string.didYouKnowThatPopupTitle));	    
	    helpBuilder.setMessage(getResources().getString(R.string.didYouKnowThatPopupBody));
	    helpBuilder.setPositiveButton(getResources().getString(R.string.didYouKnowThatPopupButtonOK), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Only the OK button records the popup as seen; any other dismissal leaves it
	        	// eligible at the next multiple of 5.
	        	Utils.saveUserAlreadySawDidYouKnowPopup(getApplicationContext(), "userSeenDidYouKnowPopup", true);        
	        }
	    });
	    
	    // Remember, create doesn't show the dialog
	    AlertDialog helpDialog = helpBuilder.create();
	    
	    helpDialog.show();
    }
    
    public void setCustomTitle()
    {
    	// Called from onCreate and again on every resume, so the counts refresh after returning
    	// from an item screen. For example, level 3 with 40 points and 5 of 20 items done gives
    	// the level label, "3 . ", the points label, then "40 <5/20>". If the catalog has no entry
    	// for the level, the title is left unchanged.
    	mLevel = MainMenu.mLevelsCatalog.get(mLevelIndex);
	   	if(mLevel != null)
	   	{
	   		int pointsEarned = MainMenu.getProfile().getPointsEarnedByLevel(mLevelIndex);
	   		setTitle(getResources().getString(R.string.level) + mLevelIndex+" . " + getResources().getString(R.string.points) + pointsEarned+" <"+mLevel.getItemsDoneAmount()+"/"+mLevel.getItemsAmount()+">");
	   	}
    }
    
    @Override
    protected void onResume() 
	{
		super.onResume();
		setCustomTitle();
		// An interstitial can show only in a non-pro build, and only when the profile allows one.
		if(!Utils.isProVersion())
		{
			if(MainMenu.getProfile().isInterstitialAllowed())
				MainMenu.showInterstitial();
		}
	}
    
    public static GridView getGridView()
    {
    	return mGridView;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
	            // The Up arrow enabled in onCreate returns to the parent activity within the same
	            // task.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
		    default:
    		return super.onOptionsItemSelected(item);
		}
	  } 
}
