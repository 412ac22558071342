/*
 * Shows a bitmap that the user can drag with one finger and pinch-zoom with two, drawn through the
 * view's own matrix and kept inside vertical bounds worked out from the screen height.
 * onTouchEvent is a small state machine over mode. ACTION_DOWN saves the matrix in currentMatrix.
 * Each move rebuilds matrix from that saved copy, so the deltas never add up. Lifting the second
 * finger folds the zoom into scaleWidth and scaleHeight, then rescale and canMove pull the edges
 * back, or reset to the original size. setBitmap must run before any touch, because rescale reads
 * the bitmap's size.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralretor.app.boss.ui.info.PhoteShowActivity;
import com.ralretor.app.utils.AndroidUtils;

/**
 * 手势处理部分 主要处理移动，缩放
 */
public class ImageTouchView extends ImageView {

    // 起始点的类  
    private PointF   startPoint   = new PointF();
    // 矩阵  
    private Matrix   matrix       = new Matrix();

    // 当前矩阵  
    private Matrix   currentMatrix = new Matrix();

    // 行为标识  
    private int      mode        = 0;

    // 两点按下时的距离  
    private float    startDis   = 0;

    // 两点之间的中间点  
    private PointF   midPoint;

    // 事件控制始记录时间  
    private long     pressTime;

    // 拉伸倍数  
    private float    scale      = 1;

    // 拉伸之后的位图大小  
    private int      scaleWidth, scaleHeight;

    // 上方偏移，下方偏移  
    private float    offsety;
    /**
     * The y that the bitmap's bottom edge may not rise above: offsety plus the bitmap height.
     */
    private int      bottomLimit;
    
    // bitmap
    private Bitmap bitmap;
    
    /**
     * On a quick tap it is cast to PhoteShowActivity and finished, so the view must be hosted by
     * that activity.
     */
    private Context context;
    
    /**
     * Read once, at construction. It is the base for offsety in initOffset.
     */
    private int screenHeight;
      
    // 移动、拉伸状态  
    private static final int DRAG = 1;
    /**
     * Mode 0 means idle: move events then change nothing until the next ACTION_DOWN.
     */
    private static final int ZOOM = 2;

    public ImageTouchView(Context context) {
        super(context);
        this.context = context;
        screenHeight = AndroidUtils.getScreenHeightByContext(context);
    }
    
    public ImageTouchView(Context context, AttributeSet attrs) {
    	super(context,attrs);
    	this.context = context;
        screenHeight = AndroidUtils.getScreenHeightByContext(context);
    }

    // 缩放偏移判断  
    private void rescale(float[] values) {

        // 移动之后还原  
        if (mode == ZOOM) {
            mode = DRAG;
            canMove(values);
            // The bounds test reads the corner where canMove has put it.
            values[0] = values[1] = 0;
            matrix.mapPoints(values);

            int dx = (int) values[0];
            int dy = (int) values[1];
            int x = dx + scaleWidth;
            int y = dy + scaleHeight;

            // 超出边界还原到原始大小  
            if (dx > 0 || dy > offsety || x < getWidth() || y < bottomLimit) {
                scale = 1;
                scaleWidth = bitmap.getWidth();
                scaleHeight = bitmap.getHeight();
                matrix.set(currentMatrix);
                // Identity, then shifted down by offsety, which is the same place onDraw gives on
                // the first draw.
                matrix.reset();
                matrix.postTranslate(0, offsety);
            }
        }
    }

    // 移动判断  
    private void canMove(float[] values) {

        if (mode == DRAG) {
            int dx = (int) values[0];
            int dy = (int) values[1];
            int x = dx + scaleWidth;
            int y = dy + scaleHeight;

            boolean modifyMatrix = false;

            int moveX = 0;
            int moveY = 0;

            // Each edge is pulled back to its limit: left to 0, top to offsety, right to the view
            // width, bottom to bottomLimit. A later check on the same axis overrides an earlier one.
            if (dx > 0) {
                moveX = -dx;
                modifyMatrix = true;
            }
            if (dy > offsety) {
                moveY = (int) offsety - dy;
                modifyMatrix = true;
            }
            if (x < getWidth()) {
                moveX = getWidth() - x;
                modifyMatrix = true;
            }
            if (y < bottomLimit) {
                moveY = bottomLimit - y;
                modifyMatrix = true;
            }

            if (modifyMatrix) {
                matrix.postTranslate(moveX, moveY);
            }
        }
    }

