/*
 * Draws, for each DesProfit entry, an inflow bar rising above a mid-height baseline and an outflow
 * bar hanging below it. The values are written at the bar ends and the title at the bottom. Each
 * onDraw recomputes maxValue as the largest absolute inflow or outflow, draws the baseline, then
 * centres one bar column in each equal-width slot. Both bars are scaled by |value| / maxValue of
 * the usable height.
 */
package com.pelnevik.pelnevik.model.kchart.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.pelnevik.model.kchart.entity.DesProfit;

import java.util.List;

public class ZijinRectView extends View {

	private List<DesProfit> desProfitList;

	/**
	 * Recomputed by calValue on every draw, which replaces any value given through setMaxValue.
	 */
	private double maxValue;

	/**
	 * 营业收入和净利润之间表格之间的宽度
	 */
	private int tempWidth = 5;

	/**
	 * rect增长颜色,朱红色 超过基准线往上增长表示的颜色
	 */
	private int colorUp = Color.RED;
	/**
	 * rect短增长颜色,亮绿色 低于基准线表示的颜色
	 */
	private int colorDown = Color.GREEN;
	/**
	 * 长方形的宽度
	 */
	private int rectWidth = 20;

	/**
	 * 文字大小
	 */
	private float textSize = 12l;

	/**
	 * 2014,2013显示的大小
	 */
	private float textSizeTime = 14l;

	public ZijinRectView(Context context) {
		super(context);
	}

