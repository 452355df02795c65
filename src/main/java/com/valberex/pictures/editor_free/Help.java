/*
 * Shows the help layout, with no state or input of its own.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to move and size the oval marker and what Done does.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
