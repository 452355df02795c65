/*
 * Loads a picture file scaled down for display, reading only its size first so the full-size image
 * is never decoded into memory.
 */
package com.valberex.pictures.editor_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/**
	 * Decodes the picture file at path, sampled down by a power of two until it fits width by
	 * height. Returns null when the file cannot be decoded.
	 */
	public static Bitmap getBitmap(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 640x480 file into 200x200 tries 1, 2, then 4, giving a 160x120 bitmap. A file
		// whose size can't be read leaves outWidth and outHeight at -1, so the loop stops at 1.
		while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
