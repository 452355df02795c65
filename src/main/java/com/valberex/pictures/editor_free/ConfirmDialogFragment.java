/*
 * Shows a frameless dialog with two radio buttons and reports the choice, 1 or 2, to the host
 * activity. onAttach casts the activity to DialogClickListener and throws ClassCastException if it
 * does not implement it. A click checks its button, calls onItemClick with its number, and
 * dismisses the dialog.
 */
package com.valberex.pictures.editor_free;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

public class ConfirmDialogFragment extends DialogFragment {

	/**
	 * The host activity implements this to receive 1 for the first button or 2 for the second.
	 */
	interface DialogClickListener {
		public void onItemClick(int selectedId);
	}
	
	DialogClickListener mListener;
	
	static ConfirmDialogFragment newInstance() {
		return new ConfirmDialogFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The listener is held from attach onward, so clicks can call it without a null check.
			mListener = (DialogClickListener) activity;

		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_dialog, container, false);
		final RadioButton btn1 = (RadioButton)view.findViewById(R.id.radioButton1);
		final RadioButton btn2 = (RadioButton)view.findViewById(R.id.radioButton2);
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn1.setChecked(true);
				mListener.onItemClick(1);
				dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn2.setChecked(true);
				mListener.onItemClick(2);
				dismiss();
			}
		});
		return view;
	}
}
