package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app at MainMenu, as its launcher does, and walks to the other screens through the
 * intents that each screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestCase {

	protected ActivityController<MainMenu> mMenu;

	@Before
	public void startMenu() {
		// setup runs create, start and resume, so the catalogs are parsed before each test.
		mMenu = Robolectric.buildActivity(MainMenu.class, launchIntent()).setup();
	}

	/** The intent that a launcher starts the app with, as the manifest declares it. */
	protected static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fs.gamesquiz");
	}

	@After
	public void destroyMenu() {
		// a new process starts with empty statics: destroying the menu clears them
		if (!mMenu.get().isDestroyed())
			mMenu.pause().stop().destroy();
	}

	/** Ends the app and starts it again, as a new process would: statics back at their defaults. */
	protected void restartMenu() {
		mMenu.pause().stop().destroy();
		// Vibration is put back on first, so a later value can only come from what was saved.
		Utils.setVibration(true);
		startMenu();
	}

	/** Starts the screen that the given one has just asked for, checking which screen it is. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// Each call takes the intent off the queue, so a second follow needs a second start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the recorded intent, so it gets the same extras that the app
		// sent.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// A click may post work to the main looper; it is run here before anything is checked.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static AlertDialog latestAlert() {
		// Only the newest alert is returned; earlier ones stay open but are not reached.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Button handlers may open the next popup by posting it, so the looper is run here.
		idle();
	}

	/** Presses a menu button and starts the screen it asks for. */
	protected <T extends Activity> ActivityController<T> openFromMenu(int button, Class<T> screen) {
		click(mMenu.get(), button);
		return follow(mMenu.get(), screen);
	}

	protected ActivityController<LevelPicker> openPicker() {
		return openFromMenu(R.id.buttonPlay, LevelPicker.class);
	}

	/** Opens the grid of a level through its row's Play button in the level picker. */
	protected ActivityController<GridLayout> openGrid(int level) {
		LevelPicker picker = openPicker().get();
		LinearLayout rows = (LinearLayout) picker.findViewById(R.id.linearLayout1);
		// Rows are in level order, so level 1 is row 0.
		rows.getChildAt(level - 1).findViewById(R.id.buttonPlay).performClick();
		return follow(picker, GridLayout.class);
	}

	/** Taps a cell of the grid and starts the screen that the tap asks for. */
	protected static <T extends Activity> ActivityController<T> tapCell(GridLayout grid, int position, Class<T> screen) {
		((GridView) grid.findViewById(R.id.gridView1)).performItemClick(null, position, 0);
		return follow(grid, screen);
	}

	protected static void answer(ItemDetails details, String text) {
		((EditText) details.findViewById(R.id.userSolution)).setText(text);
		// Answers go through the Check button, as a player's would.
		click(details, R.id.buttonCheck);
	}
}
