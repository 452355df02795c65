/*
 * Checks FaceSelector's photo sources and its oval marker. A camera or gallery photo must reach
 * the FaceView at its own size, and a cancelled pick must close the screen. Touches on the
 * FaceView must move and resize the marker. marker reads FaceView's private drawRect by
 * reflection, so renaming that field or changing its type breaks these tests.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FaceSelectorTest extends AppTestBase {

	static RectF marker(FaceSelector selector) throws Exception {
		java.lang.reflect.Field drawRect = FaceView.class.getDeclaredField("drawRect");
		drawRect.setAccessible(true);
		return (RectF) drawRect.get(faceView(selector));
	}

	@Test
	public void cameraPhotoShowsWithACentredMarkerWhenNoFaceIsFound() throws Exception {
		FaceSelector selector = fromMain("Camera", FaceSelector.class);
		Intent capture = shadowOf(selector).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write temp_img.jpg, the file the test creates before answering.
		assertTrue(output.getPath().endsWith("/temp_img.jpg"));

		photo("temp_img.jpg", 320, 470, Color.GRAY);
		shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		assertEquals(320, faceView(selector).getBitmap().getWidth());
		assertEquals("Unable to detect face!. Please Adjust marker to Show face.", ShadowToast.getTextOfLatestToast());
		// With no face found, the 320x470 photo gets a 64 px square marker centred at (160, 235).
		assertEquals(new RectF(128, 203, 192, 267), marker(selector));
	}

	@Test
	public void galleryUriIsResolvedToItsFile() throws Exception {
		String path = photo("picked.png", 160, 100, Color.BLUE).getAbsolutePath();
		FaceSelector selector = fromMain("Gallery", FaceSelector.class);
		Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
		// The gallery request is wrapped in a chooser, and the pick intent is its EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media" + path)));
		idle();
		assertEquals(160, faceView(selector).getBitmap().getWidth());
		assertEquals(100, faceView(selector).getBitmap().getHeight());
	}

	@Test
	public void cancelledPickClosesTheScreen() {
		FaceSelector selector = fromMain("Gallery", FaceSelector.class);
		Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
		shadowOf(selector).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertTrue(selector.isFinishing());
		// The screen finishes with RESULT_CANCELED, passing the cancel on to whatever started it.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
	}

	@Test
	public void markerMovesFromInsideAndGrowsOrShrinksFromItsEdges() throws Exception {
		FaceSelector selector = cameraPhoto();
		FaceView view = faceView(selector);
		// A press at the oval's centre drags it: 10 right and 20 down moves the whole square by
		// the same, from 128,203 to 138,223.
		touch(view, MotionEvent.ACTION_DOWN, 160, 235);
		touch(view, MotionEvent.ACTION_MOVE, 170, 255);
		touch(view, MotionEvent.ACTION_UP, 170, 255);
		assertEquals(new RectF(138, 223, 202, 287), marker(selector));

		// The right edge dragged out 10 px widens the oval by 20 px, on both sides.
		touch(view, MotionEvent.ACTION_DOWN, 202, 255);
		touch(view, MotionEvent.ACTION_MOVE, 212, 255);
		// Left goes from 138 to 128 and right from 202 to 212, so the width grows from 64 to 84.
		assertEquals(new RectF(128, 223, 212, 287), marker(selector));
		// Dragged far in, it stops at 25 px.
		touch(view, MotionEvent.ACTION_MOVE, 0, 255);
		touch(view, MotionEvent.ACTION_UP, 0, 255);
		assertEquals(25, marker(selector).width(), 0.01);
		assertEquals(64, marker(selector).height(), 0.01);
	}

	@Test
	public void aWidePhotoAfterATallOneHasNoSideGap() throws Exception {
		FaceView view = faceView(cameraPhoto());
		// A tall 100x400 bitmap fits the 320x470 canvas by height: a scale of 470/400 gives a
		// width of 117.5, leaving (320 - 117.5) / 2 = 101.25 on each side.
		view.setBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		assertEquals(101.25f, view.gapRect.left, 0.01);
		view.setBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
		// A wide 400x100 bitmap fits by width at 0.8, making it 80 px tall with (470 - 80) / 2 =
		// 195 above. Left and right of 0 show the tall bitmap's side gap was not kept.
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		assertEquals(new RectF(0, 195, 0, 195), view.gapRect);
	}

	@Test
	public void helpTellsHowToUseTheMarker() throws Exception {
		FaceSelector selector = cameraPhoto();
		click(selector, "Help");
		Intent help = shadowOf(selector).getNextStartedActivity();
		Help screen = start(Help.class, help);
		// Found by its resource string, so the layout must show that text unchanged in a TextView.
		String text = ((TextView) find(screen.getWindow().getDecorView(), screen.getString(R.string.help_text))).getText().toString();
		assertTrue(text.contains("oval") && text.contains("Done"));
	}
}
