/*
 * Shows the PNG files in the app's picture folder on external storage as an auto-fitting grid of
 * 200-pixel thumbnails, and hands a tapped file to a share chooser. The list is read once in
 * onCreate and sorted. Both the adapter and the click handler index that same array by position.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Lists the cartoon photos that SimpleDisplayScreen saved, as thumbnails. A tap shares one.
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {

	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// image_path is appended straight to the storage path, so it has to begin with a
		// separator.
		File folder = new File(Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path));
		files = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".png");
			}
		});
		// No folder yet gives null.
		if (files == null || files.length == 0) {
			TextView none = new TextView(this);
			none.setText("No cartoon photos saved yet.");
			setContentView(none);
			return;
		}
		// Sorting by path gives a fixed order, so a position names the same file in the adapter
		// and in onItemClick.
		Arrays.sort(files);
		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(200);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return files.length;
			}

			public Object getItem(int position) {
				return files[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused and its picture replaced; each call decodes the file
				// again, sampled to fit 200x200.
				ImageView view = convertView != null ? (ImageView) convertView
						: new ImageView(GalleryActivity.this);
				view.setImageBitmap(BitmapUtil.getBitmap(GalleryActivity.this,
						files[position].getAbsolutePath(), 200, 200));
				return view;
			}
		});
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		// The Uri points at the file on external storage itself, so the receiving app reads it
		// from there.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[position]));
		startActivity(Intent.createChooser(share, "Share Cartoon Photo"));
	}
}
