/*
 * Serves as the start screen, whose buttons open the gallery, the camera or gallery face
 * selection, a Facebook login, or store listings. The Facebook path runs in three steps in order:
 * onFacebook records the screen size and starts authorization on the shared FriendList session,
 * onActivityResult passes the returning result to authorizeCallback, and LoginDialogListener then
 * opens the friend list on success. The back key is redirected to the ad client's end screen when
 * its endAd flag is set.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.km.facebookutil.FriendList;

public class MainActivity extends Activity {

	private static final String TAG = "KM";
	/**
	 * Package-visible so other classes can read the screen size; both stay 0 until onFacebook
	 * runs.
	 */
	static int width = 0, height = 0;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepicker);

		Dexati.initialize(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// With the flag set, back opens the end screen and finishes this activity, consuming the
		// key; any other key, or back without the flag, falls to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && Dexati.endAd == true) {
			Intent rateIntent = new Intent(this, EndWall.class);
			startActivity(rateIntent);
			finish();
			handled = true;
		}

		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	public void onViewCreations(View v) {
		Intent i = new Intent(this, GalleryActivity.class);
		startActivity(i);
	}
	public void onFacebook(View v)
	{
		 Display display = this.getWindowManager().getDefaultDisplay(); 
	     width = display.getWidth();  // display width.
	     height = display.getHeight();  // display height.
	   
		Log.v(TAG, "Select Facebook");
		// Authorization returns later through onActivityResult; the listener fires only after
		// authorizeCallback is called there.
		FriendList.mFacebook.authorize(this, FriendList.PERMISSIONS,new LoginDialogListener());

	}
	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * Only success moves on to the friend list; errors and cancellation are logged and leave
		 * the user on this screen.
		 */
		public void onComplete(Bundle values) {
			Log.d(TAG, "LoginDialogListener.onComplete() :" + values);
			Intent friends = new Intent(MainActivity.this, FriendList.class);
			startActivity(friends);
		}

		public void onFacebookError(FacebookError error) {
			Log.d(TAG, "LoginDialogListener.onFacebookError():"+error);
		}

		public void onError(DialogError error) {
			Log.d(TAG, "LoginDialogListener.onError():"+error);
		}

		public void onCancel() {
			Log.d(TAG, "LoginDialogListener.onCancel()");
		}
	}

	public void onCamera(View v)
	{
		Intent i = new Intent();
		i.setClass(this, FaceSelector.class);
		// The camera and gallery entry points differ only in which extra key is set.
		i.putExtra("camera", "camera");
		startActivity(i);
	}
	public void onGallery(View v)
	{
		Intent i = new Intent();
		i.setClass(this, FaceSelector.class);
		i.putExtra("gallery", "gallery");
		startActivity(i);
	}
	


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "Result Code = " + resultCode + " ,requestCode="
				+ requestCode);
		// Facebook authorization request code
		if (requestCode == 32665) {
			Log.v(TAG, "No Val :" + FriendList.mFacebook);
			// When no shared session exists, the result is dropped.
			if(FriendList.mFacebook!=null)
			FriendList.mFacebook.authorizeCallback(requestCode, resultCode,data);
		}

	}
	public void onAd1(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.draw.photoeffects"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);

	}
	public void onAd2(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.backgroundchange"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);

	}
	public void onAd3(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.photo.mixer"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);

	}
	public void onAd4(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dexati.wordchaingame"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);

	}
	public void onAd5(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.intrudercatcher"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);

	}
	public void onAd6(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.multiscreen"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);
	}
	
}