    /**
     * Always returns true, so the view keeps getting the rest of the gesture. The matrix is
     * applied after every event, even ones no case handles.
     */
    @Override  
    public boolean onTouchEvent(MotionEvent motionEvent) {  
        // Mapping the point (0,0) through matrix gives the bitmap's top-left corner on screen,
        // which canMove and rescale test.
        float[] values = new float[2];  
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {  
        // 主点按下  
        case MotionEvent.ACTION_DOWN:  
            pressTime = System.currentTimeMillis();  
            mode = DRAG;  
            // The snapshot lets every move start again from the press position.
            currentMatrix.set(matrix);  
            startPoint.set(motionEvent.getX(), motionEvent.getY());  
            break;  
        // 副点按下  
        case MotionEvent.ACTION_POINTER_DOWN:  
            startDis = distance(motionEvent);  
            // Below 10 px the pointers are too close to zoom: the gesture stays as it was, and
            // midPoint and the snapshot are left as they were.
            if (startDis > 10f) {  
                mode = ZOOM;  
                midPoint = mid(motionEvent);  
                // A fresh snapshot here makes the zoom build on any drag done before it.
                currentMatrix.set(matrix);  
            }  
            break;  
        case MotionEvent.ACTION_POINTER_UP: // 副点松开  
            // scale is the last accepted pinch ratio. For example, a 1080x1080 bitmap at 1.5 is
            // tracked as 1620x1620.
            scaleWidth = (int) (scaleWidth * scale);  
            scaleHeight = (int) (scaleHeight * scale);  
            // Used up: the next gesture starts again from 1.
            scale = 1;  
            matrix.mapPoints(values);  
            rescale(values);  
            // The finger still down no longer drags. Only a new ACTION_DOWN starts a gesture.
            mode = 0;  
            break;  
        // 主点松开  
        case MotionEvent.ACTION_UP:  
            // 单击判断：单击之后销毁组件  
            if (System.currentTimeMillis() - pressTime < 60) {  
                ((PhoteShowActivity) context).finish();  
            } else {  
                matrix.mapPoints(values);  
                canMove(values);  
                mode = 0;  
            }  
            break;  
        case MotionEvent.ACTION_MOVE:  
            if (mode == DRAG) {  
                float dx = motionEvent.getX() - startPoint.x;  
                float dy = motionEvent.getY() - startPoint.y;  
                matrix.set(currentMatrix);  
                matrix.postTranslate(dx, dy);  
            } else if (mode == ZOOM) {  
                float endDis = distance(motionEvent);  
                // 拉伸倍数判定  
                if (endDis > 10f) {  
                    // The ratio is taken against the distance at pointer-down. For example, 200 px
                    // growing to 300 px gives 1.5. Only values strictly between 0.5 and 2 are
                    // applied; outside them the last accepted zoom stays.
                    float tempScale = endDis / startDis;  
                    if (tempScale < 2 && tempScale > 0.5f) {  
                        scale = tempScale;  
                        matrix.set(currentMatrix);  
                        matrix.postScale(tempScale, tempScale, midPoint.x,  
                                midPoint.y);  
                    }  
                }  
            }  
            break;  
        }  
          
        setImageMatrix(matrix);  
        invalidate();  
  
        return true;  
    }  
  
    // 两个触点之间的距离  
    private float distance(MotionEvent event) {  
        float x = event.getX(1) - event.getX(0);  
        float y = event.getY(1) - event.getY(0);  
        return FloatMath.sqrt(x * x + y * y);  
    }  
  
    // 缩放中心点：取控件中心  
    private PointF mid(MotionEvent event) {  
        // The event is not used: zoom always centres on the middle of the view, using integer
        // division.
        return new PointF(getWidth() / 2, getHeight() / 2);  
    }  
  
    // 设置图片  
    public void setBitmap(Bitmap bmp) {  
        bitmap = bmp;  
        scaleWidth = bitmap.getWidth();  
        scaleHeight = bitmap.getHeight();  
        initOffset();  
    }  

 // 初始化偏移  
    private void initOffset() {  
        // Centres the bitmap vertically on the screen. With a 1920 screen and a 1080 bitmap,
        // offsety is 420 and bottomLimit is 1500. Division is integer before the float assignment.
        offsety = (screenHeight - bitmap.getHeight()) / 2;  
        bottomLimit = (int) offsety + bitmap.getHeight();  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) { 
    	super.onDraw(canvas);
        if (bitmap != null) {  
            canvas.drawARGB(255, 255, 255, 255);   
    		if (isFirst)
    		{   
        		matrix.postTranslate(0, offsety);  
        		isFirst = false;   
    		}  
            canvas.drawBitmap(bitmap, matrix, null);   
        }  
    }  
    /**
     * Makes sure the offsety shift in onDraw is applied only once.
     */
    boolean isFirst = true;
}
