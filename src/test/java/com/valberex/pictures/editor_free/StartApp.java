/*
 * In one run it starts MainActivity, walks the view tree depth-first printing visible TextView
 * texts, then draws the decor view into a bitmap of its own size and saves it as a lossless PNG.
 */
package com.valberex.pictures.editor_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Not a test: starts the app as the launcher does, prints the texts on its screen and writes a
 * picture of the screen to target/screen.png. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View screen = main.getWindow().getDecorView();
		print(screen);
		// The decor view must already be laid out by start, or its size is 0 and createBitmap
		// throws.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		// Visits children even of hidden groups; isShown, which also checks ancestors, skips their
		// texts.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
