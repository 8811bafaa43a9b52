/*
 * Wraps an IndexTitleResult as a section heading row with view type 0. ReferenceCalculationHelper
 * inserts one above each group of value rows.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class IndexTitleMultiItem implements MultiItemEntity, Serializable {
    /**
     * Lowest of the four row codes, 0 to 3, used by these wrappers.
     */
    public static final int TITLE_AREA = 0;
    private IndexTitleResult result;

    public IndexTitleResult getResult() {
        return result;
    }

    public void setResult(IndexTitleResult result) {
        this.result = result;
    }

    @Override
    public int getItemType() {
        return TITLE_AREA;
    }
}
