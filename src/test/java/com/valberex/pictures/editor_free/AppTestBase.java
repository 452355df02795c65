/*
 * Shared Robolectric harness for the screen tests. It runs AsyncTasks inline, registers a
 * media-store provider, and offers helpers to start activities, click views by their text, write
 * solid-colour photos to external storage and send touches. Every helper that can post work ends
 * with idle, so the main looper's queue is empty before a test asserts. Tests chain these helpers:
 * fromMain follows a MainActivity button to the screen it opens, and cameraPhoto goes on to hand
 * FaceSelector a photo as the camera would.
 */
package com.valberex.pictures.editor_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app from MainActivity and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The phone's media store: a content Uri resolves through its DATA column to the file at the
	 * Uri's path, and a file handed to the camera is scanned as itself.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUpHost() {
		// Each AsyncTask's background work runs on the calling thread, so its result is already
		// posted when idle runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registered under MediaStore's authority, so the app's queries on media content Uris
		// reach Media above.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume, so the screen is laid out
		// before idle drains its posts.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view that shows text, as the user taps it, and lets the tasks finish. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
		idle();
	}

	static View find(View view, String text) {
		// Matches exact text depth first, so the first view in tree order showing that text wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The loop's condition also checks for ViewGroup, so a leaf view ends the search at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** MainActivity's button, then the screen that it starts. */
	static <T extends Activity> T fromMain(String button, Class<T> type) {
		MainActivity main = start(MainActivity.class, null);
		click(main, button);
		// getNextStartedActivity removes the intent it returns, so a later call in the same test
		// yields the one after it.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The recorded intent is replayed into a new activity, since the next screen isn't started
		// by itself here.
		return start(type, next);
	}

	static File photo(String name, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// A name without a leading slash is taken relative to external storage.
		File file = new File(name.startsWith("/") ? name : Environment.getExternalStorageDirectory() + "/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The extension picks the format, JPEG for .jpg and PNG for anything else, both at quality
		// 100.
		bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Camera, a screen-sized photo taken, and FaceSelector showing it with its marker. */
	static FaceSelector cameraPhoto() throws Exception {
		FaceSelector selector = fromMain("Camera", FaceSelector.class);
		Intent capture = shadowOf(selector).getNextStartedActivityForResult().intent;
		// Written where the capture intent's output points, before the result is delivered, so
		// FaceSelector finds a 320x470 photo on return.
		photo("temp_img.jpg", 320, 470, Color.rgb(200, 150, 120));
		// A null data intent matches a camera that wrote to the output Uri and returned nothing
		// else.
		shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		return selector;
	}

	static FaceView faceView(Activity selector) {
		return (FaceView) selector.findViewById(R.id.sticker);
	}

	static void touch(View view, int action, float... xy) {
		// xy holds x,y pairs, one per finger; pointer ids are 0, 1 and so on in that order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
