package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private ActivityController<MainMenu> mController;

	@After
	public void tearDown() {
		// a new process starts with empty statics: destroying the menu clears them
		mController.pause().stop().destroy();
	}

	@Test
	public void startBuildsCatalogsShowsMenuAndPlayOpensLevelPicker() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fs.gamesquiz");
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		mController = Robolectric.buildActivity(MainMenu.class, launch).setup();
		MainMenu menu = mController.get();

		assertEquals(3, MainMenu.getLevelsCatalog().size());
		assertEquals(15, MainMenu.getItemsCatalog().size());
		assertEquals(5, MainMenu.getLevelByIndex(2).getItemsAmount());
		assertEquals("Welcome to Games Quiz!", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.buttonPlay, R.id.buttonOptions, R.id.buttonStats, R.id.buttonRate})
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		assertNotNull(menu.findViewById(R.id.adView));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

		menu.findViewById(R.id.buttonPlay).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(LevelPicker.class.getName(), next.getComponent().getClassName());
	}
}
