/*
 * Drives the menu's Options, Stats and Rate buttons through the QuizTestCase helpers and checks
 * what each screen reads from or writes to the shared state held by MainMenu and Utils. Settings
 * keeps vibration across a restart and wipes progress after a confirmed reset. Statistics works
 * its figures out again on each resume. Rate sets the rated flag by the time the store page is up.
 * Some tests first play an item so that there is progress to observe.
 */
package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MenuJobsTest extends QuizTestCase {

	@Test
	public void vibrationSettingIsSavedOnLeavingAndAppliedAtNextStart() {
		ActivityController<Settings> settings = openFromMenu(R.id.buttonOptions, Settings.class);
		ToggleButton vibration = (ToggleButton) settings.get().findViewById(R.id.toggleButtonVibration);
		assertTrue(vibration.isChecked());
		vibration.performClick();
		// Pausing and stopping Settings is when the toggle must be stored, because restartMenu
		// forces vibration back to true, so false after the restart can only come from saved data.
		settings.pause().stop();

		restartMenu();
		assertFalse(Utils.getVibration());
		Settings again = openFromMenu(R.id.buttonOptions, Settings.class).get();
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtonVibration)).isChecked());
	}

	@Test
	public void resetAfterConfirmationClearsProgressAndCatalogsReloadOnResume() {
		// Solving the first cell of level 1 gives real progress, and pausing the item screen is
		// what writes the save file checked below.
		ActivityController<ItemDetails> played = tapCell(openGrid(1).get(), 0, ItemDetails.class);
		ItemDetails details = played.get();
		answer(details, "Tetris");
		played.pause();
		assertTrue(details.getFileStreamPath(Utils.SAVED_DATA_FILE).exists());
		// These flags are set directly so that the reset can be seen clearing them as well.
		Utils.saveUserRatedApp(details, "userRatedApp", true);
		Utils.saveUserAlreadySawDidYouKnowPopup(details, "userSeenDidYouKnowPopup", true);

		Settings settings = openFromMenu(R.id.buttonOptions, Settings.class).get();
		click(settings, R.id.buttonReset);
		AlertDialog confirm = latestAlert();
		assertEquals("Attention", shadowOf(confirm).getTitle().toString());
		press(confirm, AlertDialog.BUTTON_POSITIVE);

		// Straight after the reset the item catalog is empty; it only refills when the menu
		// resumes.
		assertEquals(0, MainMenu.getItemsCatalog().size());
		assertEquals(0, MainMenu.getProfile().getTotalPointsEarned());
		assertEquals(0, MainMenu.getProfile().getPointsEarnedByLevel(1));
		assertFalse(Utils.userAlreadyRated());
		assertFalse(Utils.userAlreadySawDidYouKnowPopup());
		assertFalse(settings.getFileStreamPath(Utils.SAVED_DATA_FILE).exists());

		// Pausing and resuming the menu reloads the catalogs, and because the save file is gone,
		// all 15 items come back undone.
		mMenu.pause().resume();
		assertEquals(15, MainMenu.getItemsCatalog().size());
		assertFalse(MainMenu.getItemById(1).getItemDone());
	}

	@Test
	public void aboutShowsItsTextWithCopyright() {
		Settings settings = openFromMenu(R.id.buttonOptions, Settings.class).get();
		click(settings, R.id.buttonAbout);
		String message = shadowOf(latestAlert()).getMessage().toString();
		assertTrue(message.startsWith(settings.getString(R.string.aboutPopupBody)));
		assertTrue(message.endsWith("\n\n" + settings.getString(R.string.copyright_about)));
	}

	@Test
	public void statisticsTableIsWorkedOutAgainOnResumeAndShared() {
		ActivityController<Statistics> stats = openFromMenu(R.id.buttonStats, Statistics.class);
		// A fresh profile shows no items done, 0 of the 75 points and a pool of 4 hints.
		assertEquals("0/15", text(stats.get(), R.id.textViewCompletedAmount));
		assertEquals("0/75", text(stats.get(), R.id.textViewPointsAmount));
		assertEquals("4", text(stats.get(), R.id.textViewHintsLeftAmount));

		// The pool is set to 2 so that its figure changes. One wrong answer and then one right
		// answer on cell 1 give 2 attempts and 1 done item, so 1/15 rounds to 7% and 1/75 rounds
		// to 1%. Because the item took two attempts, it is not perfect (0/1).
		MainMenu.getProfile().setTotalHintsLeft(2);
		ItemDetails details = tapCell(openGrid(1).get(), 1, ItemDetails.class).get();
		answer(details, "Pong");
		answer(details, "Pac-Man");
		// Pausing and resuming is what recomputes the table; without it the old figures would
		// stay.
		stats.pause().resume();
		assertEquals("1/15", text(stats.get(), R.id.textViewCompletedAmount));
		assertEquals("7%", text(stats.get(), R.id.textViewCompletedPercent));
		assertEquals("1/75", text(stats.get(), R.id.textViewPointsAmount));
		assertEquals("0/3", text(stats.get(), R.id.textViewLevelsCompletedAmount));
		assertEquals("0/60", text(stats.get(), R.id.textViewHintsAmount));
		assertEquals("0/1", text(stats.get(), R.id.textViewPerfectsAmount));
		assertEquals("2", text(stats.get(), R.id.textViewAttemptsAmount));
		assertEquals("2", text(stats.get(), R.id.textViewHintsLeftAmount));

		// The shared text repeats the same figures that the table shows.
		click(stats.get(), R.id.buttonWhatsapp);
		Intent chooser = shadowOf(stats.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains("Items completed: 1/15 (7%)\nPoints 1/75 (1%)"));
		assertTrue(shared.contains("Attempts: 2\nHints left: 2"));
	}

	@Test
	public void rateRecordsTheRatingAndOpensTheStorePage() {
		WebViewer store = openFromMenu(R.id.buttonRate, WebViewer.class).get();
		// The rated flag is already true once the store screen is set up.
		assertTrue(Utils.userAlreadyRated());
		WebView page = (WebView) store.findViewById(R.id.webView1);
		assertEquals(Utils.STORE_URL, shadowOf(page).getLastLoadedUrl());
	}
}
