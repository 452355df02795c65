/*
 * Holds shared settings: a faces folder under external storage, the undo/redo history cap and the
 * paste list cap.
 */
package com.valberex.pictures.editor_free;

import android.os.Environment;

import java.io.File;

public class Constants {

	public static final String TEMP=Environment.getExternalStorageDirectory() + File.separator + "examplecorp"
			+ File.separator + "FaceChanger" + File.separator + "faces";
	
	/**
    * Limit for the current Undo Redo method
    */
   public static final int MAXUNDOLIMIT  				=  10;
   
   public static final int MAXPASTELISTLIMIT  			=  30;
}
