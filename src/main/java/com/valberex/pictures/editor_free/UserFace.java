/*
 * Holds one face bitmap, a rectangle and a face number; the setters store the references they are
 * given, with no checks or copies.
 */
package com.valberex.pictures.editor_free;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class UserFace {

	private Bitmap face;
	private RectF rect;
	private int faceno;

	public Bitmap getFace() {
		return face;
	}
	public void setFace(Bitmap face) {
		this.face = face;
	}
	public RectF getRect() {
		return rect;
	}
	public void setRect(RectF rect) {
		this.rect = rect;
	}
	public int getFaceno() {
		return faceno;
	}
	public void setFaceno(int faceno) {
		this.faceno = faceno;
	}

}
