/*
 * Row of dot indicators: count circles drawn left to right, the one at selectedIndex in
 * selectedPaint and the rest in normalPaint. Both paints are static, so every constructor and
 * setColors changes the colors of all PointViews at once. The setters only store values; a redraw
 * or relayout is needed before a change shows.
 */
package citic.securities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointView extends View {

	private static final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int spacing = 18;
	
	private int radius = 6;

	private int count = 1;
	
	private int selectedIndex = 0;

	public PointView(Context context) {
		super(context);
		
		normalPaint.setColor(0xffa9a9a9);

		
		selectedPaint.setColor(0xffe5ebef);
		

	}

	public PointView(Context context, int count) {
		this(context);
		this.count = count;
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		normalPaint.setColor(0xffa9a9a9);

		
		selectedPaint.setColor(0xffe5ebef);

	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	public void setColors(int selected, int normal) {
		PointView.selectedPaint.setColor(selected);
		PointView.normalPaint.setColor(normal);
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			if (i == selectedIndex) {
				// Dot i is centered at x = i times (2r + spacing) + r and y = r; with the defaults
				// r 6 and spacing 18, centers fall at 6, 36, 66.
				canvas.drawCircle(i * (radius * 2 + spacing) + radius, radius, radius, selectedPaint);
			} else {
				canvas.drawCircle(i * (radius * 2 + spacing) + radius, radius, radius, normalPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs. Width ends at the last dot's right edge: three dots give 3
		// times 30 minus 18, which is 72.
		this.setMeasuredDimension(
				count * (radius * 2 + spacing) - spacing, 
				radius * 2);
	}
	
	

}