	public ZijinRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZijinRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (desProfitList == null || desProfitList.size() == 0)
			return;
		calValue();
		drawLineOnCenter(canvas);
		drawRect(canvas);
	}

	/**
	 * Finds the largest absolute inflow or outflow over all entries; for example, inflows 40 and
	 * -90 with outflows 60 and 20 give 90.
	 */
	void calValue() {
		for (int i = 0; i < desProfitList.size(); i++) {
			DesProfit desProfit = desProfitList.get(i);

			if (i == 0) {
				maxValue = Math.abs(desProfit.getInflow());
				if (maxValue < Math.abs(desProfit.getFlowOut())) {
					maxValue = Math.abs(desProfit.getFlowOut());
				}
			} else {
				if (maxValue < Math.abs(desProfit.getInflow())) {
					maxValue = Math.abs(desProfit.getInflow());
				}

				if (maxValue < Math.abs(desProfit.getFlowOut())) {
					maxValue = Math.abs(desProfit.getFlowOut());
				}
			}
		}
	}

	void drawLineOnCenter(Canvas canvas) {
		Paint paintRect = new Paint();
		paintRect.setColor(Color.GRAY);
		paintRect.setStrokeWidth(1);
		// 绘制基准线
		canvas.drawLine(0, this.getBaseLineY(), this.getWidth(),
				this.getBaseLineY(), paintRect);
	}

	void drawRect(Canvas canvas) {
		Paint paintRect = new Paint();
		// 画笔
		paintRect.setStyle(Style.FILL);
		paintRect.setTextSize(textSize);
		paintRect.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintRect.setStrokeWidth(2);

		Paint paintRectYear = new Paint();
		paintRectYear.setStyle(Style.FILL);
		paintRectYear.setColor(Color.BLACK);
		paintRectYear.setTextSize(textSizeTime);
		paintRectYear.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintRectYear.setStrokeWidth(2);

		float startX = 0;

		float eachW = this.getWidth() / desProfitList.size();
		// getItemRectW is just rectWidth here, so a slot narrower than one bar shrinks rectWidth
		// to (eachW - 3 * tempWidth) / 2, and the field keeps that width. For example, 180 px over
		// 10 entries gives an eachW of 18 and a width of 3 / 2 = 1.
		if (eachW < this.getItemRectW()) {
			rectWidth = (int) (eachW - 3 * tempWidth) / 2;
		}
		for (int index = 0; index < desProfitList.size(); index++) {
			DesProfit desProfit = desProfitList.get(index);
			// 每个Item的中心坐标
			float centerX = index * eachW + eachW / 2;
			// rect的开始X坐标
			startX = centerX - this.getItemRectW() / 2;

			// ----------------流入-----------
			// 流入rect开始y坐标
			float desProfitY = getBaseLineY() - getViewHeight()
					* (float) Math.abs(desProfit.getInflow()) / (float) maxValue;
			// Keeps the bar at least 1 px tall so a zero inflow still shows. With height 200 and
			// textSize 12 the usable height is 100 - 48 + 10 = 62, so an inflow of 50 against a
			// max of 100 puts the top at 100 - 31 = 69.
			if (getBaseLineY() - desProfitY < 1) {// 1个像素，当数据为0时
				desProfitY = getBaseLineY() - 1f;
			}
			// Inflow is always drawn in colorUp and outflow in colorDown, whatever their sign.
			paintRect.setColor(colorUp);
			canvas.drawRect(startX, desProfitY, startX + rectWidth,
					this.getBaseLineY(), paintRect);
			// The inflow text is truncated to an int and drawn in colorUp, centred over the bar
			// and half a text size above its top.
			String incomeValue = "" + (int) desProfit.getInflow();
			// 绘制流入值
			canvas.drawText(incomeValue,
					startX + rectWidth / 2 - paintRect.measureText(incomeValue)
							/ 2, desProfitY - textSize / 2, paintRect);

			// 绘制流出
			// ------------ 流出 -------------
			// 流出rect结束y坐标
			float memberY = getBaseLineY() + getViewHeight()
					* (float) Math.abs(desProfit.getFlowOut())
					/ (float) maxValue;
			// The outflow bar always extends downward from the baseline by its absolute size, and
			// is also at least 1 px tall.
			if (memberY - getBaseLineY() < 1) {// 1个像素，当数据为0时
				memberY = getBaseLineY() + 1f;
			}
			paintRect.setColor(colorDown);
			canvas.drawRect(startX, getBaseLineY(), startX + rectWidth, memberY,
					paintRect);
			String profit = "" + (int) desProfit.getFlowOut();
			// 绘制流出值
			paintRect.setColor(Color.BLACK);
			// The outflow value is truncated to an int, drawn in black and placed one text size
			// below the bar's end.
			canvas.drawText(profit,
					startX + rectWidth / 2 - paintRect.measureText(profit) / 2,
					memberY + textSize, paintRect);

			// 绘制日期
			String title = desProfit.getTitle();
			// An entry without a title gets no label. Otherwise the title is centred under the
			// bar, half a line height above the view's bottom edge, in black.
			if (title != null) {
				float txtWidth = paintRect.measureText(title);
				// 数字固定，所以height的值也是固定了
				float height = paintRect.getFontMetrics().bottom
						- paintRect.getFontMetricsInt().top;

				paintRect.setColor(Color.BLACK);
				canvas.drawText(title,
						startX + rectWidth / 2 - txtWidth / 2,
						getHeight() - height / 2, paintRect);

			}
		}
	}

	/**
	 * 
	 * @return 盈利高度
	 */
	float getViewHeight() {
		// 高度包括 view的高度 - 4个文字的长度 +
		// 间隔
		return getHeight() / 2 - textSize * 4 + 10;
	}

	/**
	 * 
	 * @return 涨幅点的Y坐标基准线
	 */
	float getBaseLineY() {
		// The baseline is at mid-height, rounded down by integer division.
		return getHeight() / 2;
	}

	/**
	 * 长方形所占的总宽度
	 */
	int getItemRectW() {
		// Each slot holds a single bar, so the item width is just one bar width.
		return rectWidth;
	}

	public List<DesProfit> getDesProfitList() {
		return desProfitList;
	}

	public void setDesProfitList(List<DesProfit> desProfitList) {
		this.desProfitList = desProfitList;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public int getTempWidth() {
		return tempWidth;
	}

	public void setTempWidth(int tempWidth) {
		this.tempWidth = tempWidth;
	}

	public int getColorUp() {
		return colorUp;
	}

	public void setColorUp(int colorUp) {
		this.colorUp = colorUp;
	}

	public int getColorDown() {
		return colorDown;
	}

	public void setColorDown(int colorDown) {
		this.colorDown = colorDown;
	}

	public int getRectWidth() {
		return rectWidth;
	}

	public void setRectWidth(int rectWidth) {
		this.rectWidth = rectWidth;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSizeTime() {
		return textSizeTime;
	}

	public void setTextSizeTime(float textSizeTime) {
		this.textSizeTime = textSizeTime;
	}

}
