/*
 * Checks the saved-photos gallery: with nothing saved it shows an empty-state text, with two PNGs
 * it shows two thumbnails, and tapping one starts a share chooser whose ACTION_SEND carries that
 * file's Uri as a PNG.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;

public class GalleryActivityTest extends AppTestBase {

	@Test
	public void savedPhotosShowAsThumbnailsAndATapSharesOne() throws Exception {
		GalleryActivity empty = fromMain("Your Cartoon Photos", GalleryActivity.class);
		assertNotNull(find(empty.getWindow().getDecorView(), "No cartoon photos saved yet."));

		photo("FaceCartoon/20260101120000.png", 500, 400, Color.RED);
		File second = photo("FaceCartoon/20260101120001.png", 300, 300, Color.BLUE);
		GalleryActivity gallery = fromMain("Your Cartoon Photos", GalleryActivity.class);
		GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid);
		// The thumbnail is 125 pixels wide, narrower than either saved photo, so the grid shows
		// scaled copies rather than the full bitmaps.
		assertEquals(125, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		// The started intent is the chooser, and the share intent itself sits inside it under
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(second), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
