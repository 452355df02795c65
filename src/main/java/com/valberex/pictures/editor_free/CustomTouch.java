/*
 * Turns a view's MotionEvents into moves of one picture. On the first finger down it asks the
 * listener which picture lies under the touch and records that picture's place along with the
 * fingers' midpoint, distance and angle. On each move it hands the listener a new place built from
 * the differences since then. anchor must run whenever the finger count changes, since every move
 * is measured against the values it records. PointInfo holds the current event's points and
 * supplies those measurements, while the listener owns the pictures and decides whether to accept
 * each place.
 */
package com.valberex.pictures.editor_free;

import android.view.MotionEvent;

/**
 * Multi-touch controller for the pictures placed on a view. One finger drags the picture it went
 * down on; two fingers scale it by the change in their distance and rotate it by the change in
 * their angle, as the listener's PositionAndScale flags allow.
 */
public class CustomTouch {

	/** While on, onTouchEvent ignores every touch. */
	public static boolean notRequired = true;

	/**
	 * Implemented by whatever holds the pictures; CustomTouch only calls it and keeps no list of
	 * pictures itself.
	 */
	public interface CommonListener {
		public Image getDraggableObjectAtPoint(PointInfo touchPoint);

		public void selectObject(Image img, PointInfo touchPoint);

		public void getPositionAndScale(Image img, Image.PositionAndScale objPosAndScaleOut);

		public boolean setPositionAndScale(Image img, Image.PositionAndScale newImgPosAndScale,
				PointInfo touchPoint);

		public void onDoubleTap(Object img, PointInfo touchPoint);
	}

	private CommonListener listener;
	/**
	 * set replaces its arrays on each event, so a listener holding a reference sees the latest
	 * event, not the one it was passed with.
	 */
	private PointInfo current = new PointInfo();
	/**
	 * The selected picture's place as read at the last anchor; every move is computed from it.
	 */
	private Image.PositionAndScale start = new Image.PositionAndScale();
	/**
	 * Reused output of moved(), overwritten on every move.
	 */
	private Image.PositionAndScale moved = new Image.PositionAndScale();
	private Image selected;
	/**
	 * Finger count at the last anchor; a move with a different count re-anchors instead of moving.
	 */
	private int startCount;
	private float startX, startY, startDistance, startAngle;

	public CustomTouch(CommonListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (notRequired) {
			return false;
		}
		current.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = listener.getDraggableObjectAtPoint(current);
			// Called with null when no picture lies under the finger, so the listener can clear
			// its selection.
			listener.selectObject(selected, current);
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger that went down or up since the anchor starts the gesture again.
			if (current.numPoints != startCount) {
				anchor();
			} else if (selected != null) {
				// The listener's boolean answer is ignored; a refused place leaves start
				// unchanged, so the next move is again measured from the anchor.
				listener.setPositionAndScale(selected, moved(), current);
			}
			break;
		// Only the last finger lifting ends the gesture; a second finger lifting comes as
		// ACTION_POINTER_UP, which is caught by the next move's count check.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			listener.selectObject(null, current);
			break;
		}
		return true;
	}

	/** Keeps the selected picture's place and the fingers' place as the gesture's start. */
	private void anchor() {
		startCount = current.numPoints;
		if (selected != null) {
			listener.getPositionAndScale(selected, start);
			startX = current.midX();
			startY = current.midY();
			startDistance = current.distance();
			startAngle = current.angle();
		}
	}

	private Image.PositionAndScale moved() {
		// With fewer than two fingers the distance is 0, so a startDistance of 0 gives ratio 1 and
		// one finger only drags. Example: fingers 100 px apart at the anchor and 150 now give
		// ratio 1.5, so a scale of 2 becomes 3.
		float ratio = startDistance > 0 ? current.distance() / startDistance : 1;
		// The centre moves by the midpoint's shift and the angle by the turn of the line between
		// the two fingers. start's flags are copied through unchanged.
		moved.set(start.centerX + current.midX() - startX, start.centerY + current.midY() - startY,
				start.updateScale, start.scale * ratio, start.updateScaleXY, start.scaleX * ratio,
				start.scaleY * ratio, start.updateAngle, start.angle + current.angle() - startAngle);
		return moved;
	}

	/** The touch points of one event. */
	public static class PointInfo {
		private float[] xs = new float[0], ys = new float[0], pressures = new float[0];
		private int numPoints;
		private boolean down;

		void set(MotionEvent event) {
			numPoints = event.getPointerCount();
			xs = new float[numPoints];
			ys = new float[numPoints];
			pressures = new float[numPoints];
			for (int i = 0; i < numPoints; i++) {
				xs[i] = event.getX(i);
				ys[i] = event.getY(i);
				pressures[i] = event.getPressure(i);
			}
			int action = event.getActionMasked();
			// The points count as down for every action except the last finger up and a cancel.
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		}

		public void set(PointInfo other) {
			// Copies the arrays, so later events don't change the copy.
			xs = other.xs.clone();
			ys = other.ys.clone();
			pressures = other.pressures.clone();
			numPoints = other.numPoints;
			down = other.down;
		}

		/**
		 * Only the first two points feed these measurements; any further fingers are stored but
		 * ignored.
		 */
		float midX() {
			return numPoints > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		float midY() {
			return numPoints > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		float distance() {
			return numPoints > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
		}

		float angle() {
			// atan2 of the line from the first finger to the second, in radians between -π and π,
			// the unit Image keeps its angle in.
			return numPoints > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public boolean isDown() {
			return down;
		}
	}
}
