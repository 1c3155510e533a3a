/*
 * Shows a bitmap warped through a grid of control points that the user reshapes by touch.
 * setWarpBitmap copies the image and calls initPaints, which creates the paints and fills
 * basePoints and originalPoints through buildMesh. After that, meshPoints is the same array as
 * basePoints, so the touch methods change exactly what drawWarp draws. onTouchEvent maps each
 * touch into bitmap coordinates and then repels, attracts, drags or relaxes nearby points
 * according to mode before asking for a redraw. Modes 0 and 1 also start a ValueAnimator whose
 * listeners set radius and isAnimating, and onDraw uses these to paint a circle at the touch.
 */
package rose.boadyshape;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WarpView extends View {

	public Bitmap sourceBitmap;
	public Bitmap warpBitmap;

	/**
	 * Number of mesh vertices; each point array holds twice this many floats as interleaved x,y
	 * pairs.
	 */
	public int pointCount;

	public int gridWidth;
	public int gridHeight;
	public int rowStride;
	/**
	 * Divisor buildMesh uses to space the points; configure sets it to gridWidth.
	 */
	public float divisions = 0;

	/**
	 * Null until buildMesh runs, then the same array as basePoints. The touch methods return early
	 * while it is null.
	 */
	public float[] meshPoints;
	public float[] basePoints;
	/**
	 * Undeformed positions that relaxMesh pulls points back toward.
	 */
	public float[] originalPoints;

	public Paint gridPaint;
	public Paint clearPaint;
	public Paint fillPaint;
	public Paint circlePaint;

	public Matrix matrix;
	public float offsetX;
	public float offsetY;
	public float scale;
	public RectF tempRect;

	public boolean showGrid;

	public List<PointF> touchPoints;

	/**
	 * Chosen in onTouchEvent: 0 attracts, 1 repels, 2 drags, 3 relaxes.
	 */
	public int mode;

	public boolean isAnimating = false;
	public int radius;
	public float touchX;
	public float touchY;

	public WarpView(Context context) {
		super(context);
		// The grid has displayWidth/6 cells per side, and mode 2 (drag) is the start mode. With
		// displayWidth 1080 that is 180 cells, or 181 x 181 = 32761 points. No mesh is built yet,
		// since no bitmap exists.
		configure(Option.displayWidth/6, Option.displayWidth/6, false, 2);
	}

	public WarpView(Context context, AttributeSet attr) {
		super(context, attr);
		configure(Option.displayWidth/6, Option.displayWidth/6, false, 2);
	}

	public WarpView(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		configure(Option.displayWidth/6, Option.displayWidth/6, false, 2);
	}
	
	
	public void configure(int gridWidth,int gridHeight,boolean showGrid,int mode){

		// Any earlier arrays are dropped and reallocated for the new size.
		divisions = gridWidth;
		basePoints = null;
		originalPoints = null;
		meshPoints = null;
		touchPoints = null;
		matrix = null;
		tempRect = null;

		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;

		// For a square grid this equals the float count of one row. With 4 x 4 cells it is 4+1+5 =
		// 10, which is 5 points times 2 floats.
		rowStride = this.gridWidth + 1 + (this.gridHeight+1);
		pointCount = (this.gridWidth + 1) * (this.gridHeight + 1);
		this.mode=mode;
		// The field is set false either way; the argument only decides whether the mesh is built
		// now, which needs sourceBitmap already set.
		this.showGrid = false;
		basePoints = new float[pointCount * 2];
		originalPoints = new float[pointCount * 2];
		matrix = new Matrix();
		offsetX = 0;
		offsetY = 0;
		tempRect = new RectF();
		touchPoints = new ArrayList<PointF>();

		if(showGrid){
			buildMesh();
		}

	}


	/**
	 * Ends with buildMesh, so sourceBitmap must be set first; setWarpBitmap keeps that order.
	 */
	public final void initPaints() {
		setFocusable(true);

		gridPaint = new Paint();
		gridPaint.setColor(0xff000000);
		gridPaint.setStrokeCap(Paint.Cap.ROUND);
		gridPaint.setStrokeJoin(Paint.Join.ROUND);

		clearPaint = new Paint();
		clearPaint.setColor(0);
		// drawWarp treats a null clearPaint as a sign that initPaints has not run yet.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		fillPaint = new Paint();
		fillPaint.setColor(0xff000000);
		fillPaint.setStyle(Paint.Style.FILL);

		circlePaint = new Paint();
		circlePaint.setStrokeWidth(2);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(0xff00ff00);
		circlePaint.setAntiAlias(true);

		buildMesh();
	}

	public void rebuild(){
		initPaints();
		invalidate();
	}

	/**
	 * Point (x,y) goes to (w*x/divisions, h*y/divisions), so with divisions equal to gridWidth the
	 * last row and column land on the bitmap edges. For a 400-wide bitmap and 4 cells, the x
	 * values are 0, 100, 200, 300, 400. Both loops run to gridWidth.
	 */
	public final void buildMesh() {
		float w = sourceBitmap.getWidth();
		float h = sourceBitmap.getHeight();

		int index = 0;
		for (int y = 0; y <= gridWidth; y++) {
			float fy = h * y / divisions;  //height
			for (int x = 0; x <= gridWidth; x++) {
				float fx = w * x / divisions;   //width
				setPoint(basePoints, index, fx, fy);
				setPoint(originalPoints, index, fx, fy);
				index += 1;
				meshPoints = basePoints;
			}
		}
	}

	/**
	 * Starting at rowStride skips the first row, and stopping before rowStride*gridWidth skips the
	 * last. The modulo test skips the first and last point of each row, so for a square grid the
	 * border stays pinned. The falloff radius is gridWidth/2 in integer division: with 180 cells
	 * it is 90, and a point 45 away gets delta 0.5, scaled by 0.05 to 0.025.
	 */
	public final void repelPoints(float x, float y) {
		if (meshPoints == null) return;
		for (int i = rowStride; i < rowStride * gridWidth; i += 2) {
			if (i % rowStride == 0 || i % rowStride == gridWidth + gridHeight) {
				continue;
			}
			float pointX = meshPoints[i + 0];
			float pointY = meshPoints[i + 1];

			float distanceX = x - pointX;
			float distanceY = y - pointY;
			double dist = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
			float delta = (float) (1 - dist / (gridWidth / 2));
			if (delta < 0) {
				delta = 0;
			}

			delta *= 0.05f;

			// Subtracting the offset to the touch moves the point away from it.
			meshPoints[i + 0] = pointX - distanceX * delta;
			meshPoints[i + 1] = pointY - distanceY * delta;
		}
	}

	/**
	 * Uses the same skip rules and falloff as repelPoints, but adds the offset, so points move a
	 * fraction of the way toward the touch.
	 */
	public final void attractPoints(float x, float y) {
		if (meshPoints == null) return;
		for (int i = rowStride; i < rowStride * gridWidth; i += 2) {
			if (i % rowStride == 0 || i % rowStride == gridWidth + gridHeight) {
				continue;
			}
			float pointX = meshPoints[i + 0];
			float pointY = meshPoints[i + 1];

			float distanceX = x - pointX;
			float distanceY = y - pointY;
			double dist = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
			float delta = (float) (1 - dist / (gridWidth / 2));
			if (delta < 0) {
				delta = 0;
			}

			delta *= 0.05f;

			meshPoints[i + 0] = pointX + distanceX * delta;
			meshPoints[i + 1] = pointY + distanceY * delta;
		}
	}

	/**
	 * Delta is not scaled down here, so a point right under the touch (delta 1) snaps fully back
	 * to its originalPoints position. A point halfway to the falloff radius moves half the way
	 * back.
	 */
	public final void relaxMesh(float x, float y) {
		if (meshPoints == null) return;
		for (int i = rowStride; i < rowStride * gridWidth; i += 2) {
			if (i % rowStride == 0 || i % rowStride == gridWidth + gridHeight) {
				continue;
			}
			float pointX = meshPoints[i + 0];
			float pointY = meshPoints[i + 1];

			float distanceX = x - pointX;
			float distanceY = y - pointY;

			float baseX = originalPoints[i + 0] - pointX;
			float baseY = originalPoints[i + 1] - pointY;

			double dist = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
			float delta = (float) (1 - dist / (gridWidth / 2));
			if (delta < 0) {
				delta = 0;
			}

			meshPoints[i + 0] = pointX + baseX * delta;
			meshPoints[i + 1] = pointY + baseY * delta;
		}
	}

	/**
	 * Keeps up to the last 10 touch samples. The summed steps telescope to last minus first, and
	 * that total is divided by the sample count, not the gap count. Two samples at x=0 and x=10
	 * give a step of 10/2 = 5. Points within gridWidth/2 then move by that step times half their
	 * falloff.
	 */
	public final void dragMesh(float x, float y) {
		if (meshPoints == null) return;

		touchPoints.add(new PointF(x, y));

		if (touchPoints.size() > 10) {
			touchPoints.remove(0);
		}

		// A step needs two samples, so the first event of a gesture moves nothing.
		if (touchPoints.size() < 2) return;

		float lastX = touchPoints.get(0).x;
		float lastY = touchPoints.get(0).y;
		float sumDistanceX = 0;
		float sumDistanceY = 0;

		for (int j = 1; j < touchPoints.size(); j++) {
			float currentX = touchPoints.get(j).x;
			float currentY = touchPoints.get(j).y;
			sumDistanceX += currentX - lastX;
			sumDistanceY += currentY - lastY;
			lastX = currentX;
			lastY = currentY;
		}

		float deltaX = sumDistanceX / touchPoints.size();
		float deltaY = sumDistanceY / touchPoints.size();

		for (int i = rowStride; i < rowStride * gridWidth; i += 2) {
			if (i % rowStride == 0 || i % rowStride == gridWidth + gridHeight) {
				continue;
			}
			float pointX = meshPoints[i + 0];
			float pointY = meshPoints[i + 1];

			float distanceX = x - pointX;
			float distanceY = y - pointY;
			double dist = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
			float delta = (float) (1 - dist / (gridWidth / 2));
			if (delta < 0) {
				delta = 0;
			}

			delta *= 0.5f;

			meshPoints[i + 0] = pointX + deltaX * delta;
			meshPoints[i + 1] = pointY + deltaY * delta;

		}
	}

	public Bitmap getWarpBitmap() {
		return warpBitmap;
	}

	/**
	 * i is a point index; doubling it gives the float index of that point's x.
	 */
	public static void setPoint(float[] v, int i, float x, float y) {
		i *= 2;
		v[i + 0] = x;
		v[i + 1] = y;
	}

	/**
	 * With isTransformation true, the mesh is rendered into warpBitmap at bitmap scale with no
	 * fitting or margin fill; otherwise it is drawn fitted to the view.
	 */
	public void drawWarp(Canvas canvas,boolean isTransformation) {
		if (sourceBitmap == null || sourceBitmap.isRecycled() || clearPaint == null)
			return;

		if(isTransformation){
			Canvas cc = new Canvas(warpBitmap);
			cc.drawBitmapMesh(sourceBitmap, gridWidth, gridWidth, basePoints, 0, null, 0, null);
			return;
		}

		int dx = getWidth();
		int dy = getHeight();

		int sx = sourceBitmap.getWidth();
		int sy = sourceBitmap.getHeight();

		// Scales so the bitmap's larger side matches the view's larger side, then centres it. A
		// 720x1280 bitmap in a 1080x1920 view gives 1.5 with both offsets 0. The offsets become
		// negative when the scaled image overflows one side.
		scale = Math.max(dx, dy) / (float) Math.max(sx, sy);

		offsetX = (dx - sx * scale) / 2.0f;
		offsetY = (dy - sy * scale) / 2.0f;

		Log.d("skia","mdx = " + offsetX + "mdy = " +offsetY);

		// This local matrix is separate from the field that onTouchEvent uses.
		Matrix matrix = new Matrix();

		matrix.postScale(scale, scale);
		matrix.postTranslate(offsetX, offsetY);

		canvas.concat(matrix);
		canvas.drawBitmapMesh(sourceBitmap, gridWidth, gridWidth, basePoints, 0, null, 0, null);

		// The canvas already carries matrix, so each view-space margin band is mapped back into
		// bitmap space before fillPaint covers it. The four bands are left, right, top and bottom.
		Matrix inverse = new Matrix(matrix);
		inverse.invert(inverse);

		tempRect.set(0, 0, offsetX, dy);
		inverse.mapRect(tempRect);
		canvas.drawRect(tempRect, fillPaint);

		tempRect.set(dx - offsetX, 0, dx, dy);
		inverse.mapRect(tempRect);
		canvas.drawRect(tempRect, fillPaint);

		tempRect.set(0, 0, dx, offsetY);
		inverse.mapRect(tempRect);
		canvas.drawRect(tempRect, fillPaint);

		tempRect.set(0, dy - offsetY, dx, dy);
		inverse.mapRect(tempRect);
		canvas.drawRect(tempRect, fillPaint);

		if (showGrid) {
			// grid lines assume rows of 101 points (202 floats)
			int index = 1;
			for (int i = 0; i < basePoints.length - 2; i += 2) {
				if (index % 101 == 0) {
					index += 1;
					continue;
				}
				canvas.drawLine(basePoints[i], basePoints[i + 1], basePoints[i + 2], basePoints[i + 3], gridPaint);
				index += 1;
			}

			index = 1;
			for (int i = 0; i < basePoints.length - 203; i += 2) {
				if (index % 101 == 0) {
					index += 1;
					continue;
				}
				canvas.drawLine(basePoints[i], basePoints[i + 1], basePoints[i + 202], basePoints[i + 203], gridPaint);
				index += 1;
			}

			canvas.drawPoints(basePoints, gridPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A new gesture clears the drag history so it does not inherit the last gesture's
		// movement.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchPoints.clear();
		}

		// Undoes drawWarp's fit: bitmapX = (viewX - offsetX) / scale. A touch at 300 with offset 0
		// and scale 1.5 gives 200.
		float[] touchPoint = new float[]{-offsetX / scale + event.getX() / scale, -offsetY / scale + event.getY() / scale};

		// configure creates matrix as identity, and nothing in this class changes it.
		matrix.mapPoints(touchPoint);

		touchX = touchPoint[0];
		touchY = touchPoint[1];

		if(mode==1){
			startGrowAnimation(touchX, touchY, circlePaint);
			repelPoints(touchPoint[0], touchPoint[1]);
		}

		if(mode==0){
			startShrinkAnimation(touchX, touchY, circlePaint);
			attractPoints(touchPoint[0], touchPoint[1]);
		}

		// Drag and relax show no circle, so the flag is cleared.
		if(mode==2){
			dragMesh(touchPoint[0], touchPoint[1]);
			isAnimating = false;
		}

		if(mode==3){
			relaxMesh(touchPoint[0], touchPoint[1]);
			isAnimating = false;
		}

		// Every event redraws, including each move, so deformation follows the finger.
		invalidate();
		return true;
	}

	public void startGrowAnimation(float x, float y, Paint circlePaint) {
		// Radius grows from 0 to displayWidth/12 over 500 ms. The circle is placed from the touchX
		// and touchY fields.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, Option.displayWidth/6 / 2);
		valueAnimator.setDuration(500);
		valueAnimator.addUpdateListener(new GrowUpdateListener());
		valueAnimator.addListener(new GrowListener());
		valueAnimator.start();
	}

	public void startShrinkAnimation(float x, float y, Paint circlePaint) {

		ValueAnimator valueAnimator = ValueAnimator.ofInt(Option.displayWidth/6 / 2, 0);
		valueAnimator.setDuration(500);
		valueAnimator.addUpdateListener(new ShrinkUpdateListener());
		valueAnimator.addListener(new ShrinkListener());
		valueAnimator.start();
	}

	/**
	 * While isAnimating is set, calling invalidate from onDraw redraws every frame. The circle is
	 * drawn under drawWarp's matrix, so its position and radius are in bitmap units.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		drawWarp(canvas,false);
		if(isAnimating){
			canvas.drawCircle(touchX, touchY, radius, circlePaint);
			invalidate();
		}
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void setWarpBitmap(Bitmap warpBitmap){
		// Keeps mutable ARGB_8888 copies that the view owns: one to draw from and one that
		// drawWarp draws into. initPaints must follow so the mesh matches the new size.
		this.sourceBitmap = warpBitmap.copy(Bitmap.Config.ARGB_8888, true);
		this.warpBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		warpBitmap.setHasAlpha(true);
		initPaints();
	}

	/**
	 * Sets isAnimating at start and clears it on end, cancel or repeat, with a redraw each time;
	 * GrowListener does the same.
	 */
	public class ShrinkListener implements Animator.AnimatorListener
	{
		@Override
		public void onAnimationStart(Animator animator)
		{
			isAnimating = true;
			invalidate();
		}
		@Override
		public void onAnimationEnd(Animator animator) {
			isAnimating = false;
			invalidate();
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			isAnimating = false;
			invalidate();
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
			isAnimating = false;
			invalidate();
		}
	}

	/**
	 * Copies the animated int into radius for the next onDraw.
	 */
	public class GrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			radius = (Integer) animation.getAnimatedValue();
			isAnimating = true;
			invalidate();
		}
	}

	public class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener
	{

		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			radius= (Integer) animation.getAnimatedValue();
			isAnimating = true;
			invalidate();
		}
	}

	public class GrowListener implements Animator.AnimatorListener
	{
		@Override
		public void onAnimationStart(Animator animator)
		{
			isAnimating = true;
			invalidate();
		}
		@Override
		public void onAnimationEnd(Animator animator) {
			isAnimating = false;
			invalidate();
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			isAnimating = false;
			invalidate();
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
			isAnimating = false;
			invalidate();
		}
	}
}
