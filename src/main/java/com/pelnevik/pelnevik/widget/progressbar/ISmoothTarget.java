/*
 * Lets a percent be read, set at once, or animated toward a target.
 */
package com.pelnevik.pelnevik.widget.progressbar;

public interface ISmoothTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float target_percent);

    void setSmoothPercent(float target_percent, long duration);
}
