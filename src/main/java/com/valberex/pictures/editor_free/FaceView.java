/*
 * Shows a photo letterboxed to fit the view, with a dashed oval crop region and a stack of movable
 * images drawn over it. A touch that lands on or near the oval's bounding rectangle is classified
 * by getHit into an edge mask or a move. That result is stored in mMotionEdge and mode, and each
 * later move feeds the finger's delta into handleMotion, which offsets or grows drawRect. When
 * noCropping is set, the oval is hidden and touches go to the CustomTouch controller instead. The
 * controller calls back into getDraggableObjectAtPoint, selectObject and the position methods to
 * drag the images. drawRect must be set through setDrawRect before cropping touches arrive, since
 * the hit test and resizing read it directly.
 */
package com.valberex.pictures.editor_free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class FaceView extends View implements CustomTouch.CommonListener {
	/**
	 * The edge flags are separate bits so a hit near a corner can combine two of them. GROW_NONE
	 * uses bit 0, and getHit starts from it and ORs edges in, so an edge result carries bit 0 too;
	 * the masks in handleMotion ignore that bit.
	 */
	public static final int GROW_NONE = 1;

	public static final int GROW_LEFT_EDGE = (1 << 1);
	public static final int GROW_RIGHT_EDGE = (1 << 2);
	public static final int GROW_TOP_EDGE = (1 << 3);
	public static final int GROW_BOTTOM_EDGE = (1 << 4);
	public static final int MOVE = 1 << 5;
	public static enum ModifyMode {
        None, Move, Grow
    }
	/**
	 * Edge mask from getHit, captured at ACTION_DOWN and reused for every ACTION_MOVE until the
	 * next down that hits.
	 */
	private int mMotionEdge;

	/**
	 * Holds a ModifyMode value, or null before the first touch down that hits the crop rectangle.
	 */
	private Object mode;
	private boolean cutMode;
	private float mX, mY;
	private Path mPath;
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private CustomTouch multiTouchController = new CustomTouch(this);
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
	private boolean mShowDebugInfo = true;
	/**
	 * Bit set read by getPositionAndScale: bit 1 allows rotation, and bit 2 switches from uniform
	 * scale to separate X/Y scale.
	 */
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();
	private ActionListener mListener;
	/**
	 * Holds the sizes of the empty bands left by the letterboxing in onDraw, not coordinates: top
	 * equals bottom and left equals right.
	 */
	public RectF gapRect = new RectF();
	private RectF cropRect,drawRect;
	private float mLastX, mLastY;
	private boolean mMaintainAspectRatio;
	private Drawable mResizeDrawableWidth;
    private Drawable mResizeDrawableHeight;
    private Drawable mMoveDrawableCenter;
    private float mInitialAspectRatio;
    private Context context;
	private Bitmap mbitmap;
	private ArrayList<PointF> mPoints=new ArrayList<PointF>();
	PointF last=new PointF();
	PointF start=new PointF();
	private RectF bounds=new RectF();
	private boolean noCropping=false;

	public static interface ActionListener{
		public void onCutActionListener(RectF rect,Path path,ArrayList<PointF> size);
	}
	private Paint mDrawPaint;
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	
	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		 
		super(context, attrs, defStyle);
		this.context=context;
		init();
			
	}

	public FaceView(Context context) {
		this(context, null);
		setBackgroundResource(R.drawable.bg_secondary);
		this.context=context;
		init();	
	}

	public FaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context=context;
		init();
	}
    
	void init() {
		Resources resources = context.getResources();
        mResizeDrawableWidth = resources.getDrawable( R.drawable.camera_crop_width);
        mResizeDrawableHeight = resources.getDrawable( R.drawable.camera_crop_height);
        mMoveDrawableCenter = resources.getDrawable(R.drawable.move_icon);
        mInitialAspectRatio =1.0f;
        mMaintainAspectRatio =false;
        // Static flag, so setting it here affects every CustomTouch user, not only this view.
        CustomTouch.notRequired=false;
        mPath = new Path();
        float density = getResources().getDisplayMetrics().density;
        mDrawPaint = new Paint();
        mDrawPaint.setStrokeWidth(3 * density);
        mDrawPaint.setColor(Color.WHITE);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        // Dashed outline used for the crop oval: 3 dp wide, with dashes of 10 on and 5 off.
        mDrawPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
	}

	/**
	 * Appends to the end of the stack, so the newest image is drawn on top and is hit-tested
	 * first.
	 */
	public void init(Image img) {
		
	    mImages.add(img);	    
	}

	public void loadImages(Context context, Rect clipRect) {
		Resources res = context.getResources();
		
		//The last one is at the top.
		int n = mImages.size();
		
		// Only the top (last) image is loaded; the list must not be empty, otherwise n-1 is -1 and
		// get throws.
		if(clipRect==null){
			mImages.get(n-1).load(res);
		}else{
			mImages.get(n-1).load(res, clipRect);
		}
	}
	
	public void setOnActionListener(ActionListener listener){
		mListener = listener;
	}
	
	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).unload();
		}
	}
	
	/**
	 * Drops every image without calling unload on them; call unloadImages first to release their
	 * resources.
	 */
	public void unloadImage(){
		mImages.clear();
	}

	@Override protected void onDraw (Canvas canvas) {
		super.onDraw(canvas); 
		if(mbitmap!=null){
		// Fit the bitmap to the view width first: a 2000x1000 bitmap in a 1080x1920 view gives
		// aspectRatio 2, dH 540, and top and bottom gaps of 690 each.
		float aspectRatio = mbitmap.getWidth()* 1.0f/ mbitmap.getHeight();
		float dH = getWidth()* 1.0f / aspectRatio;
		float dW = getWidth();
		gapRect.top = (getHeight() - dH) / 2;
		gapRect.bottom = (getHeight() - dH) / 2;
		gapRect.left = 0;
		gapRect.right = 0;
		// If the width-fitted height overflows, fit to height instead: a 1000x2000 bitmap in the
		// same view gives dH 1920, dW 960 and side gaps of 60.
		if (dH > getHeight()* 1.0f) {
			dH = getHeight(); 
			dW = getHeight() * 1.0f * aspectRatio;
			gapRect.left = (getWidth() - dW) / 2;
			gapRect.right = (getWidth() - dW) / 2;
			gapRect.top = 0;
			gapRect.bottom = 0;
			Log.e("View", getHeight()+" height : newHeight" + dH);
		}
		Rect rect = new Rect((int) gapRect.left, (int) gapRect.top,
				(int) (gapRect.left + dW), (int) (gapRect.top + dH));
		canvas.drawBitmap(mbitmap, null, rect, null);
		mPaint.setColor(Color.BLUE);			
		
		// The oval is hidden while noCropping is on, matching onTouchEvent, which then stops
		// editing drawRect.
		if(drawRect!=null && !noCropping){
			canvas.drawOval(drawRect, mDrawPaint);
			if (mode == ModifyMode.Grow || mode == ModifyMode.Move) {
                // Handles sit at the midpoints of the four sides of drawRect, each centred on its
                // point using half the drawable's intrinsic size.
                int left = (int) (drawRect.left + 1f);
                int right = (int) (drawRect.right + 1f);
                int top = (int) (drawRect.top + 4f);
                int bottom = (int) (drawRect.bottom + 3f);
              
                int widthWidth = mResizeDrawableWidth.getIntrinsicWidth() / 2;
                int widthHeight = mResizeDrawableWidth.getIntrinsicHeight() / 2;
                int heightHeight = mResizeDrawableHeight.getIntrinsicHeight() / 2;
                int heightWidth = mResizeDrawableHeight.getIntrinsicWidth() / 2;
                int halfWidth = (int) (drawRect.left + (drawRect.right - drawRect.left) / 2f);
                int halfHeight = (int) (drawRect.top + (drawRect.bottom - drawRect.top) / 2f);
                
                // The centre icon appears only while moving; the four edge handles show during
                // both move and grow.
                if (mode == ModifyMode.Move) {
                	//Draw center icon
                	mMoveDrawableCenter.setBounds(halfWidth - widthWidth, halfHeight - widthHeight, halfWidth + widthWidth, halfHeight + widthHeight);
                	mMoveDrawableCenter.draw(canvas);
                }

                //Draw left edge icon
                mResizeDrawableWidth.setBounds(left - widthWidth, halfHeight - widthHeight, left + widthWidth, halfHeight + widthHeight);
                mResizeDrawableWidth.draw(canvas);

                //Draw right edge icon 
                mResizeDrawableWidth.setBounds(right - widthWidth, halfHeight - widthHeight, right + widthWidth, halfHeight + widthHeight);
                mResizeDrawableWidth.draw(canvas);

                //Draw top edge icon 
                mResizeDrawableHeight.setBounds(halfWidth - heightWidth, top - heightHeight, halfWidth + heightWidth, top + heightHeight);
                mResizeDrawableHeight.draw(canvas);

              //Draw bottom edge icon
                mResizeDrawableHeight.setBounds(halfWidth - heightWidth, bottom - heightHeight, halfWidth + heightWidth, bottom + heightHeight);
                mResizeDrawableHeight.draw(canvas);
            }
		}
		}
		// Overlay images are drawn after the photo and oval, in list order, so later entries cover
		// earlier ones.
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).draw(canvas);
		}
		if (mShowDebugInfo) printOnScreen(canvas);
	}


	/**
	 * Cycles through the UI modes.
	 */
	public void trackballClicked() {
		// Cycles 1, 2, 0: rotation with uniform scale, then separate X/Y scale without rotation,
		// then neither; the value 3 is never reached.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Show some ugly debug output on the screen.
	 */
	private void printOnScreen(Canvas canvas) {
		if ( currTouchPoint.isDown() ) {
			mPaint.setColor(0xFF00FF00);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);

			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);  // Draw at most 2 points.
			
			// Draw a circle showing the pressure.
			for (int i=0;i<numPoints;i++){
				float pressure = pressures[i];
				float size = 20;
				// The circle radius is pressure times 40 px.
				canvas.drawCircle(xs[i], ys[i], pressure * size * 2, mPaint);
			}
			// If 2 points, show a connecting line.
			if (numPoints == 2) {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
			}
		}
	}

	private static final float TOUCH_TOLERANCE = 4;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		
		// While cropping is enabled, touches only edit drawRect; with cropping off they fall
		// through to the multi-touch controller in the return.
		if(noCropping==false){
		switch (event.getAction()) {
       
		case MotionEvent.ACTION_DOWN:
          // A down outside the 20 px band around the rectangle leaves mode and mMotionEdge as they
          // were.
          int edge = getHit(event.getX(), event.getY());
          if (edge != GROW_NONE) {
              mMotionEdge = edge;
              mLastX = event.getX();
              mLastY = event.getY();
              if (edge == MOVE) {
                  mode = ModifyMode.Move;
              } else {
                  mode = ModifyMode.Grow;
              }
          }
	        break;
	        
		case MotionEvent.ACTION_MOVE:
		
			if(mode!=ModifyMode.None){
				// Deltas are taken from the previous event, so mLastX and mLastY must be updated
				// after each call to keep moves incremental.
				handleMotion(mMotionEdge, event.getX()-mLastX, event.getY()-mLastY);
				mLastX = event.getX();
                mLastY = event.getY();
            }
			
			break;
		
		case MotionEvent.ACTION_UP:
			// Ends the gesture, so further moves are ignored until a new down hits the rectangle.
			mode = ModifyMode.None;
			
			break;

		}
		}
		invalidate();
		
		// Returning true while cropping keeps the rest of the gesture's events coming to this
		// view.
		return noCropping?multiTouchController.onTouchEvent(event):true;
		
	}

	public void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE ) {
            return;
        } else if (edge == MOVE) {
            moveBy(dx,dy);
        } else {

            // Drop the axis the grabbed edge does not control, so a top-edge drag cannot change
            // the width.
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
            	dx = 0;
            }

            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
            	dy = 0;
            }

            // Dragging the left or top edge outward gives a negative delta, so the sign is
            // flipped. Moving the left edge 10 px left becomes growBy(10, 0), which pushes both
            // sides out by 10 and widens the rectangle by 20.
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * dx,
                    (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * dy);
        }
    }
	void moveBy(float dx, float dy) {
		
        // Mutates the same RectF passed to setDrawRect, so the caller's object moves too.
        RectF r = drawRect;
        
        r.offset(dx, dy);
        invalidate();
    }
 
    void growBy(float dx, float dy) {
        
        // With the ratio kept, whichever delta is non-zero drives the other: dx 10 at ratio 1
        // gives dy 10.
        if (mMaintainAspectRatio) {
            if (dx != 0) {
                dy = dx / mInitialAspectRatio;
            } else if (dy != 0) {
                dx = dy * mInitialAspectRatio;
            }
        }

        RectF r = drawRect;
        
        // A negative inset grows every side by the delta, so the change is symmetric about the
        // centre.
        r.inset(-dx, -dy);

        // Keep the rectangle from shrinking below a minimum size.
        float widthCap = 25f;
        // Enforce a 25 px minimum by growing back symmetrically: a width of 20 is inset by -2.5 on
        // each side to reach 25.
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2, 0);
        }
            float heightCap = mMaintainAspectRatio ? (25f / mInitialAspectRatio)
                    : 25f;
            if (r.height() < heightCap) {
                r.inset(0, -(heightCap - r.height()) / 2);
            }
        
      invalidate();
    }
	/**
	 * Begins a freehand trace: resets the point list and path, and records the start point that
	 * touch_up compares against.
	 */
	private void touch_start(float x, float y) {
		mPoints.clear();
		mPoints.add(new PointF(x,y));
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		start.x=mX;
		start.y=mY;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Points closer than TOUCH_TOLERANCE on both axes are skipped. Each accepted point is
		// joined by a quadratic curve, with the previous point as control and the midpoint as end,
		// which smooths the line.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
			mPoints.add(new PointF(x,y));
		}
	}

	private void touch_up(float x, float y) {
		last.x=mX;
		last.y=mY;
		// Releasing exactly at the start point counts as no trace and clears everything, leaving
		// bounds empty. Otherwise the path ends with a line to the last accepted point.
		if(start.equals(x,y)){
			bounds.setEmpty();
			mPath.reset();
			mPoints.clear();
		}else{
			mPath.lineTo(mX, mY);
		}
		mPath.computeBounds(bounds, false);
	}
	
	@Override public Image getDraggableObjectAtPoint(CustomTouch.PointInfo pt) {
		float x = pt.getX(), y = pt.getY();
		int n = mImages.size();
		// Scan from the top of the stack down so the visible image wins; a fixed image that
		// contains the point blocks any image beneath it.
		for (int i = n-1; i >= 0; i--) {
			Image im = mImages.get(i);
			if (im.containsPoint(x, y)) {
				if (im.isFixed()) {
					return null;//Fixed images cannot be dragged.
				} else {
					return im;
				}
			}
		}
		return null;
	}

	@Override public void selectObject(Image img, CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Move image to the top of the stack when selected.
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
	}

	@Override public void getPositionAndScale(Image img,
			Image.PositionAndScale objPosAndScaleOut) {
		// Uniform scale is offered unless the anisotropic bit is set, in which case X and Y scales
		// are offered instead; the uniform value is the mean of the two.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
				img.getScaleX(),
				img.getScaleY(),
				(mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());
	}

	@Override public boolean setPositionAndScale(Image img, Image.PositionAndScale newImgPosAndScale,
			CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// Only a successful update repaints, and the result goes back to the controller.
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok) {
			invalidate();
		}
		return ok;
	}
	
	public Bitmap getBitmap() {
		return mbitmap;
	}

	public int setBitmap(Bitmap bitmap) {
		int shape;
		// Returns 0 for landscape and 1 for portrait or square. The bitmap is stored either way
		// and shows on the next repaint, since no invalidate happens here.
		if(bitmap.getWidth()>bitmap.getHeight()){
			this.mbitmap = bitmap;
			shape=0;
		}else{
			this.mbitmap = bitmap;
			shape = 1;
		}
		
		return shape;
	}
	
	public ArrayList<Image> getImages(){
		return this.mImages;
	}

	@Override public void onDoubleTap(Object img,CustomTouch.PointInfo touchPoint) {
	}

	public void delete(Object currentObject) {
		// Removes by equals, so an argument not in the list leaves it unchanged.
		mImages.remove(currentObject);
		invalidate();
	}
	
	private Bitmap getBitmap(int resourceID, boolean isScaled) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// isScaled only switches density scaling. Dithering and RGB_565 apply in both cases,
			// and a failed decode yields null.
			if(isScaled){
				opts.inScaled = true;
			}else{
				opts.inScaled = false;
			}
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					resourceID, opts);
		} catch (Exception e) {
			Log.v("ERROR", e.toString());
		}
		return bitmap;
	}

	public void setMode(boolean b) {
		cutMode=b;
	}
	public boolean isCutMode(){
		return cutMode;
	}
    
	/**
	 * Only stored here; drawing and hit testing use drawRect.
	 */
	public void setCropRect(RectF rect){
		cropRect = rect;
	}
	
	/**
	 * Stores the reference rather than a copy, so moves and resizes here change the caller's
	 * RectF.
	 */
	public void setDrawRect(RectF rect){
		this.drawRect = rect;
	}

	/**
	 * With drawRect (100,100,300,200), a touch at (105,150) is within 20 px of the left side and
	 * inside the vertical band, giving GROW_NONE|GROW_LEFT_EDGE. A touch at (200,150) is near no
	 * edge but inside the rectangle, giving MOVE.
	 */
	public int getHit(float x, float y) {
	        RectF r = drawRect;
	        boolean verticalCheck = y >= r.top - 20
	                && y < r.bottom + 20;
	        boolean horizCheck = x >= r.left - 20 
	                && x < r.right + 20;
	        
	        int retval = GROW_NONE;
	        // Check whether the user pressed close to some part of the edge
	        // Note: verticalCheck and horizCheck are needed so that we don't pick up corner
	        //       regions that aren't quite rectangular.
	        
	        if (Math.abs(r.left - x) < 20 && verticalCheck) {
	            retval = retval | GROW_LEFT_EDGE; 
	        }
	        if (Math.abs(r.right - x) < 20 && verticalCheck) {
	            retval = retval | GROW_RIGHT_EDGE;
	        }
	        if (Math.abs(r.top - y) < 20 && horizCheck) {
	            retval = retval | GROW_TOP_EDGE;
	        }
	        if (Math.abs(r.bottom - y) < 20 && horizCheck) {
	            retval = retval | GROW_BOTTOM_EDGE;
	        }
	        
	        // Move applies only when no edge matched; coordinates are truncated to int for the
	        // containment test.
	        if (retval == GROW_NONE && r.contains((int) x, (int) y)) { 
	            retval = MOVE; 
	        }

	        return retval;
	    }
	/**
	 * Switches between crop editing and image dragging; both onDraw and onTouchEvent read this
	 * flag.
	 */
	public void setNoCropping(boolean b){
		noCropping =b;
	}
}
