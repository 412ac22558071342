/*
 * Draws a line chart of integer points inside a plotting rect kept in mViewRect. Callers add
 * points with addPointItem and set the axis labels and Y range. onLayout, and later refreshData,
 * convert each point's values to pixel positions stored on the point. onDraw then paints the
 * background, the axis guidelines with labels, the grey area under the points, the connecting
 * segments and a marker on each point. Pixel positions use the Y range in force when they are
 * computed, so after changing the range or adding points on a laid-out view, call refreshData.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

/**
 * Plots points as a polyline over a grey filled area inside a rect inset by KVerticalMarginSpace
 * at top and bottom. The X axis has 14 steps across the width, and the Y range is mYAxisRange.
 */
public class DogLegLineView extends View {
	
	/**
	 * Pairs a point's raw X and Y values with its computed pixel position, which onLayout or
	 * refreshData fills in.
	 */
	public class LineItemPointData {
		private int itemXValue;
		private int itemYValue;
		private Point itemPoint;
	}
	/**
	 * Stays null until the first addPointItem. Its order is the drawing order, and nothing sorts
	 * it by X.
	 */
	private ArrayList<LineItemPointData> mLineItemDataArrayList;
	
	/**
	 * The X labels are drawn only when they are not blank, and only if an X axis drawable has been
	 * set.
	 */
	private String mXAxisStartValueStr;
	private String mXAxisHalfValueStr;
	private String mXAxisMaxValueStr;
	private Paint mXAxisNumMarkerPaint;
	/**
	 * The text's ascent-to-descent height plus 2 px. It places the X labels below the bottom axis
	 * line.
	 */
	private int mNumTextHeight;
	
	private String mYAxisStartValueStr = "";
	private String mYAxisHalfValueStr = "";
	private String mYAxisMaxValueStr = "";
	/**
	 * The Y range used for scaling. It is replaced by end - start in setYAxisMinAndMaxValue. The
	 * Y labels stay empty until that is called.
	 */
	private int mYAxisRange = 600;
	/** The value at the bottom of the plotting rect, subtracted from each point's value. */
	private int mYAxisStartValue = 0;
	/**
	 * This is a raw 40 px and is not scaled by density, unlike the other sizes here.
	 */
	private final int KVerticalMarginSpace = 40;
	
	private Drawable mBackgroundDrawable;
	private Drawable mLinePointMarkerDrawable;
	private Drawable mXAxisLineDrawable;
	
	private Paint mLinePaint;
	private Path mFillPath;
	private Paint mShapeFillPaint;
	
	/**
	 * Set only by the first layout pass with changed bounds. Until then refreshData does nothing,
	 * because mViewRect has no size yet.
	 */
	private boolean mIsUIReady;
	private Rect mViewRect;
	private DisplayMetrics mDisplayMetrics;
	
	public DogLegLineView(Context context) {
		super(context);
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		initViewWithDefaultValue();
	}

