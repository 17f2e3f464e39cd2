/*
 * Activity that shows one web page in a WebView, taking the address from the launching intent's
 * "url" extra and offering an up button that returns to the parent activity.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebView;

public class WebViewer extends Activity {

	private WebView mWebView;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_viewer);
		
		// The action bar and its up button exist only from Honeycomb on, and getActionBar may
		// still return null there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if (getActionBar() != null) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
		
		// The launching intent must carry extras with a "url" string.
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		String url = extras.getString("url");
		
		createComponents(url);
		
		if (!Utils.isProVersion()) {
			
		}
		
	}

	private void createComponents(String url) {
		
		mWebView = (WebView) findViewById(R.id.webView1);
		
		mWebView.loadUrl(url);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		   case android.R.id.home:
		       // Goes up to the parent activity declared for this activity in the manifest.
		       NavUtils.navigateUpFromSameTask(this);
		       returnValue = true;
		       break;
		    default:
		        returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	
}
