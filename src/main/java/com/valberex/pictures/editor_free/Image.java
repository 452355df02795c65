/*
 * Keeps one bitmap's place on screen and draws it there, rotated about its centre. place is the
 * only writer of the centre, scales and angle, and it recomputes the unrotated bounds each time.
 * As a result, draw and containsPoint always see bounds that match the scales. load sets a first
 * place, and setPos takes later places as PositionAndScale flags and the minimum size allow.
 * unload drops the bitmap so that draw does nothing.
 */
package com.valberex.pictures.editor_free;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A picture placed on the FaceView: a centre, a scale (x and y) and an angle in radians, about
 * its centre. The min and max values bound it before rotation.
 */
public class Image {

	/** setPos refuses a scale that makes either side smaller than this, in pixels. */
	private static final float MIN_SIZE = 25f;
	private Bitmap bitmap;
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled or rotated.
	 */
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Scales start at 1, the bitmap's own size, until a load or setPos replaces them.
	 */
	private float centerX, centerY, scaleX = 1, scaleY = 1, angle;
	private float minX, maxX, minY, maxY;

	public Image(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
	}

	/** Places it at its own size, centred on the display. */
	public void load(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		place(metrics.widthPixels / 2f, metrics.heightPixels / 2f, 1, 1, 0);
	}

	/** Places it to fill rect. */
	public void load(Resources res, Rect rect) {
		// The x and y scales are set separately, so the picture stretches to the rect's shape.
		// Example: a 100x50 bitmap into a 200x200 rect gets scaleX 2 and scaleY 4.
		place(rect.exactCenterX(), rect.exactCenterY(), rect.width() * 1.0f / bitmap.getWidth(),
				rect.height() * 1.0f / bitmap.getHeight(), 0);
	}

	public void unload() {
		// draw then skips the picture, but place, setPos and load read the bitmap's size, so they
		// need a bitmap and must not follow unload.
		bitmap = null;
	}

	/**
	 * Takes the centre, and the scale and angle where the flags allow it. Returns false, and
	 * stays where it was, when the new size would be below MIN_SIZE.
	 */
	public boolean setPos(PositionAndScale pos) {
		// updateScaleXY wins over updateScale, and with neither set the current scale is kept.
		// Example: a 100x80 bitmap at a uniform 0.3 would be 30x24, below 25 in height, so the
		// place is refused.
		float newScaleX = pos.updateScaleXY ? pos.scaleX : pos.updateScale ? pos.scale : scaleX;
		float newScaleY = pos.updateScaleXY ? pos.scaleY : pos.updateScale ? pos.scale : scaleY;
		if (bitmap.getWidth() * newScaleX < MIN_SIZE || bitmap.getHeight() * newScaleY < MIN_SIZE) {
			return false;
		}
		// The centre is always taken, whatever the flags say.
		place(pos.centerX, pos.centerY, newScaleX, newScaleY, pos.updateAngle ? pos.angle : angle);
		return true;
	}

	private void place(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.angle = angle;
		// Example: a 200x100 bitmap centred at (160, 235) with scales 1.5 and 1 gets minX 10, maxX
		// 310, minY 185, maxY 285.
		float halfWidth = bitmap.getWidth() * scaleX / 2, halfHeight = bitmap.getHeight() * scaleY / 2;
		minX = centerX - halfWidth;
		maxX = centerX + halfWidth;
		minY = centerY - halfHeight;
		maxY = centerY + halfHeight;
	}

	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.save();
		// Canvas takes degrees while angle is kept in radians; save and restore keep this rotation
		// from reaching later drawing.
		canvas.rotate(angle * 180 / (float) Math.PI, centerX, centerY);
		// The bitmap is stretched into the unrotated bounds, and the canvas rotation turns it
		// about its centre.
		canvas.drawBitmap(bitmap, null, new RectF(minX, minY, maxX, maxY), paint);
		canvas.restore();
	}

	/** Whether the point falls on the picture as it is drawn, rotation included. */
	public boolean containsPoint(float x, float y) {
		// Turns the point back by the picture's angle about its centre, so it can be tested
		// against the unrotated bounds. Example: at 90°, a point 10 px right of centre maps to 10
		// px above it, so the half height must be at least 10.
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		double localX = centerX + (x - centerX) * cos - (y - centerY) * sin;
		double localY = centerY + (x - centerX) * sin + (y - centerY) * cos;
		return localX >= minX && localX <= maxX && localY >= minY && localY <= maxY;
	}

	public boolean isFixed() {
		return false;
	}

	public Paint getPaint() {
		return paint;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * A wanted place. The flags say whether the uniform scale, the x/y scales and the angle are to
	 * change.
	 */
	public static class PositionAndScale {
		/**
		 * Package-private, so CustomTouch can read a stored place and build a new one from it.
		 */
		float centerX, centerY, scale, scaleX, scaleY, angle;
		boolean updateScale, updateScaleXY, updateAngle;

		public void set(float centerX, float centerY, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}
	}
}
