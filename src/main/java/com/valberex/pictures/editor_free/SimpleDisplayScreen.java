/*
 * Displays the static bitmap above a banner ad and saves it as a PNG on external storage when the
 * save button is pressed. onSave starts SaveTask, which shows a progress dialog, writes the file
 * off the main thread through saveFile, then dismisses the dialog and shows a toast with the
 * outcome. The ad view follows the activity's pause, resume and destroy calls.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDisplayScreen extends Activity {

	private static final String TAG = "KM";

	/**
	 * Read by onCreate and by the save task; it must be assigned before this activity starts, or
	 * the view shows nothing.
	 */
	static Bitmap display;
	public ProgressDialog pd;
	String imagePath;
	private ImageView imageView;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.displaycartoon);

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the adRequest into the adView
		adView.loadAd(adRequest);

		imageView = (ImageView) findViewById(R.id.imageview_showimage);
		imageView.setImageBitmap(display);
		imageView.invalidate();
	}

	public void onSave(View v) {
		new SaveTask().execute();
	}

	private File saveFile(Bitmap display) throws IOException {

		// The path joins the external storage root, the image_path string and a timestamp name;
		// mkdirs creates any missing folders.
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ this.getString(R.string.image_path) + getCurrentImageName();

		File file = new File(filePath);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);

		if (!display.isRecycled()) {
			display.compress(Bitmap.CompressFormat.PNG, 90, out);
		} else {
			// A recycled bitmap yields null, which onPostExecute reports as a failed save.
			file = null;
		}
		out.close();
		return file;
	}

	public static String getCurrentImageName() {
		// Gives fourteen digits from year to second plus .png, so two saves in the same second
		// share a name and the later write replaces the file.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();

		return dateFormat.format(date) + ".png";
	}

	@Override
	public void onPause() {

		if (adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	class SaveTask extends AsyncTask<Void, Void, File> {
		@Override
		protected void onPreExecute() {
			// Shared with onPostExecute: if a second save starts while one runs, it reuses the
			// open dialog, and the first task to finish dismisses it, so the second shows no
			// toast.
			if (pd == null) {
				pd = new ProgressDialog(SimpleDisplayScreen.this);
				pd.setTitle("Please Wait");
				pd.setMessage("Save process in progress....");
				pd.show();
			}
		}

		@Override
		protected File doInBackground(Void... params) {
			try {
				// Runs off the main thread. A failure is logged and gives null.
				return saveFile(display);
			} catch (IOException e) {
				Log.v(TAG, "Error Saving File", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(File result) {

			if (pd != null) {
				pd.dismiss();
				pd = null;
				Toast.makeText(
						SimpleDisplayScreen.this,
						result != null ? "Your Cartoon Photo is saved. You can view from Main Screen using \"Your Cartoon Photos\" anytime and share them."
								: "Unable to save your Cartoon Photo.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
