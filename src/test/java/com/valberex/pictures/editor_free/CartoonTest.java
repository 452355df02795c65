/*
 * Follows a camera photo through the cartoon flow: Done on FaceSelector crops the marked oval into
 * BodySelector.cropped, and a frame button on BodySelector composes SimpleDisplayScreen.display.
 * Save then writes that composed bitmap as a PNG. Each step starts the next screen from the intent
 * the previous one recorded. The tests check the static bitmaps those screens leave behind.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CartoonTest extends AppTestBase {

	/** Camera photo, Done, and the BodySelector that the face goes to. */
	static BodySelector cutFace() throws Exception {
		FaceSelector selector = cameraPhoto();
		click(selector, "Done");
		// Done has to both close FaceSelector and start BodySelector.
		assertTrue(selector.isFinishing());
		Intent next = shadowOf(selector).getNextStartedActivity();
		assertEquals(BodySelector.class.getName(), next.getComponent().getClassName());
		return start(BodySelector.class, next);
	}

	/** The polit frame's button, the last of the six, and the screen that shows the result. */
	static SimpleDisplayScreen politCartoon() throws Exception {
		BodySelector body = cutFace();
		// The content view's first child holds the rows of frames; the polit button is child 1 of
		// row 3.
		ViewGroup frames = (ViewGroup) ((ViewGroup) body.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) frames.getChildAt(3)).getChildAt(1).performClick();
		idle();
		return start(SimpleDisplayScreen.class, shadowOf(body).getNextStartedActivity());
	}

	@Test
	public void doneCutsTheOvalOutAsASketch() throws Exception {
		cutFace();
		Bitmap face = BodySelector.cropped;
		// The camera photo's centred marker is 64 px square, and the crop keeps that size.
		assertEquals(64, face.getWidth());
		assertEquals(64, face.getHeight());
		// A flat photo has no edges: white inside the oval, cleared outside it.
		assertEquals(Color.WHITE, face.getPixel(32, 32));
		// A corner pixel of the square lies outside the oval.
		assertEquals(0, Color.alpha(face.getPixel(1, 1)));
	}

	@Test
	public void frameShowsTheFaceInItsBox() throws Exception {
		politCartoon();
		Bitmap polit = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.polit);
		Bitmap cartoon = SimpleDisplayScreen.display;
		assertEquals(polit.getWidth(), cartoon.getWidth());
		assertEquals(polit.getHeight(), cartoon.getHeight());
		// Face box (195, 108) 108x140: the face's white centre; the body below it keeps its colour.
		assertEquals(Color.WHITE, cartoon.getPixel(195 + 54, 108 + 70));
		// Column 249 again, well below the box's bottom edge at 108 + 140 = 248, so the frame's
		// own pixel shows through.
		assertEquals(Color.rgb(30, 50, 120), cartoon.getPixel(249, 400));
		// A corner of the frame is transparent in the result.
		assertEquals(0, Color.alpha(cartoon.getPixel(5, 5)));
	}

	@Test
	public void saveWritesThePng() throws Exception {
		SimpleDisplayScreen screen = politCartoon();
		click(screen, "Save");
		// The same folder GalleryActivity lists.
		File[] saved = new File(Environment.getExternalStorageDirectory() + screen.getString(R.string.image_path)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The same width as the display bitmap shows it was saved without scaling.
		assertEquals(SimpleDisplayScreen.display.getWidth(), png.getWidth());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Cartoon Photo is saved."));
	}

	@Test
	public void saveThatCannotWriteDoesNotSaySaved() throws Exception {
		SimpleDisplayScreen screen = politCartoon();
		// A plain file where the pictures' folder goes: the folder can't be made.
		new File(Environment.getExternalStorageDirectory() + screen.getString(R.string.image_path)).createNewFile();
		click(screen, "Save");
		// Only the absence of the saved message is checked; the failure text itself is left free.
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Your Cartoon Photo is saved."));
	}
}
