/*
 * Checks that the launcher intent opens MainMenu, and that MainMenu fills the shared level and
 * item catalogs, greets with a toast, shows its four buttons and banner, and makes Play ask for
 * LevelPicker. The menu was already started by QuizTestCase's setup.
 */
package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends QuizTestCase {

	@Test
	public void startBuildsCatalogsShowsMenuAndPlayOpensLevelPicker() {
		MainMenu menu = mMenu.get();
		assertEquals(MainMenu.class.getName(), launchIntent().getComponent().getClassName());
		// The counts come from the bundled quiz data: three levels holding fifteen items, with
		// five items in the level returned for index 2.
		assertEquals(3, MainMenu.getLevelsCatalog().size());
		assertEquals(15, MainMenu.getItemsCatalog().size());
		assertEquals(5, MainMenu.getLevelByIndex(2).getItemsAmount());
		assertEquals("Welcome to Games Quiz!", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.buttonPlay, R.id.buttonOptions, R.id.buttonStats, R.id.buttonRate})
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

		click(menu, R.id.buttonPlay);
		assertEquals(LevelPicker.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// a second menu, started while the catalogs are already parsed, closes cleanly
		Robolectric.buildActivity(MainMenu.class, launchIntent()).setup().pause().stop().destroy();
	}
}