	public DogLegLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		initViewWithDefaultValue();
	}
	
	private void initViewWithDefaultValue() {
		mViewRect = new Rect();
		mShapeFillPaint = new Paint();
		mShapeFillPaint.setColor(Color.rgb(238, 238, 238));
		mShapeFillPaint.setAntiAlias(true);
		
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.rgb(234, 157, 129));
		mLinePaint.setStrokeWidth(2.0f);
		mLinePaint.setAntiAlias(true);
		
		mXAxisNumMarkerPaint = new Paint();
		mXAxisNumMarkerPaint.setColor(Color.GRAY);
		// The text size is 16 scaled by density, so density 2 gives 32 px.
		mXAxisNumMarkerPaint.setTextSize((int) (16 * mDisplayMetrics.density));
		mXAxisNumMarkerPaint.setAntiAlias(true);
		mNumTextHeight = (int) Math.ceil(mXAxisNumMarkerPaint.getFontMetricsInt().descent - mXAxisNumMarkerPaint.getFontMetricsInt().ascent) + 2;
		
		mFillPath = new Path();
	}

	public void setViewBackgroundDrawable(Drawable srcDrawable) {
		mBackgroundDrawable = srcDrawable;
	}
	
	public void setXAxisLineDrawable(Drawable srcDrawable) {
		mXAxisLineDrawable = srcDrawable;
	}
	
	public void setLinePointMarkerDrawable(Drawable srcDrawable) {
		mLinePointMarkerDrawable = srcDrawable;
	}
	
	public void setXAxisNumberMarker(String startNumberStr, String midNumberStr, String rightNumberStr) {
		mXAxisStartValueStr = startNumberStr;
		mXAxisHalfValueStr = midNumberStr;
		mXAxisMaxValueStr = rightNumberStr;	
	}
	
	/**
	 * 设定Y轴的起始和终值
	 * @param startNumber Y轴起始值
	 * @param endNumber Y轴终值
	 */
	public void setYAxisMinAndMaxValue(int startNumber, int endNumber) {
		// Ignored when end <= start, so mYAxisRange stays positive and yStep never divides by
		// zero or goes negative. Example: 100..700 gives a range of 600 and a middle label of
		// "400".
		if (endNumber > startNumber){
			mYAxisStartValueStr = String.valueOf(startNumber);
			mYAxisStartValue = startNumber;
			mYAxisRange = endNumber - startNumber;
			mYAxisHalfValueStr = String.valueOf((mYAxisRange / 2) +startNumber);
			mYAxisMaxValueStr = String.valueOf(endNumber);
		}
	}
	
	/**
	 * 添加一个数据坐标点
	 * @param itemXValue
	 * @param itemYValue
	 */
	public void addPointItem(int itemXValue, int itemYValue) {
		if (mLineItemDataArrayList == null) {
			mLineItemDataArrayList = new ArrayList<DogLegLineView.LineItemPointData>();
		}
		
		LineItemPointData itemData = new LineItemPointData();
		// The point stays at (0,0) until onLayout or refreshData maps it. A point added after
		// layout needs refreshData before it is drawn in the right place.
		itemData.itemPoint = new Point();	
		itemData.itemXValue = itemXValue;
		itemData.itemYValue = itemYValue;
		
		mLineItemDataArrayList.add(itemData);
	}
	
	/**
	 * 删除一个数据坐标点
	 * @param index
	 */
	public void removePointItem(int index) {
		if (mLineItemDataArrayList != null) {
			// Indexes out of range are ignored. The remaining points keep their positions, since
			// each is mapped on its own.
			if (index >= 0 && index < mLineItemDataArrayList.size()) {
				mLineItemDataArrayList.remove(index);
			}
		}
	}
	
	public void removeAllItems() {
		if (mLineItemDataArrayList != null) {
			mLineItemDataArrayList.clear();
		}
	}
	
	public void refreshData() {
		if (!mIsUIReady || mViewRect == null) return;
		
		// The width is split into 14 X units, so x = 14 lands on the right edge. With width 700,
		// each unit is 50 px and x = 7 maps to 350.
		float xStep = mViewRect.width() / 14.0f;
		float yStep = (float) mViewRect.height() / mYAxisRange;
		
		 if (mLineItemDataArrayList != null && mLineItemDataArrayList.size() > 0) {
			for (int i = 0; i < mLineItemDataArrayList.size(); i++) {
				LineItemPointData itemData =  mLineItemDataArrayList.get(i);
				
				itemData.itemPoint.x = (int) ( itemData.itemXValue * xStep);
				// Screen y grows downward. mViewRect.height() + margin is the bottom of the plotting
				// rect. Example: view height 480 gives rect height 400, and with a range of 0..600,
				// y = 300 maps to 440 - 200 = 240.
				itemData.itemPoint.y = mViewRect.height() + KVerticalMarginSpace - (int)(( (itemData.itemYValue - mYAxisStartValue) * yStep));
			}
		 }
		// postInvalidate may be called off the UI thread. It also runs with no points, so a
		// chart emptied by removeAllItems is cleared.
		postInvalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Positions are recomputed only when the bounds change. A relayout with the same size
		// keeps the old mapping.
		if (changed) {
			mViewRect.left = 0;
			mViewRect.right = right - left;
			mViewRect.top = 0;
			mViewRect.bottom = bottom - top;
			
			// Change logic rect with vertical margin space
			mViewRect.top += KVerticalMarginSpace;
			mViewRect.bottom -= KVerticalMarginSpace;
			
			// Same mapping as refreshData, so the two must stay in step.
			float xStep = mViewRect.width() / 14.0f;
			float yStep = (float) mViewRect.height() / mYAxisRange;
			
			 if (mLineItemDataArrayList != null && mLineItemDataArrayList.size() > 0) {
				for (int i = 0; i < mLineItemDataArrayList.size(); i++) {
					LineItemPointData itemData =  mLineItemDataArrayList.get(i);
					
					itemData.itemPoint.x = (int) ( itemData.itemXValue * xStep);
					itemData.itemPoint.y = mViewRect.height() + KVerticalMarginSpace - (int)(( (itemData.itemYValue - mYAxisStartValue) * yStep));
				}
			 }
			 
			 if (mBackgroundDrawable != null) {
				 // The background covers only the plotting rect. A drawable set after layout gets
				 // no bounds here until the next layout with changed bounds.
				 mBackgroundDrawable.setBounds(mViewRect);
			 }
			
			 mIsUIReady = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With no points, nothing is drawn at all, including the background and the axes.
		if (mLineItemDataArrayList == null || (mLineItemDataArrayList != null && mLineItemDataArrayList.size() <= 0)) {
			return;
		}
		
		if (mBackgroundDrawable != null) {
			mBackgroundDrawable.draw(canvas);
		}
		
		if (mXAxisLineDrawable != null) {
			
			// Draw X axis all
			mXAxisLineDrawable.setBounds(0, mViewRect.bottom - (int)(4.0f * mDisplayMetrics.density), mViewRect.width(), mViewRect.bottom);
			mXAxisLineDrawable.draw(canvas);
			if (mXAxisStartValueStr != null && mXAxisStartValueStr.trim().length() > 0) {
				// The start label sits 2dp from the left edge, with its baseline one text height
				// below the axis line, less 2dp.
				canvas.drawText(mXAxisStartValueStr, (int) (2 * mDisplayMetrics.density),
						mXAxisLineDrawable.getBounds().bottom + mNumTextHeight - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
			}
			if (mXAxisHalfValueStr != null && mXAxisHalfValueStr.trim().length() > 0) {
				// The middle label is centred horizontally using its measured width.
				canvas.drawText(mXAxisHalfValueStr, (mViewRect.width() - mXAxisNumMarkerPaint.measureText(mXAxisHalfValueStr)) / 2.0f,
						mXAxisLineDrawable.getBounds().bottom + mNumTextHeight - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
			}
			if (mXAxisMaxValueStr != null && mXAxisMaxValueStr.trim().length() > 0) {
				// The last label is right-aligned to the plotting width.
				canvas.drawText(mXAxisMaxValueStr, mViewRect.width() - mXAxisNumMarkerPaint.measureText(mXAxisMaxValueStr),
						mXAxisLineDrawable.getBounds().bottom + mNumTextHeight - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
			}
			
			// Draw Y axis range value
			canvas.drawText(mYAxisStartValueStr, (int)(8 * mDisplayMetrics.density), mXAxisLineDrawable.getBounds().top - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
			// The same drawable is moved to draw a 2dp guideline ending at height/2 + margin. With
			// a rect height of 400, it ends at y = 240, which is where the middle Y value maps.
			mXAxisLineDrawable.setBounds(0, mViewRect.height() / 2 + KVerticalMarginSpace  - (int)(2.0f * mDisplayMetrics.density), 
					mViewRect.width(), mViewRect.height() / 2 + KVerticalMarginSpace);
			mXAxisLineDrawable.draw(canvas);
			canvas.drawText(mYAxisHalfValueStr, (int)(8 * mDisplayMetrics.density), mXAxisLineDrawable.getBounds().top - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
			
			// The top guideline starts at the margin, which is the rect top and the mapped
			// position of the range's end value.
			mXAxisLineDrawable.setBounds(0, KVerticalMarginSpace, mViewRect.width(), KVerticalMarginSpace + (int)(2.0f * mDisplayMetrics.density));
			mXAxisLineDrawable.draw(canvas);
			canvas.drawText(mYAxisMaxValueStr, (int)(8 * mDisplayMetrics.density), mXAxisLineDrawable.getBounds().top - (int)(2.0f * mDisplayMetrics.density), mXAxisNumMarkerPaint);
		}
		
		 // Cover path fill style
		canvas.clipRect(mViewRect);
		// The clip keeps the fill, the segments and the markers inside the plotting rect. Points
		// above the Y range or past x = 14 are cut off, and the clip stays on for the rest of
		// onDraw.
		mFillPath.reset();
		for (int i = 0; i < mLineItemDataArrayList.size(); i++) {
			LineItemPointData itemData =  mLineItemDataArrayList.get(i);
			
			if (i == 0) {
				// The fill starts on the baseline below the first point, runs through every point,
				// then drops to the baseline and returns to the first X. A single point gives a
				// zero-area shape, so no fill shows.
				mFillPath.moveTo(itemData.itemPoint.x, mViewRect.height() + KVerticalMarginSpace);
			}
			mFillPath.lineTo(itemData.itemPoint.x, itemData.itemPoint.y);
			if (i == mLineItemDataArrayList.size() - 1) {
				mFillPath.lineTo(itemData.itemPoint.x, mViewRect.height() + KVerticalMarginSpace);
				mFillPath.lineTo(mLineItemDataArrayList.get(0).itemPoint.x, mViewRect.height() + KVerticalMarginSpace);
				canvas.drawPath(mFillPath, mShapeFillPaint);
			}
		}
		
		// Draw line
		int startIndex = 0;
		// Draws one segment between each consecutive pair in list order, so n points give n - 1
		// segments.
		for (int i = 1; i < mLineItemDataArrayList.size(); startIndex++, i++) {
			LineItemPointData startItemData = mLineItemDataArrayList.get(startIndex);
			LineItemPointData endItemData = mLineItemDataArrayList.get(i);
			
			canvas.drawLine(startItemData.itemPoint.x, startItemData.itemPoint.y, endItemData.itemPoint.x, endItemData.itemPoint.y, mLinePaint);
		}
		
		// Draw point marker
		if (mLinePointMarkerDrawable != null) {
			for (int i = 0; i < mLineItemDataArrayList.size(); i++) {
				LineItemPointData itemData =  mLineItemDataArrayList.get(i);
				
				// Each marker is a square centred on the point with 4.5dp on each side. At density
				// 2 that is 9 px each side, so the square is 18 px wide.
				mLinePointMarkerDrawable.setBounds(itemData.itemPoint.x - (int)(4.5 * mDisplayMetrics.density), itemData.itemPoint.y - (int)(4.5 * mDisplayMetrics.density),
						itemData.itemPoint.x + (int)(4.5 * mDisplayMetrics.density), itemData.itemPoint.y + (int)(4.5 * mDisplayMetrics.density));
				mLinePointMarkerDrawable.draw(canvas);
			}
		}
	}
}
