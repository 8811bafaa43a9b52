package com.pelnevik.pelnevik.model.kchart.entity;

import java.util.List;

/**
 * One indicator line: its points, colour (as an int for drawing and as a "#rrggbb" name for the
 * HTML legend), title and period value. A line is drawn unless display is turned off.
 */
public class KLineObj<T> {
    private List<T> lineData;
    private int lineColor;
    private String lineColorName;
    private String title;
    /**
     * Defaults to true, so a new line is drawn until setDisplay(false) is called.
     */
    private boolean display = true;
    /**
     * The period shown with the title, e.g. 5 for a 5-period line.
     */
    private int value;

    public List<T> getLineData() {
        return lineData;
    }

    public void setLineData(List<T> lineData) {
        this.lineData = lineData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public String getLineColorName() {
        return lineColorName;
    }

    public void setLineColorName(String lineColorName) {
        this.lineColorName = lineColorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
