/*
 * Shows a frameless dialog with two image buttons built from two image paths, and reports the
 * user's choice to the host activity. newInstance stores the paths in the argument bundle,
 * onCreate reads them back and sets the style, onAttach binds the host as the listener, and
 * onCreateView loads both bitmaps and wires the buttons. A tap reports 1 or 2 and dismisses the
 * dialog; backing out reports a cancel instead, so the host hears one of the two.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class PhotoThumbDialogFragment extends DialogFragment {
	
   
    interface ThumbItemClickListener {
        public void onThumbItemClick(int touchId);
        public void onDialogCancelClick();
  }
 /**
  * Set in onAttach and used by both buttons and by onCancel; a host that does not implement the
  * interface fails at attach time.
  */
 ThumbItemClickListener mListener;

	private String mImageUrl1;
	private String mImageUrl2;


	  static PhotoThumbDialogFragment newInstance(String url1,String url2) {
		  PhotoThumbDialogFragment f = new PhotoThumbDialogFragment();

	        // Supply both image urls as arguments.
	        Bundle args = new Bundle();
			args.putString("url1", url1);
			args.putString("url2", url2);
	        // The framework keeps arguments and hands them back when the fragment is recreated;
	        // plain fields would not survive that.
	        f.setArguments(args);

	        return f;
	    }

	    /**
	     * When creating, retrieve this instance's image urls from its arguments.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mImageUrl1 = getArguments().getString("url1");
			mImageUrl2 = getArguments().getString("url2");
	        int style = DialogFragment.STYLE_NO_FRAME;
	        int theme = R.style.DialogTheme;
	        // setStyle must run here, before the dialog is created, for the style and theme to
	        // take effect.
	        setStyle(style, theme);
	    	
	}
	    @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // Verify that the host activity implements the callback interface
	        try {
	            // Keep the host as the listener so we can send events to it
	            mListener = (ThumbItemClickListener) activity;
	        } catch (ClassCastException e) {
	            // The activity doesn't implement the interface, throw exception
	            throw new ClassCastException(activity.toString()
	                    + " must implement NoticeDialogListener");
	        }
	    }
	    /**
	     * Called when the dialog is cancelled by back or an outside touch, not by dismiss(), so a
	     * thumbnail tap never also triggers this.
	     */
	    public void onCancel(DialogInterface dialog) { 
	        mListener.onDialogCancelClick();
	    }
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        // Inflate the layout for this fragment


	        View v = inflater.inflate(R.layout.layout_photo_thumb_dialog, container, false);

	        ImageButton b1 = (ImageButton)v.findViewById(R.id.imageButtonthumb1);
	        ImageButton b2 = (ImageButton)v.findViewById(R.id.imageButtonthumb2);
			Bitmap bitmap = BitmapUtil.getBitmap(getActivity(),mImageUrl1,200,200);
			b1.setImageBitmap(bitmap);

			bitmap = BitmapUtil.getBitmap(getActivity(),mImageUrl2,200,200);
			b2.setImageBitmap(bitmap);

	        b1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                mListener.onThumbItemClick(1);
					dismiss();
				}
	        });


	        b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onThumbItemClick(2);
                    dismiss();
                }
            });


	        return v;
	    }
	}
