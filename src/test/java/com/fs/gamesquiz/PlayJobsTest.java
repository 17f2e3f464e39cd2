/*
 * Plays through the level picker, the grid, the item screen and the solved-item screen as a user
 * would, starting each screen from the intent the previous one started. After each step it checks
 * the shared catalogs and profile in MainMenu. The tests rely on the bundled data: five items per
 * level, with Tetris and Pac-Man first in level 1. Covered are level unlocking, the popups tied to
 * done counts, answer checking with near misses, hints, moving within a level, sharing, saving
 * across a restart and Up navigation.
 */
package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayJobsTest extends QuizTestCase {

	@Test
	public void levelPickerListsLevelsAndUnlocksLevelTwoAtLevelUpPercentage() {
		ActivityController<LevelPicker> picker = openPicker();
		LinearLayout rows = (LinearLayout) picker.get().findViewById(R.id.linearLayout1);
		assertEquals(3, rows.getChildCount());
		LevelItemView first = (LevelItemView) rows.getChildAt(0);
		LevelItemView second = (LevelItemView) rows.getChildAt(1);
		assertEquals("0/5", text(first, R.id.textViewCompletedAmount));
		assertEquals("0%", text(first, R.id.textPercent));
		Button secondPlay = (Button) second.findViewById(R.id.buttonPlay);
		assertFalse(secondPlay.isEnabled());
		assertEquals("locked", secondPlay.getText().toString());
		// A locked row shows this requirement text in place of its percentage.
		assertEquals("need level 1 first", text(second, R.id.textPercent));

		// One of five items done is 20%, which is enough here to unlock level 2. The true flag
		// adds exactly 3 points, with no chain bonus.
		MainMenu.getItemById(1).setItemDone(true);
		MainMenu.getProfile().addPointsToLevel(1, 3, true);
		// The row views captured before the resume are still the ones checked afterwards, so the
		// picker updates its rows in place rather than replacing them.
		picker.pause().resume();
		assertEquals("3", text(first, R.id.textViewPointsAmount));
		assertEquals("1/5", text(first, R.id.textViewCompletedAmount));
		assertEquals("20%", text(first, R.id.textPercent));
		assertTrue(secondPlay.isEnabled());
		assertEquals("Play", secondPlay.getText().toString());
	}

	@Test
	public void gridShowsLevelAndOpensUnsolvedItemInDetailsSolvedInDone() {
		GridLayout grid = openGrid(2).get();
		// The title joins the level number, that level's points and its done count out of its item
		// count.
		assertEquals("Level 2 . Points 0 <0/5>", grid.getTitle().toString());
		GridView cells = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals(5, cells.getAdapter().getCount());
		assertEquals(5, cells.getChildCount());

		ItemDetails opened = tapCell(grid, 2, ItemDetails.class).get();
		// The id extra is the tapped position within the level, not the catalog id: position 2 of
		// level 2 carries 2.
		assertEquals(2, opened.getIntent().getIntExtra("id", -1));
		assertEquals(2, opened.getIntent().getIntExtra("level", -1));

		((Item) cells.getAdapter().getItem(3)).setItemDone(true);
		// The same kind of tap goes to ItemDone instead once that cell's item is done.
		ItemDone done = tapCell(grid, 3, ItemDone.class).get();
		assertEquals(3, done.getIntent().getIntExtra("id", -1));

		// started with no grid behind it, the item screen closes
		GridLayout.mImageAdapter = null;
		// The earlier intent is reused, so only the cleared static adapter makes the screen
		// finish.
		assertTrue(Robolectric.buildActivity(ItemDetails.class, opened.getIntent()).setup().get().isFinishing());
	}

	@Test
	public void gridShowsDidYouKnowAtFiveDoneThenRatePopupAtTen() {
		GridLayout grid = openGrid(1).get();
		GridView cells = (GridView) grid.findViewById(R.id.gridView1);
		for (int id = 1; id <= 5; id++)
			MainMenu.getItemById(id).setItemDone(true);
		// With five items done, the tap shows the fact popup instead of starting a screen;
		// confirming it stores that the popup was seen.
		cells.performItemClick(null, 0, 0);
		AlertDialog didYouKnow = latestAlert();
		assertEquals("Did you know?", shadowOf(didYouKnow).getTitle().toString());
		assertNull(shadowOf(grid).getNextStartedActivity());
		press(didYouKnow, AlertDialog.BUTTON_POSITIVE);
		assertTrue(Utils.userAlreadySawDidYouKnowPopup());

		for (int id = 6; id <= 10; id++)
			MainMenu.getItemById(id).setItemDone(true);
		// Ten done items bring up the rate popup. Ticking skip and then cancelling stores the
		// cancel flag and starts nothing.
		cells.performItemClick(null, 0, 0);
		AlertDialog rate = latestAlert();
		assertEquals("Rate the game", shadowOf(rate).getTitle().toString());
		((CheckBox) rate.findViewById(R.id.skip)).setChecked(true);
		press(rate, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Utils.userCancelledRatePopup());
		assertNull(shadowOf(grid).getNextStartedActivity());

		// "don't show again" holds: the next tap opens the item
		tapCell(grid, 0, ItemDone.class);

		// Clearing the cancel flag brings the popup back. Accepting it grows the pool from the 4
		// start hints to 6, sets the rated flag and opens the store URL.
		Utils.saveUserCancelledRatePopup(grid, "userCancelledRate", false);
		cells.performItemClick(null, 0, 0);
		press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(6, MainMenu.getProfile().getTotalHintsLeft());
		assertTrue(Utils.userAlreadyRated());
		WebViewer store = follow(grid, WebViewer.class).get();
		assertEquals(Utils.STORE_URL, store.getIntent().getStringExtra("url"));

		// cancelled without the box ticked, the popup lets the next tap through
		Utils.saveUserRatedApp(grid, "userRatedApp", false);
		// With the rated flag cleared again, the popup returns; cancelling without skip lets the
		// following tap open the item.
		cells.performItemClick(null, 0, 0);
		press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		tapCell(grid, 0, ItemDone.class);
	}

	@Test
	public void wrongAnswerIsRedAndVibratesNearMissIsAlmost() {
		ItemDetails details = tapCell(openGrid(1).get(), 0, ItemDetails.class).get();
		EditText solution = (EditText) details.findViewById(R.id.userSolution);
		// Zelda is far from Tetris, so the status reads Incorrect, the text turns red and the
		// phone vibrates, since vibration is on by default.
		answer(details, "Zelda");
		assertEquals("Incorrect", text(details, R.id.textViewStatus));
		assertEquals(Color.RED, solution.getCurrentTextColor());
		Vibrator vibrator = (Vibrator) details.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());

		// Tetriz is one letter off of six, close enough for the near-miss status. Both tries count
		// as attempts, and the item stays undone.
		answer(details, "Tetriz");
		assertEquals("Almost!", text(details, R.id.textViewStatus));
		assertEquals(Color.YELLOW, solution.getCurrentTextColor());
		assertFalse(MainMenu.getItemById(1).getItemDone());
		assertEquals(2, MainMenu.getItemById(1).getAttempts());
	}

	@Test
	public void rightAnswerByEnterScoresMarksCellAndUnlocksNextLevel() {
		GridLayout grid = openGrid(1).get();
		ActivityController<ItemDetails> controller = tapCell(grid, 0, ItemDetails.class);
		ItemDetails details = controller.get();
		EditText solution = (EditText) details.findViewById(R.id.userSolution);
		// Surrounding spaces and mixed case are still accepted. Enter works like the Check button,
		// and idle runs the work this queues.
		solution.setText("  tETRIS ");
		solution.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();

		assertTrue(MainMenu.getItemById(1).getItemDone());
		assertEquals(1, MainMenu.getProfile().getPointsEarnedByLevel(1));
		// The grid's cell for the solved item now draws its mark.
		MarkableImageView cell = (MarkableImageView) ((GridView) grid.findViewById(R.id.gridView1)).getChildAt(0);
		assertTrue(cell.isChecked());
		AlertDialog finished = latestAlert();
		assertEquals("Correct!", shadowOf(finished).getTitle().toString());
		press(finished, AlertDialog.BUTTON_POSITIVE);

		// The unlock popup only appears after Correct is dismissed. Unlocking raised the pool from
		// 4 to 14, and cancelling it closes the item screen.
		AlertDialog unlocked = latestAlert();
		assertEquals("Level unlocked!", shadowOf(unlocked).getTitle().toString());
		assertEquals(14, MainMenu.getProfile().getTotalHintsLeft());
		press(unlocked, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(details.isFinishing());
	}

	@Test
	public void lastRightAnswerShowsAllDonePopup() {
		// Fourteen of the fifteen items are marked done, so solving the last cell of level 3
		// completes the catalog and brings up Congratulations after Correct.
		for (int id = 1; id <= 14; id++)
			MainMenu.getItemById(id).setItemDone(true);
		ItemDetails details = tapCell(openGrid(3).get(), 4, ItemDetails.class).get();
		answer(details, "ff7");
		press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog allDone = latestAlert();
		assertEquals("Congratulations!", shadowOf(allDone).getTitle().toString());
		press(allDone, AlertDialog.BUTTON_POSITIVE);
		assertTrue(details.isFinishing());
	}

	@Test
	public void hintsRevealNextHintSpendPoolAndStopWhenItemRunsOut() {
		// Each Get hint press reveals the next hint of the item and takes one from the pool: 10
		// becomes 9 after the first press, and the title shows it. After four presses the item has
		// no hints left, so the button is disabled, the pool is at 6 and level 1 records 4 hints
		// used.
		MainMenu.getProfile().setTotalHintsLeft(10);
		ItemDetails details = tapCell(openGrid(1).get(), 0, ItemDetails.class).get();
		click(details, R.id.hintButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button getHint = (Button) dialog.findViewById(R.id.buttonGetHint);
		getHint.performClick();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.TextView01).endsWith("Hint 1 - Falling blocks"));
		assertEquals("9 hints left", details.getTitle().toString());
		for (int i = 0; i < 3; i++)
			getHint.performClick();
		assertFalse(getHint.isEnabled());
		assertEquals(6, MainMenu.getProfile().getTotalHintsLeft());
		assertEquals(4, MainMenu.getProfile().getHintsUsedByLevel(1));
	}

	@Test
	public void hintButtonStopsWhenPoolRunsOut() {
		// With a pool of 1, a single press empties it and disables the button, even though the
		// item still has hints.
		MainMenu.getProfile().setTotalHintsLeft(1);
		ItemDetails details = tapCell(openGrid(1).get(), 1, ItemDetails.class).get();
		click(details, R.id.hintButton);
		Button getHint = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.buttonGetHint);
		getHint.performClick();
		assertFalse(getHint.isEnabled());
		assertEquals("0 hints left", details.getTitle().toString());
	}

	@Test
	public void nextAndPrevStayWithinTheLevel() {
		// Next and Prev move only within the five items of level 2. Prev is off at position 0 and
		// Next is off at position 4, and the id extra follows the position.
		ItemDetails details = tapCell(openGrid(2).get(), 0, ItemDetails.class).get();
		Button next = (Button) details.findViewById(R.id.buttonNext);
		Button prev = (Button) details.findViewById(R.id.buttonPrev);
		assertFalse(prev.isEnabled());
		for (int i = 0; i < 4; i++) {
			assertTrue(next.isEnabled());
			next.performClick();
		}
		assertFalse(next.isEnabled());
		assertTrue(prev.isEnabled());
		assertEquals(4, details.getIntent().getIntExtra("id", -1));
		ImageView picture = (ImageView) details.findViewById(R.id.markableImageView1);
		assertEquals(R.drawable.pic_010, shadowOf(picture.getDrawable()).getCreatedFromResId());
		prev.performClick();
		assertEquals(R.drawable.pic_009, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareSendsTheItemsOwnPictureThroughChooser() {
		// The shared stream is the item's drawable as an android.resource URI made of the package
		// name and the resource id; position 2 of level 1 gives pic_003.
		ItemDetails details = tapCell(openGrid(1).get(), 2, ItemDetails.class).get();
		click(details, R.id.buttonWhatsapp);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("android.resource://com.fs.gamesquiz/" + R.drawable.pic_003, picture.toString());
	}

	@Test
	public void solvedItemShowsSolutionAndPointsOpensMoreInfoAndGoesBack() {
		GridLayout grid = openGrid(1).get();
		ItemDetails details = tapCell(grid, 1, ItemDetails.class).get();
		// pacman is accepted as another solution, while the solved screen shows Pac-Man rather
		// than the text that was typed.
		answer(details, "pacman");
		ItemDone done = tapCell(grid, 1, ItemDone.class).get();
		assertEquals("Pac-Man", text(done, R.id.textViewSolution));
		assertEquals("You earned 1 points\nTier: 1", text(done, R.id.textViewPoints));
		ImageView picture = (ImageView) done.findViewById(R.id.imageViewSolution);
		assertEquals(R.drawable.pic_002, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// With no active network, More info only shows a toast. Once the network is restored, it
		// opens the item's Wikipedia page in WebViewer.
		ConnectivityManager network = (ConnectivityManager) done.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		click(done, R.id.buttonMoreInfo);
		assertNull(shadowOf(done).getNextStartedActivity());
		assertEquals(done.getString(R.string.needInternetConnection), ShadowToast.getTextOfLatestToast());

		shadowOf(network).setActiveNetworkInfo(connected);
		click(done, R.id.buttonMoreInfo);
		WebViewer page = follow(done, WebViewer.class).get();
		assertEquals("https://en.wikipedia.org/wiki/Pac-Man", page.getIntent().getStringExtra("url"));
		click(done, R.id.buttonBack);
		assertTrue(done.isFinishing());
	}

	@Test
	public void progressSurvivesARestart() throws Exception {
		// The pool starts at 5, one hint is used, the item is solved, and pausing saves
		// everything. After the restart the item is done, its last hint index is 0, and the pool
		// is 4.
		MainMenu.getProfile().setTotalHintsLeft(5);
		ActivityController<ItemDetails> controller = tapCell(openGrid(1).get(), 0, ItemDetails.class);
		click(controller.get(), R.id.hintButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonGetHint).performClick();
		answer(controller.get(), "Tetris");
		controller.pause();

		restartMenu();
		Item tetris = MainMenu.getItemById(1);
		assertTrue(tetris.getItemDone());
		assertEquals(0, tetris.getLastHintUsed());
		assertEquals(1, MainMenu.getProfile().getPointsEarnedByLevel(1));
		assertEquals(4, MainMenu.getProfile().getTotalHintsLeft());
		assertFalse(MainMenu.getItemById(2).getItemDone());

		// a malformed record is skipped, and the records after it still load
		try (OutputStream file = MainMenu.mContext.openFileOutput(Utils.SAVED_DATA_FILE, Context.MODE_PRIVATE)) {
			// Records are split by commas and fields by semicolons. The second record has an empty
			// id, and the third ends with an empty attempts field, yet item 3 still loads as done.
			file.write("itemId=2;done=true,itemId=;done=true,itemId=3;done=true;attempts=".getBytes());
		}
		restartMenu();
		assertTrue(MainMenu.getItemById(2).getItemDone());
		assertTrue(MainMenu.getItemById(3).getItemDone());
	}

	@Test
	public void upLeadsToEachScreensParent() throws Exception {
		Context app = mMenu.get().getApplicationContext();
		// Each pair is a screen and the parent that NavUtils resolves for it from the manifest.
		Class<?>[][] parents = {{LevelPicker.class, MainMenu.class}, {GridLayout.class, LevelPicker.class},
				{ItemDetails.class, GridLayout.class}, {ItemDone.class, GridLayout.class},
				{Settings.class, MainMenu.class}, {Statistics.class, MainMenu.class}, {WebViewer.class, MainMenu.class}};
		for (Class<?>[] pair : parents) {
			Intent up = NavUtils.getParentActivityIntent(app, pair[0]);
			assertEquals(pair[1].getName(), up.getComponent().getClassName());
		}
		ItemDetails details = tapCell(openGrid(1).get(), 0, ItemDetails.class).get();
		// The home item on the item screen finishes it rather than starting its parent.
		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());
	}

	@Test
	public void hintsPopupShowsTheHintsLayout() {
		// HintsPopup is started here with no intent and no item behind it.
		HintsPopup popup = Robolectric.buildActivity(HintsPopup.class).setup().get();
		assertEquals("Get hint", ((Button) popup.findViewById(R.id.buttonGetHint)).getText().toString());
		assertEquals(R.drawable.hint_icon, shadowOf(((ImageView) popup.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
	}
}
