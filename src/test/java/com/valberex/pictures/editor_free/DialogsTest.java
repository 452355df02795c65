/*
 * Drives FaceSelector's two dialog fragments on a camera photo and checks what each choice does.
 * shown attaches a dialog under the tag dialog and returns one of its buttons, so a test can click
 * an option. It then checks that the fragment is gone from the manager and what the host did in
 * response.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends AppTestBase {

	static View shown(FaceSelector selector, android.support.v4.app.DialogFragment dialog, int button) {
		dialog.show(selector.getSupportFragmentManager(), "dialog");
		idle();
		// getView is null until the fragment's view exists, which is why idle runs first.
		return dialog.getView().findViewById(button);
	}

	@Test
	public void confirmDialogLooksForTheNextFaceOrAnotherPhoto() throws Exception {
		FaceSelector selector = cameraPhoto();
		FragmentManager fragments = selector.getSupportFragmentManager();
		FaceView view = faceView(selector);
		touch(view, MotionEvent.ACTION_DOWN, 160, 235);
		// The marker is moved 10 right and 20 down first, so re-centring by option 1 can be seen.
		touch(view, MotionEvent.ACTION_MOVE, 170, 255);
		touch(view, MotionEvent.ACTION_UP, 170, 255);

		// Option 1 detects again on the same photo; with no face found the marker is centred again.
		shown(selector, ConfirmDialogFragment.newInstance(), R.id.radioButton1).performClick();
		idle();
		assertNull(fragments.findFragmentByTag("dialog"));
		// Back at the centred 64 px square the photo started with, not the moved one.
		assertEquals(new RectF(128, 203, 192, 267), FaceSelectorTest.marker(selector));

		shown(selector, ConfirmDialogFragment.newInstance(), R.id.radioButton2).performClick();
		idle();
		AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose Image Source", shadowOf(sources).getTitle());
		assertArrayEquals(new CharSequence[] { "Camera", "Gallery" }, shadowOf(sources).getItems());
		// Item 0 is Camera, which asks for a new capture with request code 400.
		shadowOf(sources).clickOnItem(0);
		ShadowActivity.IntentForResult capture = shadowOf(selector).getNextStartedActivityForResult();
		assertEquals(400, capture.requestCode);
		photo("temp_img.jpg", 320, 470, Color.BLUE);
		shadowOf(selector).receiveResult(capture.intent, Activity.RESULT_OK, null);
		idle();
		// The blue replacement has red near 0, within 8 for JPEG, where the first photo had 200,
		// so the view now shows the new photo.
		assertEquals(0, Color.red(view.getBitmap().getPixel(160, 235)), 8);
	}

	@Test
	public void thumbnailDialogShowsBothPicturesAndReportsTheChoice() throws Exception {
		FaceSelector selector = cameraPhoto();
		// The file cameraPhoto wrote, used as the first thumbnail.
		String first = Environment.getExternalStorageDirectory() + "/temp_img.jpg";
		String second = photo("second.png", 640, 480, Color.BLUE).getPath();

		View thumb2 = shown(selector, PhotoThumbDialogFragment.newInstance(first, second), R.id.imageButtonthumb2);
		// The 640 px second picture is shown 160 px wide in its button.
		assertEquals(160, ((BitmapDrawable) ((android.widget.ImageButton) thumb2).getDrawable()).getBitmap().getWidth());
		thumb2.performClick();
		idle();
		assertNull(selector.getSupportFragmentManager().findFragmentByTag("dialog"));

		// The host answers 1 with addFace, which needs two collected faces; no start collects them.
		View thumb1 = shown(selector, PhotoThumbDialogFragment.newInstance(first, second), R.id.imageButtonthumb1);
		assertThrows(IndexOutOfBoundsException.class, thumb1::performClick);

		PhotoThumbDialogFragment dialog = PhotoThumbDialogFragment.newInstance(first, second);
		shown(selector, dialog, R.id.imageButtonthumb1);
		// Cancelling instead of choosing is expected to bring up the host's exit prompt.
		dialog.getDialog().cancel();
		idle();
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
	}
}
