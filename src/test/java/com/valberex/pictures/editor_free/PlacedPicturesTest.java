/*
 * Checks moving a sticker on FaceView: a 40-pixel red Image placed at (100,100)-(140,140) is
 * dragged with one finger, then scaled and turned with two, and addStickers draws it into the
 * photo where it ended up.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;

public class PlacedPicturesTest extends AppTestBase {

	@Test
	public void oneFingerDragsTwoFingersScaleAndRotateAndStickersAreDrawnInPlace() throws Exception {
		FaceSelector selector = cameraPhoto();
		FaceView view = faceView(selector);
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Image image = new Image(red, selector.getResources());
		view.init(image);
		view.loadImages(selector, new Rect(100, 100, 140, 140));
		view.setNoCropping(true);

		touch(view, MotionEvent.ACTION_DOWN, 120, 120);
		touch(view, MotionEvent.ACTION_MOVE, 150, 130);
		touch(view, MotionEvent.ACTION_UP, 150, 130);
		// The drag from (120,120) to (150,130) moves the centre, first (120,120), by (30,10) to
		// (150,130).
		assertEquals(150, image.getCenterX(), 0.01);
		assertEquals(130, image.getCenterY(), 0.01);

		// Fingers 20 px apart, level, become 40 px apart, upright: twice the size, a quarter turn.
		touch(view, MotionEvent.ACTION_DOWN, 140, 130);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 130, 160, 130);
		// Both finger pairs have the midpoint (150,130), (140+160)/2 and (110+150)/2, so the
		// centre does not move.
		touch(view, MotionEvent.ACTION_MOVE, 150, 110, 150, 150);
		touch(view, MotionEvent.ACTION_UP, 150, 110);
		assertEquals(2, image.getScaleX(), 0.01);
		assertEquals(Math.PI / 2, image.getAngle(), 0.01);
		assertEquals(150, image.getCenterX(), 0.01);

		Bitmap stickers = selector.addStickers();
		assertEquals(Color.RED, stickers.getPixel(150, 130));
		// Doubled to 80 pixels and turned a quarter, the square spans 110 to 190 across and 90 to
		// 170 down around (150,130), so (185,165) is inside and (200,130) is past its edge.
		assertEquals(Color.RED, stickers.getPixel(185, 165));
		assertNotEquals(Color.RED, stickers.getPixel(200, 130));
	}
}
