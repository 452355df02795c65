/*
 * Checks the main screen: its ten buttons are shown and starting it sets Dexati.endAd, a More Apps
 * button opens its store page in a new task, and Back opens EndWall and finishes only while endAd
 * is set.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void mainScreenShowsItsButtonsAndStartsTheAdClient() {
		// Cleared first so that the assertion below proves starting MainActivity set it, which in
		// the stub only initialize does.
		Dexati.endAd = false;
		MainActivity main = start(MainActivity.class, null);
		for (String text : new String[] { "Camera", "Gallery", "Facebook", "Your Cartoon Photos",
				"Photo Effects", "Background Change", "Photo Mixer", "Word Chain Game",
				"Intruder Catcher", "Multi Screen" }) {
			assertTrue(text, find(main.getWindow().getDecorView(), text).isShown());
		}
		assertTrue(Dexati.endAd);
	}

	@Test
	public void moreAppsOpensTheStoreInItsOwnTask() {
		MainActivity main = start(MainActivity.class, null);
		click(main, "Intruder Catcher");
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.mah.intrudercatcher", market.getDataString());
		// Compares the whole flag set, so any flag besides NEW_TASK fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags());
	}

	@Test
	public void backOpensTheEndWallOnlyWhenItsAdIsReady() {
		MainActivity main = start(MainActivity.class, null);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(EndWall.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// endAd is cleared after start, since starting sets it back to true.
		main = start(MainActivity.class, null);
		Dexati.endAd = false;
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No activity is started: with no end ad ready, Back does not open EndWall.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
