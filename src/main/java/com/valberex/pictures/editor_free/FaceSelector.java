/*
 * Lets the user pick a photo from the camera, the gallery or a fixed file, finds a face in it,
 * stores an oval cut-out of that face in BodySelector.cropped and then opens BodySelector. Loading
 * a photo starts BackgroundTask, which runs detectFaces off the main thread to set faceRect in
 * image pixels. Its onPostExecute maps faceRect to screen space as drawRect for FaceView, or uses
 * a centred fallback square when no face is found. Pressing done runs ExtractFace: mapToImage
 * turns drawRect back into image pixels as cropRect, then cutAndSave edge-filters the image,
 * clears everything outside the oval and crops it. faceRect, drawRect, cropRect, faceno and
 * useSameImage are shared state that these steps read in that order.
 */
package com.valberex.pictures.editor_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FaceSelector extends FragmentActivity implements ConfirmDialogFragment.DialogClickListener, PhotoThumbDialogFragment.ThumbItemClickListener {
	private static final int REQUEST_FIRST_IMAGE_GALLERY = 100;
	private static final int REQUEST_SECOND_IMAGE_GALLERY = 200;
	private static final int REQUEST_FIRST_IMAGE_CAMERA = 300;
	private static final int REQUEST_SECOND_IMAGE_CAMERA = 400;
	private static final int REQUEST_FIRST_IMAGE_FB = 500;
	private static final int REQUEST_SECOND_IMAGE_FB = 600;
	/**
	 * Upper bound on reported faces; it also sizes the result array, so findFaces returns at most
	 * this many.
	 */
	private static final int MAX_FACES=5;
	private static final String TAG = "KM";
	private FaceView mView;
	/**
	 * Index of the face to use when detection is rerun on the same image; onItemClick raises it
	 * before each rerun.
	 */
	private int faceno = 0;
	/**
	 * faceRect and cropRect are in image pixels and drawRect is in screen pixels. faceRect comes
	 * from detection, drawRect from mapRectToScreen, and cropRect from mapToImage just before
	 * cutting.
	 */
	private RectF faceRect, cropRect, drawRect;
	private Point screen;
	/**
	 * Shared by both tasks; BackgroundTask shows a dialog only when none is referenced and clears
	 * the field when it dismisses it.
	 */
	public ProgressDialog pd;
	private String mImageUrl1;
	private ArrayList<UserFace> mFaceList;
	/**
	 * When true, detectFaces takes myFace[faceno] instead of the first face.
	 */
	private boolean useSameImage = false;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);

        adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// screen must be set before the capture or gallery calls below, because onClickCaptureBtn
		// and loadPhoto read screen.x and screen.y.
		screen = getDisplaySize(display);
		mView = (FaceView) findViewById(R.id.sticker);
        Bundle bundle = getIntent().getExtras();
		mFaceList = new ArrayList<UserFace>();

		// Without extras no source is launched; extras without a recognised key fall back to the
		// gallery.
		if (bundle != null) {
			if (bundle.getString("camera") != null) {
				onClickCaptureBtn(REQUEST_FIRST_IMAGE_CAMERA);
			} else if (bundle.getString("facebook") != null) {
				onClickFacebookBtn(REQUEST_FIRST_IMAGE_FB);
			} else if (bundle.getString("gallery") != null) {
				onClickGalleryBtn(REQUEST_FIRST_IMAGE_GALLERY);
			} else {
				onClickGalleryBtn(REQUEST_FIRST_IMAGE_GALLERY);
			}
		}

	}

	private void loadPhoto(String url){
		// Scales the photo to the screen size and shows it at once, then detects faces in the
		// background behind a progress dialog.
		Bitmap mbitmap = BitmapUtil.getBitmap(FaceSelector.this, url, screen.x,
				screen.y);
		mView.setBitmap(mbitmap);
		mView.invalidate();
		new BackgroundTask().execute();
	}
	
	/**
	 * Returns the display size, falling back to the deprecated getters
	 * when getSize() is not available.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display d) {
		// Older platforms lack Display.getSize, so the NoSuchMethodError path reads the width and
		// height separately.
		final Point p = new Point();
		try {
			d.getSize(p);
		} catch (final NoSuchMethodError ignore) {
			p.x = d.getWidth();
			p.y = d.getHeight();
		}
		return p;
	}

	/**
	 * Returns the number of faces used, or 0 when none is chosen. As a side effect it sets
	 * faceRect, a square around the chosen face in image pixels, which onPostExecute reads
	 * afterwards.
	 */
	private int detectFaces(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		int numberOfFaces = 0;
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		FaceDetector myFaceDetect = new FaceDetector(imgWidth, imgHeight,
				MAX_FACES);
		FaceDetector.Face[] myFace = new FaceDetector.Face[MAX_FACES];

		// android.media.FaceDetector only accepts RGB_565 bitmaps, so the image is redrawn into
		// one of that config first.
		Bitmap standardBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
				Bitmap.Config.RGB_565);

		Paint myPaint = new Paint();
		myPaint.setDither(true);
		Canvas myCanvas = new Canvas();
		myCanvas.setBitmap(standardBitmap);
		myCanvas.drawBitmap(bitmap, 0, 0, myPaint);
		// scan for faces
		numberOfFaces = myFaceDetect.findFaces(standardBitmap, myFace);
		PointF myMidPoint = new PointF();

		Log.i("FaceDetector", "Number of faces found: " + numberOfFaces);

		float myEyesDistance = 0;
		// scale stays 1, so the midpoint and eye distance are used unchanged, in image pixels.
		float scale = 1;

		// pick the first face, or the next one when reusing the same image
		if ((numberOfFaces > 0) && (!useSameImage) || (faceno < numberOfFaces)) {
			int x, y;
			FaceDetector.Face face;
			if(useSameImage){
				face = myFace[faceno];
			}else{
				face = myFace[0];
			}
			// Half of the square's side is 1.5 times the eye distance, so the square is three
			// eye-distances wide around the midpoint.
			myEyesDistance = (face.eyesDistance() * scale) *1.5f;
			face.getMidPoint(myMidPoint);

			myMidPoint.x = myMidPoint.x * scale;
			myMidPoint.y = myMidPoint.y * scale;

			x = (int) myMidPoint.x;
			y = (int) myMidPoint.y;

			Rect imageRect = new Rect(0, 0, imgWidth, imgHeight);

			faceRect = new RectF(x, y, x, y);
			faceRect.inset(-(myEyesDistance), -(myEyesDistance));

			// Each overflow check insets both sides by the overflow, so the square shrinks but
			// keeps its centre. Midpoint (100, 300) with eye distance 80 gives a half-side of 120
			// and the rect (-20, 180, 220, 420); left is -20, so an inset of 20 gives (0, 200,
			// 200, 400).
			if (faceRect.left < 0) {
				faceRect.inset(-faceRect.left, -faceRect.left);
			}

			if (faceRect.top < 0) {
				faceRect.inset(-faceRect.top, -faceRect.top);
			}

			if (faceRect.right > imageRect.right) {
				faceRect.inset(faceRect.right - imageRect.right, faceRect.right
						- imageRect.right);
			}

			if (faceRect.bottom > imageRect.bottom) {
				faceRect.inset(faceRect.bottom - imageRect.bottom,
						faceRect.bottom - imageRect.bottom);
			}

		} else { 
			// Reports no face, so onPostExecute builds the fallback rect instead of keeping an
			// earlier faceRect.
			numberOfFaces = 0;
		}

		return numberOfFaces;
	}

	class BackgroundTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(FaceSelector.this);
				pd.setTitle("Please Wait");
				pd.setMessage("Detecting Faces....");
				pd.show();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the main thread; it reads mView's bitmap and writes faceRect as a side
			// effect.
			return detectFaces(mView.getBitmap());
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.v(TAG, "onPostExecute : " + result);
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			
			if(result==0){
				Log.v(TAG, "Show the Toast");
				Toast.makeText(FaceSelector.this, "Unable to detect face!. Please Adjust marker to Show face.", Toast.LENGTH_LONG).show();
				// The fallback square has a side of 20% of the image width and is centred on the
				// image, in image pixels as mapRectToScreen expects. A 1080x1920 image gives side
				// 216 and the rect (432, 852, 648, 1068).
				Point image = new Point(mView.getBitmap().getWidth(), mView.getBitmap().getHeight());
				float side=0.2f * image.x;
				faceRect = new RectF((image.x/2.0f)-(side/2), (image.y/2.0f)-(side/2), (image.x/2.0f)+(side/2), (image.y/2.0f)+(side/2));
			}
			// Whether it was detected or built as a fallback, faceRect is in image pixels and is
			// converted here into drawRect for the view.
			mapRectToScreen();
			mView.setCropRect(faceRect);
			mView.setDrawRect(drawRect);
			mView.invalidate();
		}
	}

	class ExtractFace extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Clearing the field first means a new dialog is always shown, even if an earlier one
			// is still referenced.
			pd = null;
			if (pd == null) {
				pd = new ProgressDialog(FaceSelector.this);
				pd.setTitle("Please Wait");
				pd.setMessage("Extracting Face. Please wait.");
				pd.show();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// mapToImage must run first, because cutAndSave reads the cropRect that it sets.
				mapToImage();

				BodySelector.cropped  = cutAndSave();

			} catch (Exception e) {
				// Failures are only logged; onPostExecute still opens BodySelector with cropped
				// left unchanged.
				Log.v(TAG, "Error Saving.", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			if (pd != null) {
				pd.dismiss();
			}
			startActivity(new Intent(FaceSelector.this, BodySelector.class));
			// Finishing removes this screen, so going back from BodySelector does not return here.
			finish();
			
		}

	}

	/**
	 * Writes the bitmap as a PNG under external storage at the app's image_path plus a timestamp
	 * name, and returns the full path. Parent folders are created as needed, and PNG is lossless,
	 * so the quality value 90 has no effect.
	 */
	private String saveOutput(Bitmap croppedImage) throws Exception {
		String fileName;
		fileName = Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path)  + getCurrentImageName();
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		croppedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		return fileName;
	}

	
	public static String getCurrentImageName() {
		// Names have one-second resolution, so two saves within the same second get the same name
		// and the later one overwrites the file.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return dateFormat.format(date) + ".png";
	}

	public void onHelpClick(View vw) {
        Intent intent = new Intent(this, Help.class);
        startActivity(intent);
	}

	public void onDoneClick(View vw) {
		new ExtractFace().execute();
	}

	/**
	 * Returns a bitmap the size of cropRect. It holds the edge-filtered image inside the oval
	 * inscribed in cropRect and is transparent outside that oval.
	 */
	private Bitmap cutAndSave() {

		Bitmap viewBitmap = mView.getBitmap();
				
				Bitmap myImage = detectEdges(viewBitmap);

				// A recycled bitmap can no longer be drawn, so from here on only the edge image is
				// used.
				viewBitmap.recycle();
				viewBitmap = myImage;

		Bitmap mask;
				mask = viewBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas mCanvas = new Canvas(mask);
		mCanvas.drawBitmap(viewBitmap, 0, 0, null); 

		Path mPath = new Path();
		// cropRect is in image pixels, so the oval fits the face region of the full-size image.
		mPath.addOval(cropRect, Path.Direction.CW);

		// clear everything outside the oval
		mCanvas.clipPath( mPath, Region.Op.DIFFERENCE);
		// The DIFFERENCE clip covers only the area outside the oval, so CLEAR erases those pixels
		// and leaves the face opaque.
		mCanvas.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );

		float screenWidth = screen.x;
		float screenHeight = screen.y;

		int minX = (int) drawRect.left;
		int minY = (int) drawRect.top;
		int maxX = (int) drawRect.right;
		int maxY = (int) drawRect.bottom;

		int imageHeight = viewBitmap.getHeight(); // image height
		int imageWidth = viewBitmap.getWidth(); // image width

		// vWidth and vHeight are the screen size minus the view's gap on both sides. The same
		// mapping as mapToImage then turns drawRect into image pixels.
		int vHeight = (int) (screenHeight - 2.0f * mView.gapRect.top);
		int vWidth = (int) (screenWidth - 2.0f * mView.gapRect.left);

		float scaleY = 1.0f * imageHeight / vHeight;
		float scaleX = 1.0f * imageWidth / vWidth;

		float s_minX = (minX - mView.gapRect.left);
		float s_maxX = (maxX - mView.gapRect.right);
		float s_minY = (minY - mView.gapRect.top);
		float s_maxY = (maxY - mView.gapRect.bottom);

		float t_minX = (s_minX * scaleX);
		float t_maxX = (s_maxX * scaleX);
		float t_minY = (s_minY * scaleY);
		float t_maxY = (s_maxY * scaleY);

		Rect stretchedRects = new Rect((int) t_minX, (int) t_minY,
				(int) t_maxX, (int) t_maxY);

		int w = stretchedRects.width();
		int h = stretchedRects.height();

		// The crop is as large as the mapped rect, so drawBitmap copies that source region at 1:1
		// scale.
		Bitmap crop = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint color = new Paint();
		color.setAntiAlias(true);
		color.setDither(true);
		Canvas canvas = new Canvas(crop);
		Rect r2 = new Rect(0, 0, w, h);
		canvas.drawBitmap(mask, stretchedRects, r2, color);
		return crop;

	}

	
	/**
	 * Returns an inverted Sobel edge map, with flat areas white and strong edges dark. The
	 * outermost rows and columns are never written and keep output's initial pixels.
	 */
	public Bitmap detectEdges(Bitmap picture) {

		int width, height;
		height = picture.getHeight();
		width = picture.getWidth();
		Bitmap output = Bitmap.createBitmap(width, height, picture.getConfig());

		int R, G, B;
		int[] pixels = new int[width * height];
		int[][] grays = new int[width][height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = y * width + x;
				R = (pixels[index] >> 16) & 0xff;
				G = (pixels[index] >> 8) & 0xff;
				B = pixels[index] & 0xff;
				// Rewrites each pixel with full alpha and the same RGB, so transparent input is
				// treated as opaque.
				pixels[index] = 0xff000000 | (R << 16) | (G << 8) | B;
			}
		}
		// Precomputed gray paints let each gradient value from 0 to 255 index its colour directly.
		Paint[] grayPaints = new Paint[256];
		for (int i = 0; i <= 255; i++) {
			Paint paint = new Paint();
			paint.setColor(Color.rgb(i, i, i));
			grayPaints[i] = paint;
		}

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// grays is indexed [x][y], column first, while pixels is stored row by row.
				grays[x][y] = toGray((pixels[y * width + x] & 0x00FF0000) >>> 16,
						(pixels[y * width + x] & 0x0000FF00) >>> 8,
						pixels[y * width + x] & 0x000000FF);
			}
		}

		// Sobel operator on the brightness values
		for (int y = 1; y < height - 1; y++) {
			for (int x = 1; x < width - 1; x++) {
				// gradientX weights the row below minus the row above with 1, 2, 1; gradientY
				// weights the left column minus the right column the same way.
				int gradientX = -grays[x - 1][y - 1] + grays[x - 1][y - 1 + 2]
						- (2 * grays[x - 1 + 1][y - 1])
						+ (2 * grays[x - 1 + 1][y - 1 + 2])
						- grays[x - 1 + 2][y - 1] + grays[x - 1 + 2][y - 1 + 2];
				int gradientY = grays[x - 1][y - 1] + (2 * grays[x - 1][y - 1 + 1])
						+ grays[x - 1][y - 1 + 2] - grays[x - 1 + 2][y - 1]
						- (2 * grays[x - 1 + 2][y - 1 + 1])
						- grays[x - 1 + 2][y - 1 + 2];
				// The gradient sum is clamped to 0..255 so it can index grayPaints[], then inverted.
				// A sum of 300 becomes black (0), and a flat area with a sum of 0 becomes white
				// (255).
				int gradient = 255 - clamp(Math.abs(gradientX) + Math.abs(gradientY));
				Paint grayPaint = grayPaints[gradient];
				// pixels is updated alongside output, but only output is returned.
				pixels[picture.getWidth() * y + x] = grayPaint.getColor();
				output.setPixel(x, y, grayPaint.getColor());

			}
		}
		return output;
	}

	private int toGray(int rValue, int gValue, int bValue) {
		// Weighted sum of the three channels. The weights add up to 0.989, so white (255, 255,
		// 255) gives (int) 252.195 = 252, and the result always stays within 0 to 255.
		return (int) (0.299 * rValue + 0.58 * gValue + 0.11 * bValue);

	}

	/**
	 * Limits values to 0 to 255, the valid indices of grayPaints.
	 */
	private int clamp(int a) {
		if (a < 0) {
			a = 0;
		} else if (a > 255) {
			a = 255;
		}
		return a;
	}

	/**
	 * Draws each overlay image of mView onto an ARGB copy of the bitmap. It maps each image's
	 * screen bounds into image pixels with the same gap-and-scale mapping as mapToImage.
	 */
	public Bitmap addStickers() {

		Bitmap viewBitmap = mView.getBitmap();
		Bitmap out = viewBitmap.copy(Bitmap.Config.ARGB_8888, true);
		ArrayList<Image> images = mView.getImages();
		Canvas mCanvas = new Canvas(out);

		float screenWidth = screen.x;
		float screenHeight = screen.y;

		int imageHeight = out.getHeight(); // image height
		int imageWidth = out.getWidth(); // image width

		int vHeight = (int) (screenHeight - 2.0f * mView.gapRect.top);
		int vWidth = (int) (screenWidth - 2.0f * mView.gapRect.left);

		float scaleY = 1.0f * imageHeight / vHeight;
		float scaleX = 1.0f * imageWidth / vWidth;

		for (Image o : images) {

			float minX = o.getMinX();
			float maxX = o.getMaxX();
			float minY = o.getMinY();
			float maxY = o.getMaxY();

			float s_minX = (minX - mView.gapRect.left);
			float s_maxX = (maxX - mView.gapRect.right);
			float s_minY = (minY - mView.gapRect.top);
			float s_maxY = (maxY - mView.gapRect.bottom);

			float t_minX = (s_minX * scaleX);
			float t_maxX = (s_maxX * scaleX);
			float t_minY = (s_minY * scaleY);
			float t_maxY = (s_maxY * scaleY);

			RectF rect = new RectF(t_minX, t_minY, t_maxX, t_maxY);
			// Each image is rotated about its rect's centre: translate to the centre, rotate, then
			// translate back. save and restore keep one image's rotation from affecting the next.
			mCanvas.save();
			float posX = ((t_maxX + t_minX) / 2);
			float posY = ((t_maxY + t_minY) / 2);
			// getAngle is in radians and Canvas.rotate takes degrees, so an angle of pi/2 gives
			// 90.
			float degree = o.getAngle() * 180 / (float) Math.PI;
			mCanvas.translate(posX, posY);
			mCanvas.rotate(degree);
			mCanvas.translate(-posX, -posY);
			mCanvas.drawBitmap(o.getBitmap(), null, rect, o.getPaint());
			mCanvas.restore();
		}
		return out;

	}

	/**
	 * Converts drawRect from screen coordinates into cropRect in image pixels.
	 */
	private void mapToImage(){


		Bitmap viewBitmap = mView.getBitmap();

		float screenWidth = screen.x;
		float screenHeight = screen.y;

		int imageHeight = viewBitmap.getHeight(); // image height
		int imageWidth = viewBitmap.getWidth(); // image width

		int vHeight = (int) (screenHeight - 2.0f * mView.gapRect.top);
		int vWidth = (int) (screenWidth - 2.0f * mView.gapRect.left);

		// Example: a 1080x1920 screen with a left gap of 0 and a top gap of 240 gives vWidth 1080
		// and vHeight 1440. For a 2160x2880 image both scales are 2, so a drawRect left of 100
		// maps to 200.
		float scaleY = 1.0f * imageHeight / vHeight;
		float scaleX = 1.0f * imageWidth / vWidth;

		float minX = (drawRect.left);
		float maxX = (drawRect.right);
		float minY = (drawRect.top);
		float maxY = (drawRect.bottom);

		float s_minX = (minX - mView.gapRect.left);
		float s_maxX = (maxX - mView.gapRect.right);
		float s_minY = (minY - mView.gapRect.top);
		float s_maxY = (maxY - mView.gapRect.bottom);

		float t_minX = (s_minX * scaleX);
		float t_maxX = (s_maxX * scaleX);
		float t_minY = (s_minY * scaleY);
		float t_maxY = (s_maxY * scaleY);

		cropRect = new RectF(t_minX, t_minY, t_maxX, t_maxY);

	}

	/**
	 * Reverses mapToImage: it scales faceRect from image pixels down to the view area and adds the
	 * gap offsets, giving drawRect in screen pixels.
	 */
	private void mapRectToScreen(){
		Bitmap viewBitmap = mView.getBitmap();

		float screenWidth = screen.x;
		float screenHeight = screen.y;

		int imageHeight = viewBitmap.getHeight(); // image height
		int imageWidth = viewBitmap.getWidth(); // image width

		int vHeight = (int) (screenHeight - 2.0f * mView.gapRect.top);
		int vWidth = (int) (screenWidth - 2.0f * mView.gapRect.left);

		Log.v(TAG, "Scaled W= " + vWidth + ", H=" + vHeight);

		// A 2160x2880 image shown in a 1080x1440 area gives 0.5 on both axes, so a faceRect left
		// of 400 becomes 200 plus the left gap.
		float scaleY = 1.0f * vHeight / imageHeight;
		float scaleX = 1.0f * vWidth / imageWidth;

		float t_minX = (faceRect.left * scaleX) +mView.gapRect.left;
		float t_maxX = (faceRect.right * scaleX) + mView.gapRect.left;
		float t_minY = (faceRect.top * scaleY) + mView.gapRect.bottom ;
		float t_maxY = (faceRect.bottom * scaleY) + mView.gapRect.bottom ;

		drawRect = new RectF(t_minX, t_minY, t_maxX, t_maxY);

		Log.v(TAG, "Result FAce Top= " + t_minY + ", Left=" + t_minX);

	}

	@Override
	public void onItemClick(int which) {
		// faceno rises on every call, even for choices other than 1 and 2, so each rerun on the
		// same image takes the next detected face. Choice 1 reruns detection on the current
		// bitmap; choice 2 asks for a new image.
		faceno++;
		switch(which){
		case 1:
			useSameImage = true;
			new BackgroundTask().execute();
			break;
		case 2:
			useSameImage = false;
			showPickImageDialog();
			break;

		default:
			break;
		}
	}

	private void showPickImageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Image Source");
		builder.setItems(R.array.ChooseImage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Position 0 opens the camera and position 1 the gallery, both with second-image
				// request codes; other positions do nothing.
				switch (position){
				case 0:
					onClickCaptureBtn(REQUEST_SECOND_IMAGE_CAMERA);
					break;
				case 1:
					onClickGalleryBtn(REQUEST_SECOND_IMAGE_GALLERY);
					break;
				default:
						break;
				}
			}
		}).show();
	}

	protected void onClickFacebookBtn(int requestCode) {
		// Handles only the first-image code; it loads fbsource.png from external storage directly,
		// without starting another activity.
		String path = Environment.getExternalStorageDirectory().toString() + "/fbsource.png";
		File finalFile = new File(path);
		switch(requestCode){
		case REQUEST_FIRST_IMAGE_FB:
			mImageUrl1 = finalFile.getAbsolutePath();
			loadPhoto(mImageUrl1);	
			break;

		}
	}


	public void onClickCaptureBtn(int requestCode) {
		// The camera writes the photo to temp_img.jpg through EXTRA_OUTPUT, and onActivityResult
		// reads it back from the same path. The file is created first if it is missing.
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra("outputX", screen.x);
		mIntent.putExtra("outputY", screen.y);  
		String path = ""
				+ Environment.getExternalStorageDirectory();
		path += File.separator + "temp_img.jpg";
		File file = new File(path);
		try {
			if (!file.exists())
				file.createNewFile();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Uri mImageCaptureUri = Uri.fromFile(file);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(mIntent, requestCode);
	}  

	public void onClickGalleryBtn(int requestCode) {
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_PICK);
		startActivityForResult(Intent.createChooser(galleryIntent,
				"Select Picture"), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any result other than RESULT_OK closes this screen with RESULT_CANCELED.
			if (resultCode == Activity.RESULT_OK) {
				Uri currImageURI = null;
				String url = null;

				switch (requestCode) {
				case REQUEST_FIRST_IMAGE_GALLERY:
				case REQUEST_SECOND_IMAGE_GALLERY:
					
					if (data != null) {
						currImageURI = data.getData();
					}
					// Gallery results are content Uris, so the MediaStore DATA column is queried
					// to get a file path that BitmapUtil can load.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(currImageURI,
							filePathColumn, null, null, null);
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						url = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					break;
				case REQUEST_FIRST_IMAGE_CAMERA:
				case REQUEST_SECOND_IMAGE_CAMERA:
					
					String path = ""
							+ Environment.getExternalStorageDirectory();
					path += File.separator + "temp_img.jpg";

					File finalfile = new File(path);
					url = finalfile.getAbsolutePath();
					break;
				// Both Facebook codes read temp_img.jpg here, not fbsource.png.
				case REQUEST_FIRST_IMAGE_FB:
				case REQUEST_SECOND_IMAGE_FB:				
					path = ""
							+ Environment.getExternalStorageDirectory();
					path += File.separator + "temp_img.jpg";

					finalfile = new File(path);
					url = finalfile.getAbsolutePath();
					break;
				default:
					break;
				}

				// Only first-image results are stored in mImageUrl1, which onThumbItemClick
				// reloads later.
				switch (requestCode) {
					case REQUEST_FIRST_IMAGE_GALLERY:
					case REQUEST_FIRST_IMAGE_CAMERA:
					case REQUEST_FIRST_IMAGE_FB:
						mImageUrl1 = url;
						break;
					default:
						break;
				}
				
				loadPhoto(url);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} catch (Exception e) {
            // Any failure above is only printed, and the current photo stays in place.
            e.printStackTrace();
        }
	}

	@Override
	public void onThumbItemClick(int which) {
		// Choice 1 reloads the first photo and overlays the second stored face at the first face's
		// position; other choices do nothing.
		switch (which) {
		case 1:
			
			Bitmap mbitmap = BitmapUtil.getBitmap(this, mImageUrl1, screen.x,
					screen.y);
			mView.setBitmap(mbitmap);
			mView.invalidate();
			addFace(1);
			break;
		default:
			break;
		}
	}

	
	/**
	 * mFaceList must hold at least two entries, or get(1) throws. withFace 1 places the second
	 * face at the first face's rect, 2 does the reverse, and 0 does both. Each overlay keeps its
	 * bitmap's own width and height, anchored at the rect's top-left corner.
	 */
	private void addFace(int withFace){
		Resources res = getResources();
		
		UserFace uf1 = mFaceList.get(0);
		UserFace uf2 = mFaceList.get(1);
		RectF rect;
		mView.unloadImage();
		if(withFace==1 || withFace==0){
			rect = uf1.getRect();
			Rect r = new Rect((int) rect.left, (int) rect.top, 
					(int)rect.left + uf2.getFace().getWidth(), 
					(int)rect.top + uf2.getFace().getHeight());
			Image img = new Image(uf2.getFace(), res);
			mView.init(img);
			mView.loadImages(getBaseContext(), r);
		}
		
		if(withFace==2|| withFace==0){
			rect = uf2.getRect();
			Rect r = new Rect((int) rect.left, (int) rect.top, 
					(int)rect.left + uf1.getFace().getWidth(), 
					(int)rect.top + uf1.getFace().getHeight());
			Image img = new Image(uf1.getFace(), res);
			mView.init(img);
			mView.loadImages(getBaseContext(), r);
		}
		mView.setNoCropping(true);
		mView.invalidate();
	}

	@Override
	public void onDialogCancelClick() {
		// Only shows a hint; the activity stays open.
		Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPause() {
		// The ad is paused before the superclass call, resumed after it, and destroyed before the
		// activity is.
		if (adView != null) {
			adView.pause();
		}
        super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
	if (adView != null) {
		adView.resume();
	}
    }

    /** Called before the activity is destroyed. */
    @Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
