package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds the shared state in static fields (profile, catalogs, context) that other screens read
 * directly, so these are null until onCreate has run.
 */
public class MainMenu extends ActionBarActivity {
	
	//my prefs file values
	public static final String PREFS_NAME = "MyPrefsFile";
	// current loaded profile
	public static Profile mProfile;
	// context instance
	public static Context mContext;
	// items catalog
	public static Map<Integer, Item> mItemsCatalog;
	// levels catalog
	public static Map<Integer, Level> mLevelsCatalog;
	// a boolean to check if content has already been parsed
	private static Boolean mContentParsed = false;
	// rate button
	private Button mRateButton;
	// parsed content reference
	public ArrayList<Item> mParsedItemsList;
	// my instance
	public static MainMenu mInstance;
	// add related
	private static AdView mAdView;
	private static InterstitialAd mInterstitialAd;
	private static final String TOAST_TEXT = "Test ads are being shown. "
			+ "To show live ads, replace the ad unit ID in res/values/strings.xml "
			+ "with your own ad unit ID.";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInstance = this;
		mContext = this.getApplicationContext();
		mProfile = new Profile();
		// set interstitial not allowed at app start
		mProfile.startInterstitialCountdown(45000);
		
		createComponents();

		// The static flag lets a later onCreate in the same process skip parsing. onDestroy clears
		// the flag.
		if (!mContentParsed)
			parseXML();
		
