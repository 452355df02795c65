/*
 * Fetches the signed-in user's friends through the Facebook client on a background task and shows
 * their names in a list. A tap starts a second task that downloads the friend's picture.
 * FaceSelector is opened only after that picture is written to a file. FriendsTask fills ids and
 * names in the same loop, so a row's position is also an index into ids. Both tasks share the pd
 * field: each shows its own progress dialog in onPreExecute and dismisses it in onPostExecute.
 */
package com.km.facebookutil;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.valberex.pictures.editor_free.FaceSelector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the signed-in user's friends. A tap saves that friend's picture as fbsource.png on
 * external storage and opens FaceSelector with the extra "facebook", which reads that file.
 */
public class FriendList extends ListActivity {

	private static final String TAG = "KM";
	/** The app's id, as the Facebook client is created with it. */
	private static final String APP_ID = "com.valberex.pictures.editor_free";
	public static Facebook mFacebook = new Facebook(APP_ID);
	public static String[] PERMISSIONS = { "user_friends", "friends_photos" };
	public ProgressDialog pd;
	/**
	 * Friend ids in the order FriendsTask read them, kept in step with the adapter's names so a
	 * row position maps straight to an id.
	 */
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FriendsTask().execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A tap can only come after onPostExecute has set the adapter, so ids already holds at
		// least as many entries as there are rows.
		new PictureTask().execute(ids.get(position));
	}

	/**
	 * Returns null when it worked, else the message for the toast.
	 */
	class FriendsTask extends AsyncTask<Void, Void, String> {
		/**
		 * Filled on the background thread and handed to the adapter only in onPostExecute, after
		 * doInBackground has returned.
		 */
		private ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(FriendList.this, "Please Wait", "Loading friends....");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The reply is parsed as a JSON object whose data array holds one object per
				// friend with id and name; an unreadable reply or a missing key throws and goes to
				// the catch.
				JSONArray friends = new JSONObject(mFacebook.request("me/friends"))
						.getJSONArray("data");
				for (int i = 0; i < friends.length(); i++) {
					// ids is added before names, so if reading a name throws, ids keeps one extra
					// id past the last listed name; the positions of the listed rows still line
					// up.
					ids.add(friends.getJSONObject(i).getString("id"));
					names.add(friends.getJSONObject(i).getString("name"));
				}
				// An empty list is reported through the toast but still gets an empty adapter
				// below.
				return friends.length() == 0 ? "No friends found." : null;
			} catch (Exception e) {
				Log.v(TAG, "Error loading friends", e);
				return "Unable to load friends.";
			}
		}

		@Override
		protected void onPostExecute(String error) {
			pd.dismiss();
			if (error != null) {
				Toast.makeText(FriendList.this, error, Toast.LENGTH_LONG).show();
			}
			// Set even after a failure, so the list shows whatever names were read before the
			// exception, possibly none.
			setListAdapter(new ArrayAdapter<String>(FriendList.this,
					android.R.layout.simple_list_item_1, names));
		}
	}

	class PictureTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(FriendList.this, "Please Wait", "Getting picture....");
		}

		@Override
		protected Boolean doInBackground(String... id) {
			try {
				// The reply is parsed as JSON and its data.url is downloaded separately, rather
				// than taking image bytes from the request itself.
				String url = new JSONObject(mFacebook.request(id[0] + "/picture"))
						.getJSONObject("data").getString("url");
				InputStream in = new URL(url).openStream();
				// decodeStream returns null for data it cannot decode; the compress call below
				// then throws and the task reports false.
				Bitmap picture = BitmapFactory.decodeStream(in);
				in.close();
				FileOutputStream out = new FileOutputStream(
						Environment.getExternalStorageDirectory().toString() + "/fbsource.png");
				// PNG is lossless, so the quality of 90 has no effect on the file written.
				picture.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				return true;
			} catch (Exception e) {
				Log.v(TAG, "Error getting picture", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			pd.dismiss();
			if (saved) {
				Intent i = new Intent(FriendList.this, FaceSelector.class);
				i.putExtra("facebook", "facebook");
				startActivity(i);
			} else {
				Toast.makeText(FriendList.this, "Unable to get the picture.", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
