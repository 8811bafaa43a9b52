package com.welmelor.base;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页加载进度条
 */
public class ProgressHelper {
    private ProgressBar progressBar;

    public ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Shows the bar while loading and hides it when the page reaches 100.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The value is used as given, so the bar's max should be 100.
            progressBar.setProgress(progress);
        }
    }
}
