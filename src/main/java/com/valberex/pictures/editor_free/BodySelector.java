/*
 * Places a cropped face inside one of six body frames and shows the result. Each onFrame handler
 * sets the face rectangle (x, y, w, h) and a frame drawable id, then starts a FaceCreator task.
 * The task scales the static cropped bitmap into that rectangle on a blank canvas the size of the
 * frame and draws the frame over it. The result goes to SimpleDisplayScreen.display, and that
 * screen is then opened. The ad view follows the activity lifecycle.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BodySelector extends Activity {
	/**
	 * Face position and size in frame pixels. Each handler sets all four before starting the task,
	 * and the background task reads them.
	 */
	private int x,y,w,h;
	public ProgressDialog pd;
	private static final String TAG = "KM";
	public static int frameSelected;
	/**
	 * Must hold the face before any handler runs. If it is null, the scaling throws, the catch
	 * logs it, and the display screen still opens.
	 */
	public static Bitmap cropped ;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heartshapes);
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	AdView adView = null;
	public void onFrame0(View v) {
		// 198,163
		x = 198;
		y = 163;
		w = 106;
		h = 170;
		frameSelected = R.drawable.beggar;
		new FaceCreator().execute();
	}
	public void onFrame1(View v) {
		// 183,89
		// 110,121
		x = 183;
		y = 89;
		w = 110;
		h = 121;
		frameSelected = R.drawable.biker;
		new FaceCreator().execute();
	}
	public void onFrame2(View v) {
		// 185,136
		// 75,96
		x = 185;
		y = 136;
		w = 75;
		h = 96;
		frameSelected = R.drawable.dance;
		new FaceCreator().execute();
	}
	public void onFrame3(View v) {

		// 189,147
		// 123,137
		x = 189;
		y = 147;
		w = 123;
		h = 137;
		frameSelected = R.drawable.king;
		new FaceCreator().execute();
	}
	public void onFrame4(View v) {
		// 72,136

		x = 72;
		y = 136;
		w = 109;
		h = 150;
		frameSelected = R.drawable.mermaid;
		new FaceCreator().execute();
	}
	public void onFrame5(View v) {
		// 195,108
		x = 195;
		y = 108;
		w = 108;
		h = 140;
		frameSelected = R.drawable.polit;
		new FaceCreator().execute();
	}
	class FaceCreator extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pd = null;
			if (pd == null) {

				pd = new ProgressDialog(BodySelector.this);
				pd.setTitle("Please Wait");
				pd.setMessage("Creating Cartoon Face. Please wait.");
				pd.show();
				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Passing false turns off filtering, so the scaling is unsmoothed.
				Bitmap crop = Bitmap.createScaledBitmap(cropped, w, h, false);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),frameSelected);
				// Frees the previous composite before the static reference is replaced.
				if(SimpleDisplayScreen.display != null && !SimpleDisplayScreen.display.isRecycled()){
					SimpleDisplayScreen.display.recycle();
				}
				
				// The blank canvas takes the frame's size and pixel config.
				SimpleDisplayScreen.display = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
						bmp.getConfig());
				Canvas c = new Canvas(SimpleDisplayScreen.display);
				// The face is drawn first and the frame on top, so the face shows only through the
				// frame's transparent parts. Swapping the order would hide the frame under the
				// face.
				c.drawBitmap(crop, x, y, new Paint());
				c.drawBitmap(bmp, 0, 0, new Paint());
				// Only the temporaries are recycled; display stays alive for the next screen.
				bmp.recycle();
				crop.recycle();
			}catch(Exception e){
				// Any failure is only logged. onPostExecute still runs.
				Log.v(TAG, "Error Saving.", e);
				}
			return null;
		}

		

		/**
		 * Runs on the UI thread: closes the progress dialog and then shows the composite.
		 */
		protected void onPostExecute(Void result) {
			if (BodySelector.this.pd != null) {
				BodySelector.this.pd.dismiss();
			}
			startActivity(new Intent(BodySelector.this,SimpleDisplayScreen.class));
		}

	}
	public void onPause() {
		if (adView != null) {
		      adView.pause();
		}
		super.onPause();
		}
		@Override
		public void onResume() {
		super.onResume();
		if (adView != null) {
		      adView.resume();
		   }
		}
		@Override
		public void onDestroy() {
		if (adView != null) {
		      adView.destroy();
		}
		super.onDestroy();
	}
}
