/*
 * Checks the friend list against the Facebook stub: two picture files become two friends, picking
 * one saves its picture as fbsource.png and opens FaceSelector on it, and an emptied folder gives
 * an empty list and a toast.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;

import com.km.facebookutil.FriendList;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FriendListTest extends AppTestBase {

	@Test
	public void friendsPictureBecomesThePhoto() throws Exception {
		File friends = new File(Environment.getExternalStorageDirectory(), "friends");
		// The Facebook stub reads friends from this folder, so each file below is one friend,
		// named by the part after the '_'.
		System.setProperty("facebook.graph.dir", friends.getPath());
		photo(friends + "/1001_Ann Lee.png", 40, 30, Color.RED);
		photo(friends + "/1002_Bob Ray.png", 60, 50, Color.GREEN);

		FriendList list = fromMain("Facebook", FriendList.class);
		ListView view = list.getListView();
		assertEquals(2, view.getAdapter().getCount());
		// Index 1 is Bob because the stub sorts the files by name, putting 1001 before 1002.
		assertEquals("Bob Ray", view.getAdapter().getItem(1));
		view.performItemClick(null, 1, 1);
		idle();
		// Width 60 shows that Bob's picture was saved, not Ann's 40-pixel one.
		assertEquals(60, BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/fbsource.png").getWidth());
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("facebook", next.getStringExtra("facebook"));
		FaceSelector selector = start(FaceSelector.class, next);
		assertEquals(Color.GREEN, faceView(selector).getBitmap().getPixel(30, 25));

		new File(friends, "1001_Ann Lee.png").delete();
		new File(friends, "1002_Bob Ray.png").delete();
		list = fromMain("Facebook", FriendList.class);
		assertEquals(0, list.getListView().getAdapter().getCount());
		assertEquals("No friends found.", ShadowToast.getTextOfLatestToast());
	}
}
