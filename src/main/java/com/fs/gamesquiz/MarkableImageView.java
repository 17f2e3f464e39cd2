package com.fs.gamesquiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cell that draws a green tick-like mark over its picture while it is checked, so solved
 * items stand out in the grid.
 */
public class MarkableImageView extends ImageView {

	private boolean mChecked = false;
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MarkableImageView(Context context) {
		super(context);
		init();
	}

	public MarkableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mMarkPaint.setColor(Color.GREEN);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		// Only a real change of state repaints, so setting the same value again costs no redraw.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChecked) {
			// a tick over the lower right quarter of the picture
			float w = getWidth();
			float h = getHeight();
			// The stroke scales with the cell: a 120 px wide cell gets a 10 px stroke, and tiny
			// cells still get at least 2 px.
			mMarkPaint.setStrokeWidth(Math.max(2f, w / 12f));
			canvas.drawLine(w * 0.55f, h * 0.75f, w * 0.7f, h * 0.9f, mMarkPaint);
			canvas.drawLine(w * 0.7f, h * 0.9f, w * 0.95f, h * 0.55f, mMarkPaint);
		}
	}
}
