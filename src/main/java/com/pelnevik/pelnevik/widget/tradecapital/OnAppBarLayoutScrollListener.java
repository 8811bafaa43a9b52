/*
 * Callback that reports whether a parent layout is now expanded.
 */
package com.pelnevik.pelnevik.widget.tradecapital;

public interface OnAppBarLayoutScrollListener {

    void onParenLayoutScrollState(boolean isExpanded);

}
