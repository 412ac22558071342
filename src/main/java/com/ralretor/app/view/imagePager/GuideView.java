/*
 * Draws a row of page-indicator dots, one per page, with the selected dot in its own colour. Its
 * size follows the radius and the count. Nothing is drawn until changeViewStatus sets a count
 * above 0.
 */
package com.ralretor.app.view.imagePager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 圆点页码指示器,圆点之间间隔一个半径
 */
public class GuideView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int normalColor;
	private int selectedColor;
	private int radius;
	private int count;
	private int selectedIndex;

	public GuideView(Context context) {
		super(context);
	}

	public void setColors(int normalColor, int selectedColor) {
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		invalidate();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		requestLayout();
	}

	public void changeViewStatus(int count, int selectedIndex) {
		this.count = count;
		this.selectedIndex = selectedIndex;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes 2 radii plus a 1-radius gap, less the trailing gap. For example, 3 dots
		// of radius 5 give 3*3*5-5 = 40 px.
		int width = count > 0 ? count * 3 * radius - radius : 0;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * radius, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectedIndex ? selectedColor : normalColor);
			// Dot i is centred at radius + 3*radius*i. For example, radius 5 gives centres at 5,
			// 20 and 35.
			canvas.drawCircle(radius + i * 3 * radius, radius, radius, paint);
		}
	}
}