		// get preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// set VIBRATION
		boolean vibration = settings.getBoolean("vibration", true);
		Utils.setVibration(vibration);
		// set HINTS LEFT in profile
		int hintsLeft = settings.getInt("hintsLeft", 4);
		mProfile.setTotalHintsLeft(hintsLeft);
		String lastPostTime = settings.getString("statsLastPostTime", "");
		mProfile.setLastStatsPostedTimeStamp(lastPostTime);
		// disable interstitial by default
		mProfile.setInterstitialAllowed(false);
		// initialise interstitial
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				
			}

			@Override
			public void onAdClosed() {
				// load interstial and start other countdown
				loadInterstitial();
				// A new ad is requested first. Then showing is blocked again until the 30-second
				// countdown ends.
				mProfile.startInterstitialCountdown(30000);
				mProfile.setInterstitialAllowed(false);
			}
			
		});
		loadInterstitial();
		
		Toast.makeText(this, "Welcome to Games Quiz!", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Nothing happens if no ad has finished loading, so callers can call this at any time.
	 */
	public static void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
		}
	}
	
	private void loadInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
		 mInterstitialAd.loadAd(adRequest);
	}
	
	protected void onResume() {
		super.onResume();
		// reload content in case something was wrong at app start
		if (!mContentParsed)
			parseXML();
	}
	
	/**
	 * Builds the level and item catalogs from the raw XML. Every failure is caught, the flag is
	 * left false, and the next resume or Play click tries again.
	 */
	@SuppressLint("UseSparseArrays")
	public void parseXML()
	{
		try (InputStream is = getResources().openRawResource(R.raw.gamesquizdata))
		{
		    // initialise new factory instances
		    SAXParserFactory spf = SAXParserFactory.newInstance();
		    spf.setNamespaceAware(true);
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    // assign our handler
			XMLHandler myXMLHandler = new XMLHandler();
			xr.setContentHandler(myXMLHandler);
		    // parse the raw resource data
			InputSource inStream = new InputSource(is);
		    xr.parse(inStream);
			// create initial catalogs
			mLevelsCatalog = new HashMap<Integer, Level>();
			mItemsCatalog = new HashMap<Integer, Item>();
		    // create items list from xml handler
			mParsedItemsList = myXMLHandler.getItemsList();
			// insert items in proper places
			for (Item item : mParsedItemsList) //iterate the list 
			{
				// get first level index
				int itemLevel = item.getLevel();
				if (mLevelsCatalog != null){
					// Levels are created the first time one of their items appears, so a level
					// with no items never exists.
					if (! mLevelsCatalog.containsKey(itemLevel)){
						// add a new level
						Level quizLevel = new Level();
						quizLevel.setLevelIndex(itemLevel);
						mLevelsCatalog.put(itemLevel, quizLevel);
					}
					Level quizLevel = mLevelsCatalog.get(itemLevel);
					if (quizLevel != null){
						// add item
						quizLevel.addItem(item);
						// add in main items by ID to be retreived as well
						mItemsCatalog.put(Integer.parseInt(item.getId()) ,item);
					}
				}
			}
			//close data to free resources
			is.close();
			// Only a parse that runs to the end allows the level picker to open.
			mContentParsed = true;
			} 
		catch (Exception e) 
		{
			System.out.println("ERR------------->"+e.toString());
			e.printStackTrace();
			// something went wrong with content
			mContentParsed = false;
		}
		// update from saved
		Utils.getSavedData(mContext);
	}
	
	private void createComponents() {
		Button playButton = (Button) findViewById(R.id.buttonPlay);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the main data was definitely found, switch activity to level picker
				if (mContentParsed) {
					Intent i = new Intent(getApplicationContext(), LevelPicker.class);
					startActivity(i);
				}else{
					// the main data was not be found, try parsing again
					parseXML();
				}
			}
		});
		Button optionsButton = (Button) findViewById(R.id.buttonOptions);
		optionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// switch activity to options
				Intent i = new Intent(getApplicationContext(), Settings.class);
				startActivity(i);
			}
		});
		Button statsButton = (Button) findViewById(R.id.buttonStats);
		statsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// switch activity to statistics
				Intent i = new Intent(getApplicationContext(), Statistics.class);
				startActivity(i);
			}
		});
		mRateButton = (Button) findViewById(R.id.buttonRate);
		mRateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.saveUserRatedApp(getApplicationContext(), "userRatedApp", true);
				// switch activity to webview to access store
				Intent i = new Intent(getApplicationContext(), WebViewer.class);
				i.putExtra("url", Utils.STORE_URL);
				startActivity(i);
			}
		});
		setFooter();
	}
	
	/**
	 * Inflates the footer and loads the banner ad into it
	 */
	public void setFooter(){
        // inflate() can succeed only once for each stub, so setFooter must be called only once per
        // layout.
        ViewStub stub = (ViewStub) findViewById(R.id.vsFooter);
        mAdView = (AdView)stub.inflate().findViewById(R.id.adView);
	    // perform request
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public static AdView getAd() {
		return mAdView;
	}

	/**
	 * Clears the static state shared by all screens. mLevelsCatalog is not cleared, and parseXML
	 * fails after this until onCreate sets a new profile.
	 */
	@Override
	public void onDestroy() {
		// clean some stuff
		mProfile = null;
		if (mItemsCatalog != null)
			mItemsCatalog.clear();
		if (mParsedItemsList != null)
			mParsedItemsList.clear();
		mItemsCatalog = null;
		mParsedItemsList = null;
		mAdView = null;
		mContentParsed = false;
		super.onDestroy();
	}

	/**
	 *  getters and setters
	 */
	
	public static Profile getProfile() {
		return mProfile;
	}

	public void setProfile(Profile profile) {
		MainMenu.mProfile = profile;
	}
	
	public static Context getSportsQuizContext(){
		return mContext;
	}
	
	public static Map<Integer, Level> getLevelsCatalog() {
		return mLevelsCatalog;
	}

	public static Map<Integer, Item> getItemsCatalog() {
		return mItemsCatalog;
	}
	
	/**
	 * Returns null for an unknown id or when the catalog is not built.
	 */
	public static Item getItemById(int id){
		Item returnValue = null;
		if (mItemsCatalog != null && mItemsCatalog.get(id) != null)
			returnValue = mItemsCatalog.get(id);
		return returnValue;
	}
	
	public static Level getLevelByIndex(int index){
		Level returnValue = null;
		if (mLevelsCatalog != null && mLevelsCatalog.get(index) != null)
			returnValue = mLevelsCatalog.get(index);
		return returnValue;
	}

	public static void setContentParsed(Boolean contentParsed) {
		mContentParsed = contentParsed;
	}
	public static MainMenu getInstance() {
		return mInstance;
	}
}
