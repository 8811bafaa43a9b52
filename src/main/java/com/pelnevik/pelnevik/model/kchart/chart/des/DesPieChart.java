/*
 * Draws a pie chart from a list of DesProfit entries, with a leader line, a percentage, a title
 * and a rounded-up amount beside each slice. Each onDraw first sizes the radius from the view's
 * shorter side and centres it on the view's middle. drawData then sums all values and sweeps the
 * slices one after another from the left edge, labelling each on the side where its midpoint
 * falls. Data comes in only through setData, and any position or radius set from outside is
 * overwritten on the next draw.
 */
package com.pelnevik.pelnevik.model.kchart.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.pelnevik.model.kchart.entity.DesProfit;

import java.util.List;

/**
 * 描述－饼图
 *
 */
public class DesPieChart extends View {
	private String title = "资金";

	/**
	 * 位置
	 */
	public final static Point DEFAULT_POSITION = new Point(0, 0);

	private Point position = DEFAULT_POSITION;
	/**
	 * 半径
	 */
	private int radiusLength = 80;
	public final static int DEFAULT_RADIUS_LENGTH = 80;
	/**
	 * 半径背景色
	 */
	private int radiusColor = DEFAULT_RADIUS_COLOR;
	public final static int DEFAULT_RADIUS_COLOR = Color.RED;

	/**
	 * 饼图背景色
	 */
	private int circleBorderColor = DEFAULT_CIRCLE_BORDER_COLOR;
	public final static int DEFAULT_CIRCLE_BORDER_COLOR = Color.WHITE;

	/**
	 * 项目名称,所占百分比，所占总金额
	 */
	private List<DesProfit> data;

	private int textSize = 24;

	public DesPieChart(Context context) {
		super(context);
	}

