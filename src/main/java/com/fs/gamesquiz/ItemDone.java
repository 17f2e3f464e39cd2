/*
 * Shows an already solved item: its picture, tier rating, first accepted solution and the points
 * it earned, with a back button and a link to more information. onCreate maps the grid position
 * from the intent to an Item through the shared GridLayout adapter. createComponents then fills
 * the views from that item, and setFooter loads an ad into the footer stub.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ItemDone extends ActionBarActivity {
	private Button mButtonBack; 
	private Button mButtonMoreInfo;
	private Item mItem;
	private ImageView mImage; 
	private TextView mSolutionTextView; 
	private TextView mPointsTextView;
	private RatingBar mRatingBar;
	
		@SuppressLint("NewApi")
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_done);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			if (getActionBar() != null)
		        getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		Intent i  = getIntent();
		// The "id" extra is the grid position, resolved to the item key the same way as on the
		// answer screen.
		int pos = i.getExtras().getInt("id");
		if(GridLayout.mImageAdapter.mPositionsIndexesRelations != null){
			String itemIndex = GridLayout.mImageAdapter.mPositionsIndexesRelations.get(pos);
			mItem = GridLayout.mImageAdapter.mItemsList.get(itemIndex);
		}
		createComponents();
		setFooter();
	}

		/**
		 * A ViewStub inflates only once, so this must run a single time per activity.
		 */
		public void setFooter() {
			ViewStub stub = (ViewStub) findViewById(R.id.vsFooter);
			View footerView = stub.inflate();
			AdView adView = (AdView) footerView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		}
	
	private void createComponents() {
		mImage = (ImageView) findViewById(R.id.imageViewSolution);
		mImage.setImageResource(Utils.getResourceIdentifier(GridLayout.mImageAdapter.mContext,Integer.parseInt(mItem.getId())));
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		mRatingBar.setRating(Integer.parseInt(mItem.getTier()));
		mSolutionTextView = (TextView) findViewById(R.id.textViewSolution);
		// Only the first entry of the item's solutions is shown.
		mSolutionTextView.setText(mItem.getSolutions()[0]);
		mPointsTextView = (TextView) findViewById(R.id.textViewPoints);
		int successesChainAmount = mItem.getTotalChainPointsEarned();
		// The same score summary as the congratulation dialog, built from the totals stored when
		// the item was solved; the chain line is added only when it is positive.
		String message = getResources().getString(R.string.correctPopupBody2) +mItem.getTotalPointsEarned() + getResources().getString(R.string.correctPopupBody3);
    	message += "\n" +getResources().getString(R.string.correctPopupBody4) + mItem.getTier();
    	if (successesChainAmount > 0)
    		message += "\n" +getResources().getString(R.string.correctPopupBody5) + mItem.getTotalChainPointsEarned();
    	mPointsTextView.setText(message);
		mButtonBack = (Button) findViewById(R.id.buttonBack);
		mButtonBack.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				ItemDone.this.finish();
			}
	    });

		mButtonMoreInfo = (Button) findViewById(R.id.buttonMoreInfo);
		mButtonMoreInfo.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				// The web page opens only when a network connection is available; otherwise a long
				// toast says that one is needed.
				if (Utils.isNetworkAvailable())
				{
					Intent i = new Intent(getApplicationContext(), WebViewer.class);
					i.putExtra("url", mItem.getWikipediaURL());
					startActivity(i);
				}
				else
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.needInternetConnection),Toast.LENGTH_LONG).show();
			}
	    });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // Up navigates to the parent activity declared for this screen instead of simply
	        // finishing.
	        NavUtils.navigateUpFromSameTask(this);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
}
