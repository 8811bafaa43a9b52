package com.pelnevik.pelnevik.model.kchart.chart.cross;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Transparent layer above a chart on which the chart draws its cross line, so moving the cross
 * redraws only this layer.
 */
public class KCrossLineView extends KCrossView {

    public KCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KCrossLineView(Context context) {
        super(context);
    }

    /**
     * The chart that draws the cross line on this layer.
     */
    public interface IDrawCrossLine extends OnDrawCross {
    }

    /**
     * Registers the chart as this layer's drawer through setOnDrawCross.
     */
    public void setiDrawCrossLine(IDrawCrossLine iDrawCrossLine) {
        setOnDrawCross(iDrawCrossLine);
    }
}
