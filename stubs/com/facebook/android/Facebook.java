/*
 * Stand-in for the old Facebook Android SDK's client, for this machine, where the sign-in service
 * and the Graph cannot be reached. authorize signs in at once. Graph requests are answered with
 * Graph-shaped JSON built from a folder: the system property facebook.graph.dir, by default
 * <external storage>/facebook. Each picture file there is one friend, named <id>_<name>.<ext>
 * (without '_' the id is also the name); that file is the friend's picture.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

public class Facebook {

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	/**
	 * Empty here; in the real SDK this finishes the sign-in that authorize started, from the
	 * activity result.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers "me/friends" with the friends' ids and names, and "<id>/picture" with the url of
	 * that friend's picture. Any other path gets a Graph error.
	 */
	public String request(String graphPath) {
		// Unlike the real SDK, there is no network call and no IOException: a missing folder reads
		// as no friends.
		File folder = new File(System.getProperty("facebook.graph.dir",
				Environment.getExternalStorageDirectory() + File.separator + "facebook"));
		File[] pictures = folder.listFiles();
		if (pictures == null) {
			pictures = new File[0];
		}
		Arrays.sort(pictures);
		if (graphPath.equals("me/friends")) {
			StringBuilder json = new StringBuilder("{\"data\":[");
			for (int i = 0; i < pictures.length; i++) {
				String[] friend = friend(pictures[i]);
				json.append(i > 0 ? "," : "").append("{\"id\":").append(JSONObject.quote(friend[0]))
						.append(",\"name\":").append(JSONObject.quote(friend[1])).append('}');
			}
			return json.append("]}").toString();
		}
		for (File picture : pictures) {
			if (graphPath.equals(friend(picture)[0] + "/picture")) {
				return "{\"data\":{\"url\":" + JSONObject.quote(picture.toURI().toString()) + "}}";
			}
		}
		return "{\"error\":{\"message\":" + JSONObject.quote("Unknown path " + graphPath) + "}}";
	}

	private static String[] friend(File picture) {
		String name = picture.getName();
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		int cut = name.indexOf('_');
		return cut < 0 ? new String[] { name, name }
				: new String[] { name.substring(0, cut), name.substring(cut + 1) };
	}
}
