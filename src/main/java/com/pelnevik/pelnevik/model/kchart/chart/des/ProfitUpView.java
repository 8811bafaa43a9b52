/*
 * Draws, for each DesProfit entry, an income-rate bar and a net-profit-rate bar side by side
 * around a horizontal baseline at mid-height. Each onDraw recomputes maxValue as the largest
 * absolute rate, draws the baseline, then lays the entries out in equal-width slots. Bar height is
 * |rate| / maxValue of the usable height and always rises above the baseline; only the colour
 * tells positive from negative. Percent labels go above the bars, and vertical category labels
 * plus an optional two-line title go below.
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
import com.pelnevik.pelnevik.model.kchart.util.KNumberUtil;

import java.util.List;

// 盈利增长图
// 第一步：计算营业收入和净利润的最大值
// 使用最大值和控件的高度可以得到需要显示的高度
// 第二步：使用Rect和控件的x,y来表示一个矩形，当需要变长就加高度
// 第三步：可能根据具体的需求，需要调整x,y轴的值
// 第四步：Paint的字符绘制和height测试，具体看代码

public class ProfitUpView extends View {
	private List<DesProfit> desProfitList;

	/**
	 * Overwritten by calValue on every draw, so a value from setMaxValue lasts only until then.
	 */
	private double maxValue;

	/**
	 * 营业收入和净利润之间表格之间的宽度
	 */
	private int tempWidth = 5;

	/**
	 * rect长增长颜色,朱红色 超过基准线往上增长表示的颜色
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

	public ProfitUpView(Context context) {
		super(context);
	}

	public ProfitUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfitUpView(Context context, AttributeSet attrs, int defStyle) {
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
	 * Finds the largest absolute value of both rates over all entries; for example, (12, -30) and
	 * (5, 8) give 30.
	 */
	void calValue() {
		for (int i = 0; i < desProfitList.size(); i++) {
			DesProfit desProfit = desProfitList.get(i);

			if (i == 0) {
				maxValue = Math.abs(desProfit.getIncomeRate());
				if (maxValue < Math.abs(desProfit.getProfitRate())) {
					maxValue = Math.abs(desProfit.getProfitRate());
				}
			} else {
				if (maxValue < Math.abs(desProfit.getIncomeRate())) {
					maxValue = Math.abs(desProfit.getIncomeRate());
				}

				if (maxValue < Math.abs(desProfit.getProfitRate())) {
					maxValue = Math.abs(desProfit.getProfitRate());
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

		// getWidth() / size is integer division, so 300 px over 4 entries gives 75.
		float eachW = this.getWidth() / desProfitList.size();
		// When a slot is narrower than both bars plus the gap (45 px by default), the bar width
		// shrinks and the field keeps it for later draws; an eachW of 40 gives (int) 25 / 2 = 12.
		if (eachW < this.getItemRectW()) {
			rectWidth = (int) (eachW - 3 * tempWidth) / 2;
		}
		for (int index = 0; index < desProfitList.size(); index++) {
			DesProfit desProfit = desProfitList.get(index);
			// 每个Item的中心坐标
			float centerX = index * eachW + eachW / 2;
			// rect的开始X坐标
			float startX = centerX - this.getItemRectW() / 2;

			// ----------------营业收入增长率-----------
			// 营业收入rect开始y坐标
			float desProfitY = getBaseLineY()
					- getViewHeight()
					* (float) Math.abs(desProfit.getIncomeRate())
					/ (float) maxValue;
			// 如果是正数，则当前rect的矩形范围为[(x,baseline),(x+w,pPROFITY)]
			if (desProfit.getIncomeRate() > 0) {
				// Only a positive rate is coloured up, so zero and negative rates use colorDown.
				// With height 200 and textSize 12 the usable height is 100 - 24 + 10 = 86, so a
				// rate of -15 against a max of 30 puts the bar top at 100 - 43 = 57.
				paintRect.setColor(colorUp);
			} else {
				// 负数
				paintRect.setColor(colorDown);
			}
			canvas.drawRect(startX, desProfitY, startX + rectWidth,
					this.getBaseLineY(), paintRect);
			// The rate label is right-aligned to the bar's right edge, half a text size above its
			// top.
			String incomeValue = KNumberUtil.beautifulDouble(
					desProfit.getIncomeRate(), 2)
					+ "%";
			// 绘制当前的增长率
			canvas.drawText(incomeValue, startX + rectWidth
					- paintRect.measureText(incomeValue), desProfitY - textSize
					/ 2, paintRect);

			// 绘制营业收入
			String sy = "营业收入";

			// 数字固定，所以height的值也是固定了
			Paint.FontMetrics fm = paintRect.getFontMetrics();
			// The font's line height stacks the category text one character per row beneath the
			// baseline.
			float height = fm.bottom - fm.top;
			for (int j = 0; j < sy.length(); j++) {
				canvas.drawText(sy.substring(j, j + 1), startX + rectWidth / 2
						- textSize / 2, getBaseLineY() + (j + 1) * height,
						paintRect);
			}
			// 加入这段代码，是为了绘制2014yy
			if (desProfit.getTitle().length() == 8) {
				// A title of exactly eight characters is split into two four-character lines,
				// centred on the slot at rows 5 and 6 below the baseline; titles of any other
				// length are not drawn.
				String txt = desProfit.getTitle().substring(0, 4);
				float txtWidth = paintRectYear.measureText(txt);
				float txtRectY = getBaseLineY() + 5 * height + textSizeTime;
				canvas.drawText(txt, centerX - txtWidth / 2, txtRectY,
						paintRectYear);
				txt = desProfit.getTitle().substring(4, 8);
				txtWidth = paintRectYear.measureText(txt);
				txtRectY = getBaseLineY() + 6 * height + textSizeTime;
				canvas.drawText(txt, centerX - txtWidth / 2, txtRectY,
						paintRectYear);
			}

			// 净利润百分百
			// rect的开始X坐标,为盈利增长率做准备
			startX = startX + rectWidth + tempWidth;
			// 净利润rect开始y坐标
			float memberY = getBaseLineY()
					- getViewHeight()
					* (float) Math.abs(desProfit.getProfitRate())
					/ (float) maxValue;
			// 如果是正数，则当前记录的矩形范围为[(x,baseline),(x+w,pPROFITY)]
			if (desProfit.getProfitRate() > 0) {
				paintRect.setColor(colorUp);
			} else {
				// 负数
				paintRect.setColor(colorDown);
			}
			// The net-profit bar sits rectWidth + tempWidth to the right of the income bar and
			// follows the same height and colour rules, but its label is left-aligned to the bar.
			canvas.drawRect(startX, memberY, startX + rectWidth,
					this.getBaseLineY(), paintRect);
			String profit = KNumberUtil.beautifulDouble(
					desProfit.getProfitRate(), 2)
					+ "%";
			// 绘制当前的增长率
			canvas.drawText(profit, startX, memberY - textSize / 2, paintRect);

			// 绘制净利润
			String sl = "净利润";
			for (int j = 0; j < sl.length(); j++) {
				canvas.drawText(sl.substring(j, j + 1), startX + rectWidth / 2
						- textSize / 2, getBaseLineY() + (j + 1)
						* height, paintRect);
			}
		}
	}

	/**
	 * 
	 * @return 盈利高度
	 */
	float getViewHeight() {
		// 高度包括 view的高度 - 2个文字的长度 +
		// 间隔
		return getHeight() / 2 - textSize * 2 + 10;
	}

	/**
	 * 
	 * @return 涨幅点的Y坐标基准线
	 */
	float getBaseLineY() {
		// The baseline is at mid-height; integer division makes a 201 px view give 100.
		return getHeight() / 2;
	}

	/**
	 * 长方形所占的总宽度
	 */
	int getItemRectW() {
		// One slot's content width is two bars plus the gap: 5 + 2 * 20 = 45 by default.
		return tempWidth + 2 * rectWidth;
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
