/*
 * Draws a rounded progress bar with a centred percentage, coloured by state: COLOR_LOADING while
 * loading, grey when stopped, COLOR_FINISH once finished. Progress is a float from 0 to 100. After
 * finishLoad, both setProgress and toggle are ignored. The shine redraws itself only while
 * loading, so stopping or finishing ends the redraw loop.
 */
package com.fennerix.proxy.framework.down;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：进度填充加百分比文字，加载中有一道闪光扫过；toggle 暂停或继续闪动，finishLoad 后固定为完成。
 */
public class FlikerProgressBar extends View {
	private static final int COLOR_LOADING = Color.rgb(0x2E, 0x7D, 0xD2);
	private static final int COLOR_STOP = Color.GRAY;
	private static final int COLOR_FINISH = Color.rgb(0x43, 0xA0, 0x47);

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float progress = 0;
	private boolean isFinish = false;
	private boolean isStop = false;

	public FlikerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		barPaint.setStrokeWidth(2 * density);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 进度 0..100。 */
	public void setProgress(int progress) {
		if (isFinish) {
			return;
		}
		// Clamped to the valid range, so 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void finishLoad() {
		progress = 100;
		isFinish = true;
		isStop = false;
		invalidate();
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void toggle() {
		if (!isFinish) {
			isStop = !isStop;
			invalidate();
		}
	}

	public boolean isStop() {
		return isStop;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested height is twice the text size. At density 2 the text is 28 px, so the bar
		// asks for 56 px unless the parent's spec says otherwise.
		int height = (int) (textPaint.getTextSize() * 2);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = isFinish ? COLOR_FINISH : (isStop ? COLOR_STOP : COLOR_LOADING);
		float inset = barPaint.getStrokeWidth() / 2;
		float radius = getHeight() / 2f;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		barPaint.setColor(color);
		barPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rect, radius, radius, barPaint);

		// The fill ends at the progress fraction of the inner width. For example, width 200, inset
		// 1 and progress 50 give right = 1 + 198 × 0.5 = 100.
		float right = inset + (getWidth() - 2 * inset) * progress / 100f;
		barPaint.setStyle(Paint.Style.FILL);
		canvas.save();
		// Clipping to the fill area and then drawing the whole rounded rect filled keeps the
		// rounded left end while cutting the right edge straight at the progress point.
		canvas.clipRect(inset, inset, right, getHeight() - inset);
		canvas.drawRoundRect(rect, radius, radius, barPaint);
		if (!isFinish && !isStop && right > inset) {
			// 闪光：一道半透明的白条在已完成部分上来回扫过
			float band = getHeight();
			// The band moves one pixel every 4 ms and wraps from -band up to right, so it enters
			// from the left and passes beyond the filled edge before starting over.
			float x = (SystemClock.uptimeMillis() / 4) % (int) (right + band) - band;
			barPaint.setColor(Color.argb(90, 255, 255, 255));
			canvas.drawRect(x, inset, x + band, getHeight() - inset, barPaint);
			// Schedules the next frame about 40 ms later. No frame is posted when stopped or
			// finished, which ends the loop.
			postInvalidateDelayed(40);
		}
		canvas.restore();

		textPaint.setColor(progress > 50 ? Color.WHITE : color);
		// Centres the text vertically. Ascent is negative, so with ascent -26 and descent 7 the
		// baseline sits 9.5 px below the middle.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText((int) progress + "%", getWidth() / 2f, baseline, textPaint);
	}
}
