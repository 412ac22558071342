/*
 * Shows a bitmap through an image matrix that one finger drags and two fingers pinch-zoom,
 * reporting a tap as a click. init stores the bitmap and calls setupView, which centres the image
 * and installs the touch listener. On each gesture event, the listener rebuilds the matrix from
 * the snapshot taken when the gesture started, applies it, and then CheckView limits the scale and
 * re-centres through center. Dragging or zooming cancels the pending click, so onClick fires only
 * on a touch that lifts without either.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragScaleImageView extends ImageView{
	/**
	 * setOnClickListener takes this interface, so it overloads View's method rather than
	 * overriding it. Clicks come from the touch listener.
	 */
	public interface OnClickListener {
		public void onClick(View view);
	}

	/**
	 * matrix is the transform shown. savedMatrix is its snapshot at gesture start, so each move
	 * applies the total offset or scale since then rather than adding to the last step.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	private Bitmap bitmap = null;

	/**
	 * CheckView keeps the zoom scale between these two limits.
	 */
	float minScaleR = 1f;
	static final float MAX_SCALE = 15f;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	/**
	 * prev holds the down position for drag offsets. mid holds the two-finger midpoint used as the
	 * zoom pivot.
	 */
	PointF prev = new PointF();
	PointF mid = new PointF();

	/**
	 * The finger spacing when the second pointer went down. Zoom ratios are taken against it.
	 */
	float dist = 1f;
	/**
	 * When these are 0, center replaces them with the screen size.
	 */
	private int customWidth;
	private int customHeight;
	private DisplayMetrics dm;
	private OnClickListener onClickListener;
	private boolean isClick;

	public DragScaleImageView(Context context) {
		super(context);
	}

	public DragScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Until init runs, the view has no touch handling and no matrix scale type.
	 */
	public void init(Bitmap bitmap) {
		this.bitmap = bitmap;
		setupView();
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Set this before init, because center uses the size during setup.
	 */
	public void setWidth(int width){
		this.customWidth = width;
	}

	public void setHeight(int height){
		this.customHeight = height;
	}

	public void setupView() {
		Context context = getContext();
		dm = context.getResources().getDisplayMetrics();
	    setScaleType(ImageView.ScaleType.MATRIX);
	    setImageBitmap(bitmap);
	    center(true, true);
	    setImageMatrix(matrix);
	    this.setOnTouchListener(new OnTouchListener() {

	        @Override
	    	public boolean onTouch(View v, MotionEvent event) {
	    		switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    prev.set(event.getX(), event.getY());
                    mode = DRAG;
                    // A touch begins as a click. A drag beyond 5 px or any zoom clears isClick,
                    // and ACTION_UP reports only clicks that were never cleared.
                    isClick = true;
                    break;
                case MotionEvent.ACTION_UP:
                	if (isClick){
                		if (onClickListener != null){
                			onClickListener.onClick(v);
                		}
                	}
                	break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when the fingers are more than 10 px apart. This keeps
                    // newDist / dist from producing a huge scale for fingers that almost touch.
                    dist = spacing(event);
                    if (spacing(event) > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture. Further moves do nothing until the
                    // next ACTION_DOWN.
                    mode = NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        float dragDistance_X = event.getX() - prev.x;
                        float dragDistance_Y = event.getY() - prev.y;
                        // Only a move of more than 5 px along x or y, either way, translates the
                        // image and cancels the click.
                        if (Math.abs(dragDistance_X) > 5f || Math.abs(dragDistance_Y) > 5f) {
                        	matrix.postTranslate(dragDistance_X, dragDistance_Y);
                            isClick = false;
                        }
                    }
                    else if (mode == ZOOM) {
                    	float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // The ratio is applied to the snapshot. Spacing that grows from 100 to
                            // 150 scales the starting matrix by 1.5 about the midpoint.
                            float tScale = newDist / dist;
                            matrix.postScale(tScale, tScale, mid.x, mid.y);
                            isClick = false;
                        }
                    }
                    break;
                }
	    		
	            setImageMatrix(matrix);
	            CheckView();
	            return true;
	        }
	    });
	}

	/**
	 * Maps the bitmap bounds through matrix. On each axis, an image smaller than the target is
	 * centred; otherwise a gap at either edge is closed. Example: height 500 in a target of 1000
	 * with top 0 gives deltaY 250.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		 if (bitmap == null){
			 return;
		 }
	        Matrix m = new Matrix();
	        m.set(matrix);
	        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        m.mapRect(rect);

	        float height = rect.height();
	        float width = rect.width();
	        float deltaX = 0, deltaY = 0;

	        if (vertical) {
	        	if (customHeight == 0){
	        		customHeight = dm.heightPixels;
	        	}
	        	 if (height < customHeight) {
	                 deltaY = (customHeight - height)/2 - rect.top;
	             }else if (rect.top > 0) {
	                 deltaY = -rect.top;
	             }else if (rect.bottom < customHeight) {
	                 deltaY = customHeight - rect.bottom;
	             }
	        }
	        if (horizontal) {
	        	if (customWidth == 0){
	        		customWidth = dm.widthPixels;
	        	}

	        	 if (width < customWidth) {
	                 deltaX = (customWidth - width)/2 - rect.left;
	             }else if (rect.left > 0) {
	                 deltaX = -rect.left;
	             }else if (rect.right < customWidth) {
	                 deltaX = customWidth - rect.right;
	             }
	        }
	        matrix.postTranslate(deltaX, deltaY);
	    }

	    private void CheckView() {
	        float p[] = new float[9];
	        matrix.getValues(p);
	        // Limits apply only while zooming. Below the minimum, the matrix becomes a plain scale
	        // of minScaleR, which drops the translation before center runs. Above MAX_SCALE, it
	        // reverts to the snapshot.
	        if (mode == ZOOM) {
	            if (p[0] < minScaleR) {
	                matrix.setScale(minScaleR, minScaleR);
	            }
	            if (p[0] > MAX_SCALE) {
	                matrix.set(savedMatrix);
	            }
	        }
	        center(true, true);
	    }

	    /**
	     * Euclidean distance between pointers 0 and 1. It is called only for pointer-down and zoom
	     * moves, where two pointers exist.
	     */
	    private float spacing(MotionEvent event) {
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        return FloatMath.sqrt(x * x + y * y);
	    }

	    /**
	     * Averages the two pointer positions to get the zoom pivot.
	     */
	    private void midPoint(PointF point, MotionEvent event) {
	        float x = event.getX(0) + event.getX(1);
	        float y = event.getY(0) + event.getY(1);
	        point.set(x / 2, y / 2);
	    }
}