	public DesPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DesPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = super.getHeight();
		int width = super.getWidth();
		int length = width;
		if (height <= width)
			length = height;
		// The radius is 80% of a third of the shorter side: a 600x300 view gives 300 / 3 = 100,
		// then 0.8 * 100 = 80.
		length = (int) (0.8 * (length / 3f));
		// 调整饼图大小
		this.radiusLength = length;
		// 调整坐标
		this.position = new Point((int) (this.getWidth() / 2f),
				(int) (this.getHeight() / 2f));
		drawData(canvas);
	}

	protected void drawCircle(Canvas canvas) {
		Paint paint = new Paint();
		// 画笔颜色
		paint.setColor(Color.RED);
		// 画空心
		paint.setStyle(Style.STROKE);
		// 画笔宽度
		paint.setStrokeWidth(1);
		// 抗锯齿
		paint.setAntiAlias(true);
		// 绘制圆形
		canvas.drawCircle(position.x, position.y, radiusLength, paint);

	}

	protected void drawData(Canvas canvas) {
		// With no list nothing is drawn, and an empty list just skips both loops.
		if (data == null)
			return;
		// Each slice's sweep and percentage are its share of this total.
		double sum = 0l;
		for (int i = 0; i < data.size(); i++) {
			sum += data.get(i).getValue();
		}

		Paint paint1 = new Paint();
		paint1.setStyle(Style.FILL);
		paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint1.setAntiAlias(true);
		paint1.setTextSize(textSize);

		Paint paintRadius = new Paint();
		// 画空心
		paintRadius.setStyle(Style.STROKE);
		paintRadius.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 画笔颜色
		paintRadius.setColor(radiusColor);
		paintRadius.setAntiAlias(true);

		// Canvas angles run clockwise from 3 o'clock, so -180 starts the first slice at 9 o'clock,
		// and each later slice begins where the previous sweep ended.
		double lastAngle = -180;
		for (int index = 0; index < data.size(); index++) {
			DesProfit profit = data.get(index);

			// The sweep is value / sum * 360 rounded to whole degrees, so 1 out of 3 gives 120,
			// and the slices together may miss 360 by a few degrees.
			paint1.setColor(profit.getColor());

			// 定义饼图正方型范围
			RectF rectf = new RectF(position.x - radiusLength, position.y
					- radiusLength, position.x + radiusLength, position.y
					+ radiusLength);
			// 计算对应角度
			int angle = (int) Math.round(profit.getValue() / sum * 360);
			// 画饼图
			canvas.drawArc(rectf, (int) lastAngle, angle, true, paint1);

			// The share is truncated to two decimals: 1 / 3 gives (int) 3333.33 = 3333, and / 100
			// = 33.33, which the format prints as 33.3%.
			float per = ((int) (profit.getValue() / sum * 10000)) / 100f;
			String title = profit.getTitle();
			if (title == null)
				title = "";

			String cent = String.format("%.1f", per) + "%";
			// 处理tip绘制
			// 获取文字与水平线的弧度
			double douAngle = 90 - (angle / 2 + lastAngle);
			// 计算角度的正余弦值
			float fx = (int) (radiusLength);
			// douAngle is 90 minus the slice's mid-angle, and angle / 2 is integer division. So
			// sin yields the cosine and cos the sine of that mid-angle, which places x, y 10 px
			// past the rim and x1, y1 at 1.2 radii along the slice's middle.
			double sinx = Math.sin(Math.toRadians(douAngle));
			double cosy = Math.cos(Math.toRadians(douAngle));
			// 圆点与刻度之间的x,y坐标
			int x = Math.round(position.x + (float) ((fx + 10) * sinx));
			int y = Math.round(position.y + (float) ((fx + 10) * cosy));
			// 竖直方向线的终点,
			int x1 = Math.round(position.x + (float) (fx * 1.2f * sinx));
			int y1 = Math.round(position.y + (float) (fx * 1.2f * cosy));
			float off = 30;
			// Every elbow is raised by half the number of slices, in pixels.
			float top = data.size();
			paint1.setTextAlign(Align.LEFT);
			int lineOff = 15;
			// 左下角的tip
			if (x > x1) {
				// x > x1 means the leader points left, so the stub, the text gap and the text
				// start all flip to the left; the text stays left-aligned and is shifted back by
				// its own width instead.
				off = -30;
				paint1.setTextAlign(Align.LEFT);
				lineOff = -15;
			}
			int lineY = (int) (y1 - top / 2);

			// Draws the slanted leader to the elbow, then the horizontal stub and a 4 px dot at
			// its end.
			canvas.drawLine(x, y, x1, lineY, paint1);// 刻度
			canvas.drawLine(x1, lineY, x1 + off, lineY, paint1);// 竖线
			canvas.drawCircle(x1 + off, lineY, 4f, paint1);

			// 绘制百分比
			paint1.setTextSize(textSize * 2);
			paint1.setColor(profit.getColor());
			// The percentage is drawn at twice textSize, and the height measured at that size
			// spaces the title and the amount around the elbow.
			int textHeight = paint1.getFontMetricsInt().bottom
					- paint1.getFontMetricsInt().top;

			int rectWidth = (int) paint1.measureText(cent);

			// Left-side example: x1 = 100, lineOff -15, off -30 and text 40 wide give 100 - 15 -
			// 30 - 40 = 15, so the text ends 15 px before the stub's end.
			float titleStartX = (x1 + lineOff) + off
					+ (x > x1 ? (0 - rectWidth) : 0);
			canvas.drawText(cent, titleStartX, lineY + textSize / 2,
					paint1);// 百分比

			// 绘制标题
			paint1.setTextSize(textSize);
			paint1.setColor(Color.BLACK);

			int textOffY = textHeight / 2;
			canvas.drawText(title, titleStartX, lineY - textOffY,
					paint1);// 标题
			// 绘制资金
			paint1.setTextSize(textSize);
			paint1.setColor(Color.BLACK);
			// 对资金向上取整
			double num = Math.ceil(profit.getValue());
			// Math.ceil returns a double, so 12.3 is printed as 13.0 followed by the unit.
			canvas.drawText(num + "万元", titleStartX, lineY + textOffY + 5,
					paint1);// 资金
			lastAngle += angle;
		}

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public int getRadiusLength() {
		return radiusLength;
	}

	public void setRadiusLength(int radiusLength) {
		this.radiusLength = radiusLength;
	}

	public int getRadiusColor() {
		return radiusColor;
	}

	public void setRadiusColor(int radiusColor) {
		this.radiusColor = radiusColor;
	}

	public int getCircleBorderColor() {
		return circleBorderColor;
	}

	public void setCircleBorderColor(int circleBorderColor) {
		this.circleBorderColor = circleBorderColor;
	}

	public List<DesProfit> getData() {
		return data;
	}

	public void setData(List<DesProfit> data) {
		this.data = data;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public PointF getTouchPoint() {
		return null;
	}
}
