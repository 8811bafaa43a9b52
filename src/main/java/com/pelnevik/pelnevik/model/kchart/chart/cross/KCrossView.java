/*
 * Hands all painting to a pluggable callback: onDraw draws nothing itself and passes its canvas to
 * the OnDrawCross set through setOnDrawCross. The crossXbyTouch flag is only stored and returned
 * here, and nothing in this class reads it.
 */
package com.pelnevik.pelnevik.model.kchart.chart.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制十字线view
 *
 */
public class KCrossView extends View {
	private OnDrawCross onDrawCross;

	/**
	 * 十字光标绘制是否通过touch事件
	 */
	private boolean crossXbyTouch;

	public KCrossView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KCrossView(Context context) {
		super(context);
	}

	public interface OnDrawCross {
		/**
		 * 绘制十字线
		 */
		void drawCross(Canvas canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a registered callback the view stays blank.
		if (onDrawCross != null)
			onDrawCross.drawCross(canvas);

	}

	public OnDrawCross getOnDrawCross() {
		return onDrawCross;
	}

	public void setOnDrawCross(OnDrawCross onDrawCross) {
		this.onDrawCross = onDrawCross;
	}

	public boolean isCrossXbyTouch() {
		return crossXbyTouch;
	}

	public void setCrossXbyTouch(boolean crossXbyTouch) {
		this.crossXbyTouch = crossXbyTouch;
	}

}
