/*
 * Draws money values over dates as a filled line chart on a white background. modifyData copies
 * the list, finds the min and max, widens them through ConvertUtils and requests a redraw from any
 * thread. onDraw computes the scale and origin, builds the points while drawing date labels, then
 * draws the shadow, axes, line and dots in that order, so later layers paint over earlier ones.
 * The point list, path and lastPoint are rebuilt on each draw, and both modifyData and onDraw are
 * synchronized so the data cannot be swapped during a draw.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartFoldLineView extends View {

	/**
	 * Text size and dot radii are raw pixels.
	 */
	private static final int FONT_SIZE = 20;
	private static final int IN_RADIUS = 3;
	private static final int OUT_RADIUS = 6;
	private static final int DEFAULT_FONT_PADDING_LEFT = 6;
	private static final int DEFAULT_FONT_PADDING_BOTTOM = 3;
	private static final String DEFAULT_ZERO = "0.00";

	/**
	 * The limits are longs, so fractional amounts are truncated when stored.
	 */
	private long maxValue;
	private long minValue;
	/**
	 * Pixels per unit of money; 0 marks a flat chart where max equals min.
	 */
	private float rate;

	private int axisWidth;
	private int axisHeight;
	private int fontHeight;

	/**
	 * Without attributes, as with the one-argument constructor, these stay 0, which is
	 * transparent.
	 */
	private int outPointColor;
	private int inPointColor;
	private int shadowColor;
	private int lineColor;
	private int axisColor;
	private int fontColor;

	private Paint paint;
	private MyPoint originPoint;
	private MyPoint lastPoint;
	private Path path;

	private List<MoneyDetailBo> dataList;
	private List<MyPoint> pointList;
	private PaintFlagsDrawFilter paintFilter;

	public ChartFoldLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ChartFoldLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ChartFoldLineView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		Resources res = context.getResources();
		if (attrs != null) {
			// Colors are read by index, so indices 0 to 5 follow the order of the styleable's
			// attributes.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartFoldLineView, 0, 0);
			outPointColor = a.getColor(0, res.getColor(R.color.chartfoldline_outpoint));
			inPointColor = a.getColor(1, res.getColor(R.color.chartfoldline_inpoint));
			shadowColor = a.getColor(2, res.getColor(R.color.chartfoldline_shadow));
			lineColor = a.getColor(3, res.getColor(R.color.chartfoldline_line));
			axisColor = a.getColor(4, res.getColor(R.color.chartfoldline_axis));
			fontColor = a.getColor(5, res.getColor(R.color.chartfoldline_font));
			a.recycle();
		}

		dataList = new ArrayList<MoneyDetailBo>();
		pointList = new ArrayList<MyPoint>();
		path = new Path();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		
		paintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(fontColor);
		paint.setTextSize(FONT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Text height plus 2 px. This height sets the top band for the max label and the bottom
		// band for the date labels.
		fontHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
		
		originPoint = new MyPoint();
		lastPoint = new MyPoint();
	}

	/**
	 * A null list throws on addAll; the copy keeps later changes to the caller's list out of the
	 * chart.
	 */
	public synchronized void modifyData(List<MoneyDetailBo> dataList) {
		this.dataList.clear();
		pointList.clear();
		this.dataList.addAll(dataList);
		
		// With fewer than two entries the loop below does nothing, so both limits stay 0 and the
		// chart is drawn flat.
		maxValue = minValue = 0;
		computeLimitValue();
		maxValue = ConvertUtils.computeMaxValue(maxValue);
		minValue = ConvertUtils.computeMinValue(minValue);
		
		// invalidate only works on the UI thread; postInvalidate queues the redraw from other
		// threads.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}
	
	/**
	 * Skips the last entry, as computePoint does. For example, amounts 5.5, 9.2, 3.1 and 7 give
	 * max 9 and min 3, because 7 is ignored and values are truncated.
	 */
	private void computeLimitValue() {
		for (int i = 0, j = 0; j < dataList.size() - 1; j++, i++) {
			MoneyDetailBo bo = dataList.get(j);
			if (i == 0) {
				maxValue = (long) bo.getMoney();
				minValue = (long) bo.getMoney();
			} else {
				if (maxValue <= bo.getMoney()) {
					maxValue = (long) bo.getMoney();
				}

				if (minValue >= bo.getMoney()) {
					minValue = (long) bo.getMoney();
				}
			}
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no size yet, nothing is computed.
		if (getWidth() > 0 && getHeight() > 0) {
			// Clears and fills white, so no earlier frame shows through.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawColor(Color.WHITE);

			canvas.setDrawFilter(paintFilter);
			path.reset();
			pointList.clear();

			computeOrigin(canvas);
			computePoint(canvas);
			drawShadow(canvas);
			drawAxisXY(canvas);
			drawLine(canvas);
			drawPoint(canvas);
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * For example, height 226 with fontHeight 26 gives axisHeight 174; with max 200 and min 100,
	 * rate is 1.74 and the origin y is 200. A flat chart puts the origin on the middle line
	 * instead, at 87 + 26 = 113.
	 */
	private void computeOrigin(Canvas canvas) {
		axisWidth = getWidth();
		axisHeight = getHeight() - fontHeight * 2;
		if (maxValue == minValue) {
			rate = 0;
		} else {
			rate = axisHeight * 1.0f / (maxValue - minValue);
		}

		if (rate == 0) {
			originPoint.x = 0;
			originPoint.y = axisHeight / 2 + fontHeight;
		} else {
			originPoint.x = 0;
			originPoint.y = fontHeight + axisHeight;
		}
	}

	/**
	 * A small inner circle is drawn over a larger outer one to form a ring. Dots are drawn even
	 * when the chart is flat, where they all sit on the middle line.
	 */
	private void drawPoint(Canvas canvas) {
		// 画点
		for (int i = 0; i < pointList.size(); i++) {
			MyPoint point = pointList.get(i);
			// 画点
			paint.setColor(outPointColor);
			canvas.drawCircle(point.x, point.y, OUT_RADIUS, paint);
			paint.setColor(inPointColor);
			canvas.drawCircle(point.x, point.y, IN_RADIUS, paint);
		}
	}

	/**
	 * Fills the quadrilateral under each segment down to the origin line, using the FILL paint
	 * style. lastPoint carries the previous point from one pass of the loop to the next.
	 */
	private void drawShadow(Canvas canvas) {
		float size = pointList.size();
		if (size <= 1 || maxValue == minValue) {
			return;
		}

		// 画阴影
		for (int i = 0; i < size; i++) {
			MyPoint point = pointList.get(i);
			if (i != 0) {
				paint.setColor(shadowColor);
				paint.setStrokeWidth(1);
				path.reset();
				path.moveTo(lastPoint.x, lastPoint.y);
				path.lineTo(point.x, point.y);
				path.lineTo(point.x, originPoint.y);
				path.lineTo(lastPoint.x, originPoint.y);
				canvas.drawPath(path, paint);
			}
			lastPoint.x = point.x;
			lastPoint.y = point.y;
		}
	}

	private void drawLine(Canvas canvas) {
		// 画线
		float size = pointList.size();
		if (size <= 1 || maxValue == minValue) {
			return;
		}

		for (int i = 0; i < size; i++) {
			MyPoint point = pointList.get(i);
			if (i != 0) {
				paint.setStrokeWidth(3);
				paint.setColor(lineColor);
				canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
			}
			lastPoint.x = point.x;
			lastPoint.y = point.y;
		}
	}

	/**
	 * Each point's y is origin.y minus (value - min) * rate. With the numbers above, a value of
	 * 150 lands at 200 - 87 = 113.
	 */
	private void computePoint(Canvas canvas) {
		int size = dataList.size();
		float xStep = 0;
		// The last entry is dropped, and the points span the width minus 6 px on each side. For
		// example, 8 entries give 7 points. At width 612, xStep = 600 / 6 = 100, so x runs 6, 106,
		// ... 606.
		if (size > 1) {
			size--;
			xStep = (axisWidth - 12) * 1.0f / Math.max(size - 1, 1);
		}

		for (int i = 0; i < size; i++) {
			MoneyDetailBo bo = dataList.get(i);

			MyPoint point = new MyPoint();
			double value = bo.getMoney();
			point.x = (int) (i * xStep + 6);
			float valueHeight = (float) ((value - minValue) * rate);
			point.y = originPoint.y - valueHeight;
			pointList.add(point);

			// Date labels sit at the first, middle (size / 2) and last points: left-aligned,
			// centered and right-aligned at the point's x respectively. Because the checks are
			// chained with else-if, a single point gets only the left label.
			if (i == 0) {
				drawLabelText(canvas, 0, axisHeight + fontHeight * 2 - DEFAULT_FONT_PADDING_BOTTOM, bo.getSimpleDate01());
			} else if (i == size / 2) {
				float textWidth = paint.measureText(bo.getSimpleDate01());
				drawLabelText(canvas, point.x - textWidth / 2f, axisHeight + fontHeight * 2 - DEFAULT_FONT_PADDING_BOTTOM, bo.getSimpleDate01());
			} else if (i == size - 1) {
				float textWidth = paint.measureText(bo.getSimpleDate01());
				drawLabelText(canvas, point.x - textWidth, axisHeight + fontHeight * 2 - DEFAULT_FONT_PADDING_BOTTOM, bo.getSimpleDate01());
			}
		}
	}

	/**
	 * The top line is always drawn at fontHeight and is labelled with max only when the chart is
	 * scaled. A flat chart gets a middle line labelled "0.00" and a bottom line. Otherwise the
	 * chart gets a baseline labelled min and a middle line labelled with the integer average, for
	 * example 150 for 100 and 201.
	 */
	private void drawAxisXY(Canvas canvas) {
		drawAxis(canvas, 0, fontHeight, axisWidth, fontHeight);
		if (rate != 0) {
			drawLabelText(canvas, DEFAULT_FONT_PADDING_LEFT, fontHeight - DEFAULT_FONT_PADDING_BOTTOM, String.valueOf(maxValue));
		}

		// 画X轴
		if (rate == 0) {
			drawAxis(canvas, originPoint.x, originPoint.y, axisWidth, originPoint.y);
			drawLabelText(canvas, DEFAULT_FONT_PADDING_LEFT, originPoint.y - DEFAULT_FONT_PADDING_BOTTOM, DEFAULT_ZERO);
			drawAxis(canvas, 0, axisHeight + fontHeight, axisWidth, axisHeight + fontHeight);
		} else {
			drawAxis(canvas, 0, originPoint.y, axisWidth, originPoint.y);
			drawLabelText(canvas, DEFAULT_FONT_PADDING_LEFT, originPoint.y - DEFAULT_FONT_PADDING_BOTTOM, String.valueOf(minValue));
			long middleValue = (maxValue + minValue) / 2;
			float middleHeight = axisHeight / 2 + fontHeight;
			drawAxis(canvas, 0, middleHeight, axisWidth, middleHeight);
			drawLabelText(canvas, DEFAULT_FONT_PADDING_LEFT, middleHeight - DEFAULT_FONT_PADDING_BOTTOM, String.valueOf(middleValue));
		}
	}

	private void drawAxis(Canvas canvas, float sx, float sy, float ex, float ey) {
		paint.setStrokeWidth(1);
		paint.setColor(axisColor);
		canvas.drawLine(sx, sy, ex, ey, paint);
	}

	/**
	 * The paint is shared with the shapes, so text size and color are reset before every label.
	 */
	private void drawLabelText(Canvas canvas, float sx, float sy, String str) {
		paint.setTextSize(FONT_SIZE);
		paint.setColor(fontColor);
		canvas.drawText(str, sx, sy, paint);
	}

	/**
	 * Mutable float coordinates reused across draw steps.
	 */
	private class MyPoint {
		public float x;
		public float y;

		public MyPoint() {
			this(0, 0);
		}

		public MyPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}

	}

}
