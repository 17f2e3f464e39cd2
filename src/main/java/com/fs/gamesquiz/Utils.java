/*
 * Static helpers shared across the quiz: saving and loading progress, preference flags, answer
 * scoring, and device and catalog queries. saveItemsInfo writes item progress as comma-separated
 * records of semicolon-separated name=value fields. getSavedData reads that text back and hands it
 * to processItemsDataStream, which updates the items and level totals reached through MainMenu.
 * Rating and popup flags live in the "MyPrefsFile" preferences, written by the save helpers and
 * read by the matching getters. Answer scoring turns a case-insensitive Levenshtein distance into
 * a rounded percentage of the expected word's length.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class Utils {

	/**
	 * In-memory switch read by performVibration; resetAllData turns it back on without touching
	 * the saved preference.
	 */
	public static Boolean mVibration = true;
	/**
	 * Name of the private app file holding item progress; resetAllData deletes it.
	 */
	public static String SAVED_DATA_FILE = "spotsquizsaveddata";
	public static int PERCENTAGE_LEVEL_UP = 20;
	public static String STORE_URL = "http://play.google.com/store/apps/details?id=com.fs.sportsquiz";
	public static int PERCENTAGE_MID_ACCURACY = 60;
	public static int HINTS_WON_PER_UNLOCKED_LEVEL = 10;
	public static Boolean mIsPro = false;
	
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	/**
	 * Left-pads value with zeros up to desiredLength, e.g. ("7", 3) gives "007"; a value already
	 * that long or longer comes back unchanged because the loop starts at its length.
	 */
	public static String transformValueToString(String value, int desiredLength) {

		String returnValue = value;

		if (value.length() != desiredLength) {

			for (int i = value.length(); i < desiredLength; i++) {

				returnValue = "0" + returnValue;

			}

		}

		return returnValue;

	}

	/**
	 * Builds a drawable name from the index padded to three digits, e.g. 12 gives "pic_012", and
	 * looks it up in this package; getIdentifier yields 0 when no such drawable exists.
	 */
	public static int getResourceIdentifier(Context context, int index) {

		int resID;

		String indexFormatted = transformValueToString(String.valueOf(index), 3);
		String fileName = "pic_" + indexFormatted;

		resID = context.getResources().getIdentifier(fileName, "drawable",
				context.getPackageName());

		return resID;

	}

	/**
	 * Treats uri as a package name: getPackageInfo throws NameNotFoundException for a package that
	 * isn't installed, which maps to false.
	 */
	public static boolean isAppInstalled(String uri, Context cont) {

		PackageManager pm = cont.getPackageManager();
		boolean installed = false;

		try {

			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;

		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;

	}

	public static void createAdBanner() {
	}

	/**
	 * Wipes all progress: the rating and popup flags go back to false, the save file is deleted,
	 * the catalogs and per-level profile maps are emptied, and the totals are zeroed. It needs
	 * MainMenu's instance and static state to exist before it is called.
	 */
	public static void resetAllData() {

		// These keys must match the ones read by userAlreadyRated, userCancelledRatePopup and
		// userAlreadySawDidYouKnowPopup, or the reset has no effect on them.
		saveUserRatedApp(MainMenu.getInstance().getApplicationContext(), "userRatedApp", false);
		saveUserCancelledRatePopup(MainMenu.getInstance().getApplicationContext(), "userCancelledRate", false);
		saveUserAlreadySawDidYouKnowPopup(MainMenu.getInstance().getApplicationContext(), "userSeenDidYouKnowPopup", false);
		
		MainMenu.mContext.deleteFile(SAVED_DATA_FILE);

		// Empty all items list
		MainMenu.mItemsCatalog.clear();
		MainMenu.mLevelsCatalog.clear();

		// The per-level maps may be null, so each is cleared only when present.
		if (MainMenu.getProfile().getHintsUsedByLevelCatalog() != null) {
			MainMenu.getProfile().getHintsUsedByLevelCatalog().clear();
		}
		if (MainMenu.getProfile().getPointsEarnedByLevelCatalog() != null) {
			MainMenu.getProfile().getPointsEarnedByLevelCatalog().clear();
		}

		MainMenu.getProfile().setTotalHintsUsed(0);
		MainMenu.getProfile().setTotalPointsEarned(0);

		setVibration(true);
		MainMenu.setContentParsed(false);
	}

	/**
	 * Serialises every non-null item as one record, e.g.
	 * itemId=5;done=true;lastHintUsed=1;totalPointsEarned=30;totalChainPointsEarned=0;attempts=2,
	 * and joins records with commas; this is the format processItemsDataStream parses.
	 * MODE_PRIVATE replaces the file, so each save rewrites all progress.
	 */
	public static void saveItemsInfo(Context context,
			Map<Integer, Item> itemsList) {

		StringBuilder sb = new StringBuilder();

		FileOutputStream fos = null;

		try {

			fos = context.openFileOutput(SAVED_DATA_FILE, Context.MODE_PRIVATE);

		} catch (FileNotFoundException e) {

			e.printStackTrace();

			System.out.println("Couldn't read saved data file");

		}

		try {

			int count = 0;
			
			if (itemsList != null) {

				Iterator<Map.Entry<Integer, Item>> it = itemsList.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Item> pairs = it.next();
					Item item = pairs.getValue();

					if (item != null) {

						// A comma goes only before the second and later records, so the text has
						// no leading or trailing separator.
						if (count > 0) {
							sb.append(",");
						} else {
							sb.append("");
						}

						System.out.println("item saved: " + item.getId());

						sb.append("itemId=" + item.getId());
						sb.append(";done=" + item.getItemDone());
						sb.append(";lastHintUsed=" + item.getLastHintUsed());
						sb.append(";totalPointsEarned="
								+ item.getTotalPointsEarned());
						sb.append(";totalChainPointsEarned="
								+ item.getTotalChainPointsEarned());
						sb.append(";attempts=" + item.getAttempts());

						count++;

					}

				}

				// All records are written in one call after the loop.
				fos.write(sb.toString().getBytes());

			} else {

				// With a null map nothing is written, so the file opened above stays empty.
				System.out.println("Item list null");

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole save file and applies it to the loaded items. A missing file is ignored and
	 * leaves the text empty, which parses to no changes.
	 */
	public static void getSavedData(Context context) {

		StringBuilder sb = new StringBuilder();

		try {

			FileInputStream fis = context.openFileInput(SAVED_DATA_FILE);

			int data;

			// Each byte becomes one char, which round-trips the ASCII digits, letters and
			// separators that saveItemsInfo writes.
			while ((data = fis.read()) != -1) {

				sb.append((char) data);

			}

			fis.close();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		processItemsDataStream(sb.toString());

	}

	/**
	 * Splits the text into records on commas and each record into name=value fields on semicolons.
	 * A record's first field must be itemId, and its item is fetched with MainMenu.getItemById.
	 * The other fields then set that item's done flag, last hint, points, chain points and
	 * attempts. Hint and point values are also added to the profile under the item's level. An
	 * empty string yields one empty record whose first name is not itemId, so nothing changes.
	 */
	private static void processItemsDataStream(String dataStream) {

		Item item = null;

		if (dataStream != null) {

			String[] itemsArr = dataStream.split(",");

			Boolean isReplacementItem = false;

			for (int i = 0; i < itemsArr.length; i++) {

				try {

					String itemLine = itemsArr[i];

					String[] itemStats = itemLine.split(";");
					if (itemStats[0] != null) {

						String itemParam = itemStats[0];

						String[] itemParamDetailed = itemParam.split("=");
						if (itemParamDetailed[0] != null) {

							String paramName = itemParamDetailed[0];

							// Only a leading itemId field selects the item, and its value must
							// parse as an integer or the catch below drops the record.
							if (paramName.equalsIgnoreCase("itemId")) {
								item = MainMenu.getItemById(Integer
										.parseInt(itemParamDetailed[1]));
							}

						}

					}

					if (item != null) {

						Profile prof = MainMenu.getProfile();

						for (int j = 0; j < itemStats.length; j++) {

							String itemParam = itemStats[j];

							String[] itemParamDetailed = itemParam.split("=");

							if (itemParamDetailed != null) {

								if (itemParamDetailed[0] != null) {

									String paramName = itemParamDetailed[0];

									if (paramName.equalsIgnoreCase("done")) {
										Boolean done = Boolean
												.valueOf(itemParamDetailed[1]);
										item.setItemDone(done);
									} else if (paramName
											.equalsIgnoreCase("lastHintUsed")) {
										int lastHintUsed = Integer
												.parseInt(itemParamDetailed[1]);
										item.setLastHintUsed(lastHintUsed);
										// The profile gets lastHintUsed + 1 for the item's level,
										// e.g. a stored 2 adds 3.
										prof.addHintUsedToLevel(item.getLevel(),
												lastHintUsed + 1, true);
									} else if (paramName
											.equalsIgnoreCase("totalPointsEarned")) {
										int totalPointsEarned = Integer
												.parseInt(itemParamDetailed[1]);
										item.setTotalPointsEarned(totalPointsEarned);

										if (totalPointsEarned > 0) {

											System.out.println("POINTS > 1 received!!");

										}

										// Points go to the item's level even when they are zero.
										prof.addPointsToLevel(item.getLevel(),
												totalPointsEarned, true);

									} else if (paramName
											.equalsIgnoreCase("totalChainPointsEarned")) {
										int totalChainPointsEarned = Integer
												.parseInt(itemParamDetailed[1]);
										item.setTotalChainPointsEarned(totalChainPointsEarned);
									} else if (paramName
											.equalsIgnoreCase("attempts")) {
										int attempts = Integer
												.parseInt(itemParamDetailed[1]);
										item.setAttempts(attempts);
									}

								}

							}

						}
					}

				} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
					// A value missing after '=' or a non-numeric one skips the rest of this record only.
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Vibrates for 300 ms, and only while the in-memory switch is on.
	 */
	public static void performVibration(Context context) {

		if (mVibration) {

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);

		}

	}

	public static Boolean getVibration() {
		return mVibration;
	}

	public static void setVibration(Boolean vibration) {
		mVibration = vibration;
	}
	
	/**
	 * Each save helper writes one value to the shared "MyPrefsFile" and uses commit, which writes
	 * synchronously before returning.
	 */
	public static void saveVibrationSettings(Context context, String settingName,
			Boolean value) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingName, value);
		editor.commit();
	}
	
public static void saveUserRatedApp(Context context, String settingName,
			Boolean value) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingName, value);
		editor.commit();
	}

public static void saveUserAlreadySawDidYouKnowPopup(Context context, String settingName,
		Boolean value) {
	SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
			Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean(settingName, value);
	editor.commit();
}
	
public static void saveUserCancelledRatePopup(Context context, String settingName,
			Boolean value) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingName, value);
		editor.commit();
	}
	
	public static void saveHintsLeft(Context context,
			int value) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("hintsLeft", value);
		editor.commit();
	}
	
	/**
	 * Stores the profile's last stats-post timestamp string under the key statsLastPostTime.
	 */
	public static void saveLastPostedStatsTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("statsLastPostTime", MainMenu.getProfile().getLastStatsPostedTimeStamp());
		editor.commit();
	}
	
	/**
	 * Rounded share of progress in total as a whole percent, e.g. 1 of 3 gives round(33.33) = 33
	 * and 2 of 3 gives 67. Zero or negative inputs give 0, which also avoids dividing by zero.
	 */
	public static int getPercentageCompleted(int progress, int total) {
		
		int returnValue = 0;
		
		if (progress > 0 && total > 0) {
			
			// The float cast comes first, so the division is not truncated to an integer.
			returnValue = Math.round((float)progress/total*100);
			
		}
		
		return returnValue;
		
	}
	
	/**
	 * Returns true whenever the system reports any active network info, without checking its
	 * connected state.
	 */
	public static boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) MainMenu.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	/**
	 * Scores answer as the share of the expected word's characters that need no edit, e.g. "mesi"
	 * against "messi": distance 1, length 5, rest 4, so 80. When the distance reaches or passes
	 * the length, rest is zero or negative and the score is 0; an empty expected word also gives
	 * 0.
	 */
	public static int getAccuracyPercentage(String answer, String wordToCompare) {
		
		int wordToCompareLength = wordToCompare.length();
		int levenshteinValue = getLevenshteinDistance(answer, wordToCompare);
		int rest = wordToCompareLength - levenshteinValue;
		int percentage = getPercentageCompleted(rest, wordToCompareLength);
		
		return percentage;
		
	}
	
	/**
	 * Case-insensitive edit distance that lowercases both strings with the default locale. It
	 * keeps only two rows of the dynamic-programming table, each sized to the shorter string;
	 * "kitten" and "sitting" give 3. Null input throws IllegalArgumentException, and an empty
	 * string gives the other string's length.
	 */
	@SuppressLint("DefaultLocale")
	public static int getLevenshteinDistance (String s, String t) {
		  if (s == null || t == null) {
		    throw new IllegalArgumentException("Strings must not be null");
		  }
			
		  String s1 = s.toLowerCase();
		  String s2 = t.toLowerCase();
		    	
		  int n = s1.length(); // length of s
		  int m = s2.length(); // length of t
			
		  if (n == 0) {
		    return m;
		  } else if (m == 0) {
		    return n;
		  }

		  // n and m are updated with the swap because the loops below take n from s1 and m from
		  // s2.
		  if (n > m) {
		    // swap the input strings to consume less memory
		    String tmp = s1;
		    s1 = s2;
		    s2 = tmp;
		    n = m;
		    m = s2.length();
		  }

		  int p[] = new int[n+1]; //'previous' cost array, horizontally
		  int d[] = new int[n+1]; // cost array, horizontally
		  int _d[]; //placeholder to assist in swapping p and d

		  // indexes into strings s and t
		  int i; // iterates through s
		  int j; // iterates through t

		  char t_j; // jth character of t

		  int cost; // cost

		  // Row 0: turning a prefix of length i into the empty string costs i deletions.
		  for (i = 0; i<=n; i++) {
		     p[i] = i;
		  }
		  
		  for (j = 1; j<=m; j++) {
		     t_j = s2.charAt(j-1);
		     // Column 0 of the current row is j insertions from the empty prefix.
		     d[0] = j;
				
		     for (i=1; i<=n; i++) {
		        cost = s1.charAt(i-1)==t_j ? 0 : 1;
		        // minimum of cell to the left+1, to the top+1, diagonally left and up +cost				
		        d[i] = Math.min(Math.min(d[i-1]+1, p[i]+1),  p[i-1]+cost);  
		     }

		     // copy current distance counts to 'previous row' distance counts
		     _d = p;
		     p = d;
		     d = _d;
		  } 
			
		  // our last action in the above loop was to switch d and p, so p now 
		  // actually has the most recent cost counts
		  return p[n];
		}
	
	/**
	 * True when the running app has the debuggable flag set in its application info.
	 */
	public static Boolean isDebug() {

		return (0 != (MainMenu.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}	
	
	public static Boolean isProVersion() {
		
		return mIsPro;
	}
	
	/**
	 * An absent key reads as false, the same value resetAllData writes.
	 */
	public static Boolean userAlreadyRated() {
		
		SharedPreferences prefs = MainMenu.getInstance().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		return prefs.getBoolean("userRatedApp", false);
		
	}
	
public static Boolean userAlreadySawDidYouKnowPopup() {
		
		SharedPreferences prefs = MainMenu.getInstance().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		return prefs.getBoolean("userSeenDidYouKnowPopup", false);
		
	}
	
	
	public static Boolean userCancelledRatePopup() {
		
		SharedPreferences prefs = MainMenu.getInstance().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		return prefs.getBoolean("userCancelledRate", false);
		
	}

    /**
     * Counts the items marked done across every non-null level's grid catalog.
     */
    public static int getTotalItemsCompleted() {

    	int totalDoneItems = 0;
    	
        Iterator<Map.Entry<Integer, Level>> it = MainMenu.mLevelsCatalog.entrySet().iterator();
        
        while (it.hasNext()) {
            Map.Entry<Integer, Level> pairs = it.next();
            
            Level level = pairs.getValue();
            
            if (level != null) {
            	
            	Map<String, Item> itemsMap = level.getItemsInGridCatalog();
            	
            	 Iterator<Map.Entry<String, Item>> itItems = itemsMap.entrySet().iterator();
            	 
            	 while (itItems.hasNext()) {
            		 
                     Map.Entry<String, Item> pairsItems = itItems.next();
                     
                     Item item = pairsItems.getValue();
                     
                     if (item != null) {
                    	 
                    	 if (item.getItemDone()) {
                    		 
                    		 totalDoneItems++;
                    		 
                    	 }
                     }
            		 
            	 }
            	
            }
            
        }
		
        return totalDoneItems;
    	
    }
    
    /**
     * Sums each non-null level's reported item amount rather than counting grid entries.
     */
    public static int getTotalItems() {

    	int totalItems = 0;
    	
        Iterator<Map.Entry<Integer, Level>> it = MainMenu.mLevelsCatalog.entrySet().iterator();
        
        while (it.hasNext()) {
        	
            Map.Entry<Integer, Level> pairs = it.next();
            
            Level level = pairs.getValue();
            
            if (level != null) {
            	
            	totalItems += level.getItemsAmount();
            	
            }
            
        }
		
        return totalItems;
    	
    }

	/**
	 * True when the two counts match, which also holds when the levels catalog is empty and both
	 * are 0. The result depends on getItemsAmount agreeing with the grid catalogs.
	 */
	public static boolean allItemsCompleted() {
		
		Boolean returnValue = false;
		
		if (getTotalItemsCompleted() == getTotalItems()) {
			
			returnValue = true;
			
		}
		
		return returnValue;
    	
	}
	
	   /**
	    * True for the large or extra-large screen size classes, read from the size bits of the
	    * screen layout.
	    */
	   public static boolean isTablet(Context context) {
		    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		    return (xlarge || large);
		}
	
}
